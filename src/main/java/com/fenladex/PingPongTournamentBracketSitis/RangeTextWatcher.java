/*
 * A TextWatcher base that only stores the minValue and maxValue bounds; subclasses such as
 * ScoreTextWatcher supply all three watcher methods.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.text.TextWatcher;

public abstract class RangeTextWatcher implements TextWatcher {	
	
	public RangeTextWatcher(int iMinValue, int iMaxValue){
		minValue = iMinValue;
		maxValue = iMaxValue;
	}
	
	int minValue;
	int maxValue;
}

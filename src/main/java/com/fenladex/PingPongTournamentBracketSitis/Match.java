/*
 * A plain holder for one match: two player names, a list of GameScore games, and a date in
 * milliseconds that the constructor leaves unset.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import java.util.ArrayList;

public class Match {
	public ArrayList games;
	public String player1;
	public String player2;
	public Long date;
	
	public Match() {
        games = new ArrayList();
        player1 = "";
        player2 = "";
	}
}

/*
 * Holds the five TextViews of one match row; MatchListAdapter keeps it as the row's tag so a
 * reused row skips findViewById.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.widget.TextView;

class MatchRowViews {
    public TextView name1View;
    public TextView name2View;       
    public TextView score1View;   
    public TextView score2View;   
    public TextView dateView;    
}

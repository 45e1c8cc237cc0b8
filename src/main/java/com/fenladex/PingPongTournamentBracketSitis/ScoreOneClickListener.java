/*
 * Click handler that changes PingPongScore's static score state directly: it adds to score1,
 * redraws its text, then either ends the game or refreshes who serves.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.view.View;

/**
 * A tap on player 1's score adds a point; 11 or more with a lead of 2 wins the game.
 */
class ScoreOneClickListener implements View.OnClickListener {
    final PingPongScore activity;

    ScoreOneClickListener(PingPongScore activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PingPongScore.score1++;
        PingPongScore.score1Text.setText(String.valueOf(PingPongScore.score1));
        // At 11-10 the lead is 1 and play goes on; 11-9 or 12-10 ends the game for player 1.
        if (PingPongScore.score1 >= 11 && PingPongScore.score1 - PingPongScore.score2 >= 2) {
            activity.finishGame(1);
        } else {
            activity.updateServerIndicator();
        }
    }
}

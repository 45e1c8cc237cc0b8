/*
 * Click handler that changes PingPongScore's static score state directly: it adds to score2,
 * redraws its text, then either ends the game or refreshes who serves.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.view.View;

/**
 * A tap on player 2's score adds a point; 11 or more with a lead of 2 wins the game.
 */
class ScoreTwoClickListener implements View.OnClickListener {
    final PingPongScore activity;

    ScoreTwoClickListener(PingPongScore activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PingPongScore.score2++;
        PingPongScore.score2Text.setText(String.valueOf(PingPongScore.score2));
        // At 10-11 the lead is 1 and play goes on; 9-11 or 10-12 ends the game for player 2.
        if (PingPongScore.score2 >= 11 && PingPongScore.score2 - PingPongScore.score1 >= 2) {
            activity.finishGame(2);
        } else {
            activity.updateServerIndicator();
        }
    }
}

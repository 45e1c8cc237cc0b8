/*
 * Dialog item handler that stores the first server in PingPongScore's static serving field and
 * then redraws the indicator.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.content.DialogInterface;

import java.util.Random;

/**
 * Who serves first: item 0 player 1, item 1 player 2, item 2 drawn at random.
 */
class ServerChoiceListener implements DialogInterface.OnClickListener {
    final PingPongScore activity;

    ServerChoiceListener(PingPongScore activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Items 0 and 1 map to themselves and item 2 draws 0 or 1, so serving always ends up as 0
        // or 1.
        PingPongScore.serving = which == 2 ? new Random().nextInt(2) : which;
        activity.updateServerIndicator();
    }
}

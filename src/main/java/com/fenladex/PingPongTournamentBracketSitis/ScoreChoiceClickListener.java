/*
 * Dialog item handler built with the score of the field that the watcher watches; it writes to
 * whichever of the two score fields is not that one.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * The picked item (score-1, score, score+1) becomes the other player's score.
 */
class ScoreChoiceClickListener implements DialogInterface.OnClickListener {
    final ScoreTextWatcher watcher;
    final int score;

    ScoreChoiceClickListener(ScoreTextWatcher watcher, int score) {
        this.watcher = watcher;
        this.score = score;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PingPongEdit activity = watcher.activity;
        EditText other = watcher.editText == activity.score1Edit
                ? activity.score2Edit : activity.score1Edit;
        // which is 0, 1 or 2 for the three items, so with a score of 10 the picks give 9, 10 or
        // 11.
        other.setText(String.valueOf(score - 1 + which));
    }
}

/*
 * Click handler for one place cell, built with that cell's explanation; a click shows the
 * explanation as a long toast on the table screen.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.view.View;
import android.widget.Toast;

/**
 * A place cell of the cross table: shows why the player has that place. A place from the total
 * score alone has no text, and nothing is shown.
 */
class ScoreClickListener implements View.OnClickListener {
    final PingPongTable activity;
    final String text;

    ScoreClickListener(PingPongTable activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        if (text != null) {
            Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
        }
    }
}

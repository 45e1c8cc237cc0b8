/*
 * A dialog key listener that finishes the activity on any key event, press or release, and returns
 * true so the event counts as handled; this lets a key still leave the non-cancelable dialog.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.content.DialogInterface;
import android.view.KeyEvent;

class FinishOnKeyListener implements DialogInterface.OnKeyListener {
    final BaseLicenseActivity activity;

    FinishOnKeyListener(BaseLicenseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        activity.finish();
        return true;
    }
}

/*
 * Action that finishes the stored activity when run, for code that takes an ActionCallback.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.app.Activity;

/**
 * Closes the screen.
 */
class CloseCallback implements ActionCallback {
    final Activity activity;

    CloseCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}

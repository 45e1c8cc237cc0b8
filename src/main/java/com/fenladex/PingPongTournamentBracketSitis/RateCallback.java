/*
 * As an action callback, starts a view intent on the held activity for a market URI built from the
 * package name.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store page of the given package.
 */
class RateCallback implements ActionCallback {
    final Activity activity;
    final String packageName;

    RateCallback(Activity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        // If no app handles the market scheme, startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }
}

/*
 * Dialog button handler on a BaseLicenseActivity; it ignores which dialog and which button fired
 * it, and runs RateCallback with the activity's own package name.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.content.DialogInterface;

/**
 * Buy button of the unlicensed dialog: opens the app's store page.
 */
class BuyClickListener implements DialogInterface.OnClickListener {
    final BaseLicenseActivity activity;

    BuyClickListener(BaseLicenseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        new RateCallback(activity, activity.getPackageName()).run();
    }
}

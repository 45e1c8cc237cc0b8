/*
 * A dialog button listener that finishes its BaseLicenseActivity for whichever button index is
 * clicked; onCreateDialog uses it for the quit button.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final BaseLicenseActivity activity;

    FinishOnClickListener(BaseLicenseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}

/*
 * The runnable that hideProgressLater posts; it switches off the activity's indeterminate title
 * progress on the handler's thread.
 */
package com.fenladex.PingPongTournamentBracketSitis;

class HideProgressRunnable implements Runnable {
    final BaseLicenseActivity activity;

    HideProgressRunnable(BaseLicenseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setProgressBarIndeterminateVisibility(false);
    }
}

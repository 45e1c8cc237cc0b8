/*
 * Receives the three outcomes for BaseLicenseActivity. a sets allowed true, b sets it false and
 * opens dialog 0, and c sets it false and formats the error code i without opening a dialog. Each
 * method first checks isFinishing, so a result that arrives while the activity is closing changes
 * nothing. Otherwise each hides the progress through hideProgressLater and sets checking to false
 * and done to true. These are static flags, so every BaseLicenseActivity instance sees them.
 */
package com.fenladex.PingPongTournamentBracketSitis;

public class LicenseCallback implements com.b.a.a.a.m {

    protected LicenseCallback(BaseLicenseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int i) {
        if (!activity.isFinishing()) {
            String s = activity.getString(R.string.allow);            
            activity.hideProgressLater(s);            
            BaseLicenseActivity.allowed = true;
            
            BaseLicenseActivity.checking = false;
            BaseLicenseActivity.done = true;
        }
    }

    @Override
    public void b(int i) {        
        if (!activity.isFinishing()) {
            String s = activity.getString(R.string.dont_allow);
            
            activity.hideProgressLater(s);
            
            BaseLicenseActivity.allowed = false;
            BaseLicenseActivity.checking = false;
            BaseLicenseActivity.done = true;
            
            activity.showDialog(0);
        }                        
    }

    @Override
    public void c(int i) {
        if (!activity.isFinishing()) {            
            BaseLicenseActivity.allowed = false;
            
            String s = String.format(activity.getString(R.string.application_error), i);

            BaseLicenseActivity.checking = false;
            BaseLicenseActivity.done = true;
            
            activity.hideProgressLater(s);
        }
    }

    final BaseLicenseActivity activity;
}

/*
 * Callback for the billing setup; when result.c() is true it hands the activity's licenseCallback2
 * to checker.a, and otherwise it does nothing.
 */
package com.fenladex.PingPongTournamentBracketSitis;

/**
 * Once billing is set up, asks which items the user owns; licenseCallback2 gets the answer.
 */
class BillingSetupListener implements com.a.a.a.a.j {
    final PingPongTournamentBracket activity;

    BillingSetupListener(PingPongTournamentBracket activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.a.a.l result) {
        if (result.c()) {
            activity.checker.a(activity.licenseCallback2);
        }
    }
}

/*
 * Callback for a finished purchase; both result.c() and activity.handleResult(purchase) must pass
 * before adsHidden is set, and handleResult is not called once result.c() is false.
 */
package com.fenladex.PingPongTournamentBracketSitis;

/**
 * Hides the ads when a purchase succeeds and handleResult accepts it.
 */
class PurchaseListener implements com.a.a.a.a.i {
    final PingPongTournamentBracket activity;

    PurchaseListener(PingPongTournamentBracket activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.a.a.l result, com.a.a.a.a.n purchase) {
        if (result.c() && activity.handleResult(purchase)) {
            activity.adsHidden = true;
            activity.updateAdVisibility();
        }
    }
}

/*
 * Inventory callback; only when result.c() holds and inventory.b returns true for BuyCallback.SKU
 * does it set adsHidden and refresh the ads.
 */
package com.fenladex.PingPongTournamentBracketSitis;

/**
 * Hides the ads when the owned items include the one that removes them.
 */
class SetupListener implements com.a.a.a.a.k {
    final PingPongTournamentBracket activity;

    SetupListener(PingPongTournamentBracket activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.a.a.l result, com.a.a.a.a.o inventory) {
        if (result.c() && inventory.b(BuyCallback.SKU)) {
            activity.adsHidden = true;
            activity.updateAdVisibility();
        }
    }
}

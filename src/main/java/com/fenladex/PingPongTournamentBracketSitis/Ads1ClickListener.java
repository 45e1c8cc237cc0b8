/*
 * Click handler for the first ad banner; each click builds a new BuyCallback on the stored
 * activity and runs it at once.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.view.View;

/**
 * Ad banner 1: a click starts the purchase that removes the ads.
 */
class Ads1ClickListener implements View.OnClickListener {
    final PingPongTournamentBracket activity;

    Ads1ClickListener(PingPongTournamentBracket activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new BuyCallback(activity).run();
    }
}

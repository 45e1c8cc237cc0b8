/*
 * Action that passes the activity, the SKU, the request code and purchaseCallback to checker.a,
 * with an empty string as the last argument.
 */
package com.fenladex.PingPongTournamentBracketSitis;

/**
 * Starts the purchase of the item that removes the ads; purchaseCallback gets the outcome.
 */
class BuyCallback implements ActionCallback {
    /**
     * SetupListener checks ownership against this same SKU.
     */
    static final String SKU = "remove_ads";
    static final int PURCHASE_REQUEST = 10001;

    final PingPongTournamentBracket activity;

    BuyCallback(PingPongTournamentBracket activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.checker.a(activity, SKU, PURCHASE_REQUEST, activity.purchaseCallback, "");
    }
}

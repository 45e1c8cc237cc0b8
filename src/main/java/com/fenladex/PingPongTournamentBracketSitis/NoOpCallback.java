/*
 * Implements ActionCallback with an empty run, backing ActionCallback.NO_OP.
 */
package com.fenladex.PingPongTournamentBracketSitis;

final class NoOpCallback implements ActionCallback {
    @Override
   public void run() {
        // nothing
    }
}

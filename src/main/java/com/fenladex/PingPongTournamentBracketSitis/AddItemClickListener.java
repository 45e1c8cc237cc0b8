/*
 * Click handler that the main screen attaches to its add button; it keeps the main activity and
 * starts the member-adding screen with an explicit intent.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.content.Intent;
import android.view.View;

/**
 * The add button of the main screen: opens PPAddMember.
 */
class AddItemClickListener implements View.OnClickListener {
    final PingPongTournamentBracket activity;

    AddItemClickListener(PingPongTournamentBracket activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, PPAddMember.class));
    }
}

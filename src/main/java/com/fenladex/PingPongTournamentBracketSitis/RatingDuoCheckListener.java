/*
 * Listener for the rating radio group; it stores the checked button's position rather than its
 * view id, so the saved value follows the order of the buttons in the layout.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.widget.RadioGroup;

/**
 * Saves the index of the checked button as the rating mode (0 random draw, 1 by rating).
 */
class RatingDuoCheckListener implements RadioGroup.OnCheckedChangeListener {
    final SettingActivity activity;

    RatingDuoCheckListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.saveSetting("ratingduo", group.indexOfChild(group.findViewById(checkedId)));
    }
}

/*
 * Listener for the bracket-system radio group; it saves the checked button's position under
 * setsys, so the values follow the order of the buttons in the layout, not their view ids.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.widget.RadioGroup;

/**
 * Saves the index of the checked button as the bracket system (0 single elimination, 1 play-off
 * for every place, 2 double elimination).
 */
class SetSystemCheckListener implements RadioGroup.OnCheckedChangeListener {
    final SettingActivity activity;

    SetSystemCheckListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.saveSetting("setsys", group.indexOfChild(group.findViewById(checkedId)));
    }
}

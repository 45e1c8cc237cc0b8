/*
 * Loader that queries on the calling thread: starting it forces a load, and a forced load delivers
 * the bracket cursor at once.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.content.Context;
import android.content.Loader;
import android.database.Cursor;

/**
 * Loads the bracket matches for PingPongMeeting; its result is database.getBracketView().
 */
class MeetingCursorLoader extends Loader<Cursor> {
    final BracketDatabase database;

    MeetingCursorLoader(Context context, BracketDatabase database) {
        super(context);
        this.database = database;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    protected void onForceLoad() {
        // No background task is used, so every forceLoad runs getBracketView again and delivers a
        // new cursor.
        deliverResult(database.getBracketView());
    }
}

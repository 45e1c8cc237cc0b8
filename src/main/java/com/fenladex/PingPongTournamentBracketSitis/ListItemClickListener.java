/*
 * Item click handler for the main screen's member list; the adapter yields a Cursor already placed
 * on the clicked row.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

/**
 * A member row of the main screen: opens PPModifyMember with that member's id, name and rating.
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {
    final PingPongTournamentBracket activity;

    ListItemClickListener(PingPongTournamentBracket activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor c = (Cursor) parent.getItemAtPosition(position);
        Intent intent = new Intent(activity, PPModifyMember.class);
        // All three values are read by column name from the adapter's cursor and sent as string
        // extras, rating included, so PPModifyMember receives them as text.
        intent.putExtra("memberID", c.getString(c.getColumnIndex("_id")));
        intent.putExtra("memberName", c.getString(c.getColumnIndex("name")));
        intent.putExtra("memberRating", c.getString(c.getColumnIndex("rating")));
        activity.startActivity(intent);
    }
}

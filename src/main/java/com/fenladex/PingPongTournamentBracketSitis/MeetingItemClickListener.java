/*
 * Item click handler for PingPongMeeting's match list; it reads the clicked row from the adapter's
 * cursor and copies sixteen of its columns into the intent for PPEdit.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

/**
 * A match row of PingPongMeeting: opens PPEdit for that match (request 111) with its columns as
 * string extras.
 */
class MeetingItemClickListener implements AdapterView.OnItemClickListener {
    final PingPongMeeting activity;

    MeetingItemClickListener(PingPongMeeting activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor c = (Cursor) parent.getItemAtPosition(position);
        // Each pair is the extra key followed by the column name; for example, column n1 is sent
        // as member1_fio. Adding a pair is enough to pass another column, as long as the cursor
        // has it.
        String[][] extras = {{"memberID", "_id"}, {"memberNumber", "number"},
                {"mem1_number", "member1"}, {"mem2_number", "member2"},
                {"member1_fio", "n1"}, {"member2_fio", "n2"},
                {"mem1_score", "member1_score"}, {"mem2_score", "member2_score"},
                {"memWinner", "winner"}, {"memLosier", "losier"},
                {"memRound", "round"}, {"memUpdown", "updown"},
                {"mem_in1", "in1"}, {"mem_in2", "in2"}, {"mem_out1", "out1"}, {"mem_out2", "out2"}};
        Intent intent = new Intent(activity, PPEdit.class);
        for (String[] extra : extras) {
            intent.putExtra(extra[0], c.getString(c.getColumnIndex(extra[1])));
        }
        // PPEdit's outcome comes back to PingPongMeeting under request code 111.
        activity.startActivityForResult(intent, 111);
    }
}

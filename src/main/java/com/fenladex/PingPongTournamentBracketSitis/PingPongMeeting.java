/*
 * Lists bracket meetings from a BracketDatabase through a SimpleCursorAdapter fed by a loader.
 * onCreate opens the database and builds the adapter, initLoader creates a MeetingCursorLoader
 * over that database, and onLoadFinished swaps the loaded cursor into the adapter. A RESULT_OK
 * result for request code 111 restarts the loader so the list reloads. onDestroy closes the
 * database the loader reads from.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.app.Activity;
import android.app.ListActivity;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

public class PingPongMeeting extends ListActivity implements LoaderManager.LoaderCallbacks{

    private ListView listView;
    BracketDatabase database;
	SimpleCursorAdapter adapter;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent){ //Здесь обрабатываем результат
		  switch(requestCode) {
		  case 111:
			  if (resultCode==Activity.RESULT_OK)  {
				  adapter.notifyDataSetChanged();
				  listView.setAdapter(adapter);
				  Log.i("KER","result="+resultCode);
			  	getLoaderManager().restartLoader(0, null, this);
			  }
			  break;
		  }      
		  }

	public void swapMeetingCursor(Loader loader, Cursor cursor) {
		adapter.swapCursor(cursor);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {      
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting);

        database= new BracketDatabase(this);
        database.open(); 

        listView = (ListView) findViewById(android.R.id.list);         
       
        Cursor cursor = database.getBracketView();
        // from and to are parallel arrays: the column at index i fills the view at index i, so
        // both must keep the same length (15) and order.
        String[] from = new String[] {"number",
        		"round",
        		"member1",
        		"member2",
        		"n1",
        		"n2",
        		"updown",
        		"member1_score",
        		"member2_score",
        		"winner",
        		"losier",
        		"in1",
        		"in2",
        		"out1",
        		"out2"
        		};
        int[] to = new int[] { R.id.meeting_number,
        		R.id.meeting_round,
        		R.id.meeting_member1,
        		R.id.meeting_member2,
        		R.id.member_fio1,
        		R.id.member_fio2,
        		R.id.meeting_updown,
        		R.id.member_score1,
        		R.id.member_score2,
        		R.id.meeting_winner,
        		R.id.meeting_losier,
        		R.id.meeting_in1,
        		R.id.meeting_in2,
        		R.id.meeting_out1,
        		R.id.meeting_out2,
        		};
        // create the adapter using the cursor pointing to the desired data 
        //as well as the layout information
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
        {
                      // Before Honeycomb the adapter takes the bracket cursor directly. Later
                      // versions start with no cursor and close the one just queried, leaving the
                      // data to the loader.
                      adapter = new SimpleCursorAdapter(this,R.layout.meetinglist,cursor,from,to);
        }
        else
        {
            adapter = new SimpleCursorAdapter(this,R.layout.meetinglist,null,from,to,0);
            cursor.close();
        }
        // Loader id 0 is the same id that restartLoader uses in onActivityResult.
        getLoaderManager().initLoader(0, null, this);
        // Assign adapter to ListView
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter); 
        listView.setOnItemClickListener(new MeetingItemClickListener(this));        
    } //onCreate    

	@Override
	protected void onDestroy() {
		super.onDestroy();
		database.close();
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
        // The loader gets the shared database, which therefore has to stay open until onDestroy.
        return new MeetingCursorLoader(this, database); 

	}

	@Override
	public void onLoadFinished(Loader loader, Object cursor) {
		swapMeetingCursor(loader,(Cursor) cursor);

		
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// Clearing the cursor on reset stops the adapter from reading a cursor the loader is about
		// to release.
		adapter.swapCursor(null);

	}
} //Class

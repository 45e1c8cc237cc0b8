/*
 * Lists past matches read from the private SQLite database PPSS. onCreate calls loadMatches, which
 * builds a Match for each PingPongPlayTable row and fills its games from PingPongScoreTable;
 * showList wraps the result in a MatchListAdapter. Tapping an item packs that match into a bundle
 * and opens PingPongKer, which unpacks the same keys.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

public class PingPongListActivity extends ListActivity

{

  private void showList(ArrayList permList){

        MatchListAdapter adapter;

        // Set up our adapter

        adapter=new MatchListAdapter(this, permList);

        	setListAdapter(adapter);

}

  /**
   * Opens and closes the database on each call and reads rows newest id first. The row id serves
   * as the match date and as the key into the score table. A match is added only when at least one
   * score row carries its id, so matches with no games are left out of the list.
   */
  public ArrayList loadMatches(){
	  ArrayList matches = new ArrayList();
      SQLiteDatabase mypt = openOrCreateDatabase("PPSS", MODE_PRIVATE, null);  
      // Creating the play table when it is missing keeps the first launch from failing on the
      // SELECT below.
      mypt.execSQL("CREATE TABLE IF NOT EXISTS PingPongPlayTable ("+

              " fio1 VARCHAR,"+ "fio2 VARCHAR,"+ " idmeeting INTEGER,"+ 

              " numbermeting INTEGER,"+ " member1 INTEGER,"+ " " +

              "member2 INTEGER,"+ " id Int );");

      Cursor c = mypt.rawQuery("SELECT * FROM PingPongPlayTable order by id desc ", null);
      if (c.moveToFirst()) {	       	  
          while ( !c.isAfterLast() ) {
        	  Match match = new Match();
        	  match.player1 = c.getString(c.getColumnIndex("fio1"));
        	  match.player2 = c.getString(c.getColumnIndex("fio2"));	       		 
        	  match.date = c.getLong(c.getColumnIndex("id"));

        	  Cursor c2 = mypt.rawQuery("SELECT * FROM PingPongScoreTable where id="+match.date, null);	       	  
              if (c2.moveToFirst()) {
	

            	  while ( !c2.isAfterLast() ) {
            		      GameScore game = new GameScore();
	  	             game.score1 = c2.getInt(c2.getColumnIndex("score1"));
	  	             game.score2 = c2.getInt(c2.getColumnIndex("score2"));
	  	             match.games.add(game);
	                 c2.moveToNext();
	             }
	             matches.add(match);
              }
              c2.close();
              // advance even when a match has no scores, otherwise the loop never ends
              c.moveToNext();
          }
      }
	      c.close();

	      mypt.close();

	      return matches;
}
   @Override

   public void onCreate(Bundle icicle) {

          super.onCreate(icicle);
          
          setContentView(R.layout.infolist);

          showList(loadMatches());

     }


   @Override
   protected void onListItemClick(ListView l, View v, int position, long id) {
	   // The cast means the adapter's getItem must return the Match objects passed to showList.
	   Match match = (Match)getListAdapter().getItem(position);
	   Intent sendIntent = new Intent(this,PingPongKer.class);				
		Bundle bundle = new Bundle();
		// Numbering starts at 1 because PingPongKer reads keys 1..arraysize; two games produce
		// arrayscore11, arrayscore21, arrayscore12 and arrayscore22.
		int a=1;
		for (GameScore g : (ArrayList<GameScore>) match.games){			
	    	bundle.putInt("arrayscore1"+a, g.score1);
	    	bundle.putInt("arrayscore2"+a, g.score2);
		    a++;
	     }
		bundle.putInt("arraysize", match.games.size());
		bundle.putString("fio1",match.player1);
		bundle.putString("fio2",match.player2);
		bundle.putLong( "mandate", match.date);
		sendIntent.putExtra("BUNDLE", bundle);
		startActivity(sendIntent);
  }

}

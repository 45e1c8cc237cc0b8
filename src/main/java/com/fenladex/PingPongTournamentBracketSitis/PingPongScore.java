/*
 * Keeps score for a two-player table-tennis match in one Activity: each game's points, games won
 * per player, and which side serves. Most match state is held in static fields, so values outlive
 * a recreated Activity, while the per-game list is instance state that MatchStore loads in
 * onCreate and saves in onStop. Score taps go to separate listener classes that receive this
 * Activity. The edit screen returns scores and names through onActivityResult. saveMatch writes
 * the finished games to the local SQLite database and hands control back to PingPongMeeting.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

public class PingPongScore extends Activity {
	static int score1=0;
	static int score2=0;
	static String player1Name;
	static String player2Name;
	static int meetingId;
	static TextView score1Text;
	static TextView score2Text;
	static TextView name1Text;
	static TextView name2Text;
	static TextView gamesWon1Text;
	static TextView gamesWon2Text;
	static View serverIndicator1;
	static View serverIndicator2;
	static int gamesWon1=0;
	static int gamesWon2=0;
	static int memberNumber;
	static int player1Number;
	static int player2Number;
	/**
	 * Serving flag, 0 or 1, flipped after every game. Together with the point total it decides
	 * which indicator updateServerIndicator shows.
	 */
	static int serving=0;
	/**
	 * Point scores of the completed games, in play order; saveMatch reads it to build the database
	 * rows and the summary.
	 */
	ArrayList<GameScore> games=new ArrayList<GameScore>();
	static boolean landscape=true;

	/**
	 * Offers both current names plus a random option. The dialog cannot be cancelled, so one item
	 * must be picked before play continues.
	 */
	private void showServerDialog(){
		String[]items={name1Text.getText().toString(),
				name2Text.getText().toString(),
				getResources().getString(R.string.random)};
		AlertDialog.Builder ad  = new AlertDialog.Builder(this);
		ad.setTitle(getResources().getString(R.string.setserver));
		ad.setCancelable(false);
		ad.setItems(items,new ServerChoiceListener(this));
		ad.create().show();
	}

	/**
	 * сброс всех данных
	 *
	 */
	public void resetMatch(){
		// Clears only the recorded games and the counters; serving and the indicators are left as
		// they were.
		games.clear();
		score1=0;
		score2=0;
		score1Text.setText(String.valueOf(score1));
		score2Text.setText(String.valueOf(score2));

		gamesWon1=0;
		gamesWon2=0;
		gamesWon1Text.setText(String.valueOf(gamesWon1));
		gamesWon2Text.setText(String.valueOf(gamesWon2));
	}
	/**
	 * finish game
	 *@param playerIndex - winner index (1 or 2, any other value resets the won games)
	 */
	public void finishGame(int playerIndex){
		GameScore result=new GameScore();
		result.score1=score1;
		result.score2=score2;
		games.add(result);
		// Points restart at 0:0 only after the finished game has been copied into games above.
		score1=0;
		score2=0;
		score1Text.setText(String.valueOf(score1));
		score2Text.setText(String.valueOf(score2));
		if(playerIndex==1){
			gamesWon1++;
		}else if(playerIndex==2){
			gamesWon2++;
		}else{
			gamesWon1=0;
			gamesWon2=0;

		}

		gamesWon1Text.setText(String.valueOf(gamesWon1));
		gamesWon2Text.setText(String.valueOf(gamesWon2));

		// Flipping serving here makes the other side serve first in the next game; the indicator
		// refresh then shows that side at 0:0.
		if(serving==1){
			serving=0;
		}else{
			serving=1;
		}
		updateServerIndicator();
	}
	/**
	 * завершить сет и сохранить данные
	 *
	 */
	public void saveMatch(){
		// With no games won on either side nothing is written and the screen stays open.
		if((gamesWon1>0)||(gamesWon2>0)){
			Long tsLong = new Date().getTime();
			SQLiteDatabase db;
			db = openOrCreateDatabase("PPSS", MODE_PRIVATE, null);
			db.execSQL("CREATE TABLE IF NOT EXISTS PingPongScoreTable " +
			"(score1 Int," +
			 "score2 Int, " +
			"id Int" +
			");");
			// Any rows already stored for this meeting are deleted first, so saving again replaces
			// the rows instead of duplicating them.
			db.execSQL("DELETE FROM PingPongScoreTable WHERE id="+meetingId+";");
			for (GameScore iscore : games) {
				db.execSQL("INSERT INTO PingPongScoreTable (score1,score2,id) VALUES (" + 
						String.valueOf(iscore.score1) + "," + String.valueOf(iscore.score2) + ", " +
								String.valueOf(meetingId) + " );");
			}
			String matchdata="";
			int games1=0;
			int games2=0;
			for (GameScore iscore : games) {
				matchdata+= String.valueOf(iscore.score1) + ":" + String.valueOf(iscore.score2)+"  ";
				// A game counts as won by whoever reached 11 while the other had at most 9;
				// otherwise the higher score wins and a tie counts for neither. Example: games
				// 11:5, 12:14 and 9:9 give games1=1, games2=1 and matchdata "11:5  12:14  9:9  ".
				if((iscore.score1==11)&&(iscore.score2<10)){
					games1++;
				}else if((iscore.score2==11)&&(iscore.score1<10)){
					games2++;
				}else if (iscore.score1 > iscore.score2){
					games1++;
				}else if (iscore.score2 > iscore.score1){
					games2++;
				}
			}
			// Gives a summary such as " (1:1){11:5  12:14  9:9  }" followed by a blank line and
			// the save time formatted day/month/year and 24-hour time.
			String matchInfo=" ("+String.valueOf(games1) + ":" + String.valueOf(games2)+")";
			matchInfo+="{"+matchdata+"}\n";
			matchInfo+="\n"+DateFormat.format("dd/MM/yyyy   kk:mm", new Date(tsLong)).toString();
			db.execSQL("UPDATE meeting set meeting_info='"+ matchInfo+"' where _id="+ meetingId+";");
			db.close();
			games.clear();
			resetMatch();
			// The meeting and player identifiers are cleared before leaving, so a later save
			// without new extras works with id 0.
			meetingId=0;
			memberNumber=0;
			player1Number=0;
			player2Number=0;
			player1Name=getResources().getString(R.string.player1);
			player2Name=getResources().getString(R.string.player2);
			name1Text.setText(player1Name);
			name2Text.setText(player2Name);
			finish();
			// FLAG_ACTIVITY_CLEAR_TOP removes any screens stacked above PingPongMeeting when it is
			// brought back.
			startActivityForResult(new Intent(this,PingPongMeeting.class).setFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TOP),11);
		}
	}
	//метод определения очередности подачи (для одной игры в сете)
	public void updateServerIndicator(){
		// Once both players reach 10, the serve changes on every point, so the parity of the total
		// decides. Example: at 10:11 the total is 21, which is odd, so indicator 1 shows only when
		// serving is 1.
		if((score1>=10)&&(score2>=10)){
			if(((score1+score2) %2) ==0){
				if(serving==0){
					serverIndicator1.setVisibility(View.VISIBLE);
					serverIndicator2.setVisibility(View.INVISIBLE);
				}else{
					serverIndicator1.setVisibility(View.INVISIBLE);
					serverIndicator2.setVisibility(View.VISIBLE);
				}
			}else{
				if(serving==1){
					serverIndicator1.setVisibility(View.VISIBLE);
					serverIndicator2.setVisibility(View.INVISIBLE);
				}else{
					serverIndicator1.setVisibility(View.INVISIBLE);
					serverIndicator2.setVisibility(View.VISIBLE);
				}
			}
		}else{
			// Before that, the serve changes every two points. Example: at 3:2 the total is 5, 5/2
			// is 2 and 2%2 is 0, so with serving 0 player 1's indicator shows.
			if((((score1+score2)/2) %2) ==0){
				if(serving==0){
					serverIndicator1.setVisibility(View.VISIBLE);
					serverIndicator2.setVisibility(View.INVISIBLE);
				}else{
					serverIndicator1.setVisibility(View.INVISIBLE);
					serverIndicator2.setVisibility(View.VISIBLE);
				}
			}else{
				if(serving==1){
					serverIndicator1.setVisibility(View.VISIBLE);
					serverIndicator2.setVisibility(View.INVISIBLE);
				}else{
					serverIndicator1.setVisibility(View.INVISIBLE);
					serverIndicator2.setVisibility(View.VISIBLE);
				}
			}
		}
	}


	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// Request code 1 matches the edit screen started from the options menu. The returned
			// scores replace the current ones, so the serve indicator is recomputed.
			case 1:
				if (resultCode == RESULT_OK) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						score1 = extras.getInt("score1");
						score2 = extras.getInt("score2");
						String fio1 = extras.getString("fio1");
						String fio2 = extras.getString("fio2");
						name1Text.setText(fio1);
						name2Text.setText(fio2);
						score1Text.setText(String.valueOf(score1));
						score2Text.setText(String.valueOf(score2));
						updateServerIndicator();
					}
				}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);

	    // Both orientations inflate the same body layout.
	    switch (newConfig.orientation) {
	        case Configuration.ORIENTATION_LANDSCAPE:
				setContentView(R.layout.body);
	            break;
	        case Configuration.ORIENTATION_PORTRAIT:
				setContentView(R.layout.body);
	            break;
	    }

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
		    // Restore value of members from saved state
			landscape=savedInstanceState.getBoolean("oriental");
		}
		// The landscape flag comes from the saved state, or keeps its static value. When it is
		// true a sensor-driven portrait orientation is requested, otherwise landscape.
		if(landscape){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			setContentView(R.layout.body);
		}else{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			setContentView(R.layout.body);
		}
		score1Text=(TextView)findViewById(R.id.count1);
		score2Text=(TextView)findViewById(R.id.count2);
		gamesWon1Text=(TextView)findViewById(R.id.play1);
		gamesWon2Text=(TextView)findViewById(R.id.play2);
		name1Text=(TextView)findViewById(R.id.fio1);
		name2Text=(TextView)findViewById(R.id.fio2);
		serverIndicator1=findViewById(R.id.ser1);
		serverIndicator2=findViewById(R.id.ser2);
		// Because the counters are static, they show the values from before the Activity was
		// recreated.
		score1Text.setText(String.valueOf(score1));
		score2Text.setText(String.valueOf(score2));
		gamesWon1Text.setText(String.valueOf(gamesWon1));
		gamesWon2Text.setText(String.valueOf(gamesWon2));
		//restore match data
		Match match=MatchStore.load(this);
		name1Text.setText(match.player1);
		name2Text.setText(match.player2);
		// The loaded games are copied item by item into this instance's list.
		for (GameScore iscore : (ArrayList<GameScore>) match.games) {
			GameScore scoreitem=new GameScore();
			scoreitem.score1=iscore.score1;
			scoreitem.score2=iscore.score2;
			games.add(scoreitem);
		}

		final Bundle extras = getIntent().getExtras();
		// Extras mean a new meeting was opened. resetMatch then discards the games just restored
		// from MatchStore, and the server must be chosen again.
		if(extras !=null){
			player1Name=extras.getString("member1_fio");
			player2Name=extras.getString("member2_fio");
			name1Text.setText(player1Name);
			name2Text.setText(player2Name);
			meetingId=extras.getInt("memberID");
			memberNumber=extras.getInt("memberNumber");
			player1Number=extras.getInt("mem1_number");
			player2Number=extras.getInt("mem2_number");
			//очищаем таблицу с данными сета
			resetMatch();
			showServerDialog();
			updateServerIndicator();
		}
		serverIndicator1.setVisibility(View.INVISIBLE);
		serverIndicator2.setVisibility(View.INVISIBLE);
		updateServerIndicator();
		score1Text.setOnClickListener(new ScoreOneClickListener(this));
		score2Text.setOnClickListener(new ScoreTwoClickListener(this));	
	}
	//конец onCreate

	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main_play, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retval = true;
		switch (item.getItemId()) {
			case R.id.save_data:
				saveMatch();
				break;
			// Sends the current points and names to PingPongEdit under request code 1;
			// onActivityResult reads them back under the same keys.
			case R.id.action_set_data:
				final Intent intent = new Intent(PingPongScore.this,PingPongEdit.class);
				intent.putExtra("score1", score1);
				intent.putExtra("score2", score2);
				intent.putExtra("fio1", name1Text.getText());
				intent.putExtra("fio2", name2Text.getText());
				startActivityForResult(intent, 1);
				break;
			case R.id.action_new:
				// A new match keeps the players but clears all games and asks again who serves
				// first.
				resetMatch();
				showServerDialog();
				break;
			default:
				retval = super.onOptionsItemSelected(item);
		}
		return retval;
	}


	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	    // Always call the superclass so it can save the view hierarchy state
	    super.onSaveInstanceState(savedInstanceState);	  
		// Only the orientation flag goes into the bundle; scores live in static fields and the
		// games are persisted through MatchStore.
		savedInstanceState.putBoolean("oriental",landscape);
	}

	@Override
	protected void onStop() {
        super.onStop();
		// Saves the games and the displayed names each time the Activity stops; onCreate loads
		// them back through MatchStore.load.
		MatchStore.save(this,games,name1Text.getText().toString(),name2Text.getText().toString());

	}

}

/*
 * Shows a stored match read from the BUNDLE extra. onCreate rebuilds a Match from that bundle's
 * player names, date and numbered game scores, then writes aligned score rows, per-player game
 * tallies and the formatted date into the views. The options menu offers one item, which calls
 * buildSummary and sends the result through an ACTION_SEND chooser. Both tallies use the same
 * branch order, so the screen and the mail agree on games won.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

public class PingPongKer extends Activity{
	TextView score1View;
	TextView score2View;
	TextView fio1View;
	TextView fio2View;
	TextView dateView;
	Match match = new Match();
	/**
	 * Builds the mail text from match. For players A and B with games 11:5 and 8:11 it yields "A :
	 * B (1:1){11:5  8:11  }" and a newline, followed by the date in day/month/year:hour:minute
	 * form.
	 */
	public String buildSummary() {
		int games2=0;
		int games1=0;
		String score = "";
		for (GameScore g : (ArrayList<GameScore>) match.games) {
			score+=String.valueOf(g.score1)+":"+String.valueOf(g.score2)+"  ";
			// Every branch credits the player with the higher score, so 11:5 and 12:10 both go to
			// player 1; a tie such as 10:10 counts for neither.
			if (g.score1==11 && g.score2<10) games1++;
			else 
			if (g.score2==11 && g.score1<10) games2++;
			else 
			if (g.score1>g.score2) {
				games1++;
			}
			else {
				if (g.score2>g.score1) games2++;
			}
		}
		score=match.player1+" : "+match.player2+" ("+String.valueOf(games1)+":"+String.valueOf(games2)+")"+"{"+score+"}"+"\n";
		score += DateFormat.format("dd/MM/yyyy:kk:mm",new Date(match.date.longValue())).toString();
		return score;
	}
	String emailBody;
	/**
	 * One intent is kept for the activity's life; each send overwrites its three extras before
	 * starting the chooser.
	 */
	final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	 		
		setContentView(R.layout.ker);
		score1View = (TextView)findViewById(R.id.score1);
		score2View = (TextView)findViewById(R.id.score2);
		fio1View = (TextView)findViewById(R.id.fio1);
		fio2View = (TextView)findViewById(R.id.fio2);
		dateView = (TextView)findViewById(R.id.date);

		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("BUNDLE");
		// The BUNDLE extra must be present, since isEmpty is called on it directly; an empty
		// bundle leaves match with the values Match starts with.
		if (!bundle.isEmpty() ){
			if (bundle.containsKey("fio1")) match.player1 = bundle.getString("fio1");
			if (bundle.containsKey("fio2")) match.player2 = bundle.getString("fio2");
			if (bundle.containsKey("mandate")) match.date = bundle.getLong("mandate");
			int arraysize = bundle.getInt("arraysize");
			// Game keys are numbered from 1 to arraysize, matching how PingPongListActivity writes
			// them.
			for (int i=1;i<=arraysize;i++){
				GameScore s = new GameScore();
				s.score1=bundle.getInt("arrayscore1"+i);
				s.score2=bundle.getInt("arrayscore2"+i);
				match.games.add(s);
			}

		}
		String text1="";
		String text2="";
		int games2=0;
		int games1=0;
		for (GameScore g : (ArrayList<GameScore>) match.games) {
			// Scores under 10 get an extra leading space so one- and two-digit values take the
			// same width: 5 becomes "  5" and 11 becomes " 11".
			text1+=" "+(g.score1<10?" ":"")+String.valueOf(g.score1);
			text2+=" "+(g.score2<10?" ":"")+String.valueOf(g.score2);
			if (g.score1==11 && g.score2<10) games1++;
			else 
			if (g.score2==11 && g.score1<10) games2++;
			else 
			if (g.score1>g.score2) {
				games1++;
			}
			else {
				if (g.score2>g.score1) games2++;
			}
			
		} 
		text1+=" ";
		text2+=" ";
		score1View.setText(text1);
		score2View.setText(text2);
		fio1View.setText(match.player1+" : "+String.valueOf(games1));
		fio2View.setText(match.player2+" : "+String.valueOf(games2));
	    // This on-screen date puts the month first, while buildSummary puts the day first.
	    String dateText = DateFormat.format("MM/dd/yyyy:kk:mm",new Date(match.date.longValue())).toString();
		dateView.setText(dateText);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.kermenu, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		
	    case R.id.sendemail:
			emailBody=buildSummary();
			emailIntent.setType("plain/text");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { getResources().getString(R.string.enteremail)}); 
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,getResources().getString(R.string.entersubject));
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailBody); 
			startActivity(Intent.createChooser(emailIntent,getResources().getString(R.string.emailsending))); 
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	
}

/*
 * Shows one bracket match for editing its scores. The match number and other fields arrive as
 * intent extras, then the bracket row with that number in the local PPSS database replaces most of
 * them. The two players' names are looked up in the member table by their player numbers. The
 * values are written into the editbr layout's views, and saving is left to a BracketScoreListener
 * attached to the save button, which is given this activity.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class BrEdit extends Activity {
	

    String member1Name ;
    String member2Name ;
    TextView nameView1;
    TextView nameView2;
    TextView numberView1;
    TextView numberView;
    TextView roundView;
    TextView updownView;
    TextView numberView2;
    EditText score1View;
    EditText score2View;
    Intent intent;
    private Button saveButton;
    
	/**
	 * Match fields are kept as strings, exactly as stored. Each is first taken from the intent
	 * extras and is then replaced from the database row when one is found for memberNumber.
	 */
	String memberId;
	String memberNumber;
	String mem1Number;
	String mem2Number;
	String mem1Score;
	String mem2Score;
	String winner;
	String loser;
	String round;
	String updown;
	String in1;
	String in2;
	String out1;
	String out2;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{

	super.onCreate(savedInstanceState);
	
    // The flag is read from PingPongScore: when it is set, portrait is requested, otherwise
    // landscape, and the same layout is used either way.
    if (PingPongScore.landscape) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        setContentView(R.layout.editbr);
    } else {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setContentView(R.layout.editbr);
    }
	
    intent = getIntent();
	 
	// Extras are optional; without them every field stays null until the database fills it.
	Bundle extras = getIntent().getExtras();
    if (extras != null) 
    {
    	member1Name = extras.getString("member1_fio");
		member2Name = extras.getString("member2_fio");
		memberId = extras.getString("memberID");
		memberNumber = extras.getString("memberNumber");
		mem1Number = extras.getString("mem1_number");
		mem2Number = extras.getString("mem2_number");
		mem1Score = extras.getString("mem1_score");
		mem2Score = extras.getString("mem2_score");
		winner = extras.getString("memWinner");
		loser = extras.getString("memLosier");
		round = extras.getString("memRound");
		updown = extras.getString("memUpdown");
		in1 = extras.getString("mem_in1");
		in2 = extras.getString("mem_in2");
		out1 = extras.getString("mem_out1");
		out2 = extras.getString("mem_out2");
		
    }	

    System.out.println("number=" + memberNumber);
    
    SQLiteDatabase db;
     
     db = openOrCreateDatabase(   "PPSS",   
                                           Context.MODE_PRIVATE, null);
     Cursor c;
     // memberNumber is bound through String.valueOf, so a missing extra is bound as the text
     // "null" rather than as SQL NULL.
     c = db.rawQuery("select * from bracket where number=?", new String[] { String.valueOf(memberNumber) });

     // Only the first matching row is read; when no row matches, the values from the extras are
     // kept.
     if (c.moveToFirst()) {
    	 
    	 	mem1Number =c.getString(c.getColumnIndex("member1"));
			mem2Number =c.getString(c.getColumnIndex("member2"));
			mem1Score =c.getString(c.getColumnIndex("member1_score"));
			mem2Score =c.getString(c.getColumnIndex("member2_score"));
			winner =c.getString(c.getColumnIndex("winner"));
			loser =c.getString(c.getColumnIndex("losier"));
			round =c.getString(c.getColumnIndex("round"));
			updown =c.getString(c.getColumnIndex("updown"));
			in1 =c.getString(c.getColumnIndex("in1"));
			in2 =c.getString(c.getColumnIndex("in2"));
			out1 =c.getString(c.getColumnIndex("out1"));
			out2 =c.getString(c.getColumnIndex("out2"));
			
     }	

     c.close();
     
     // finish() only asks for the activity to close after onCreate returns, so the name lookups
     // and view setup below still run.
     if (mem1Number == null || mem2Number == null) {finish();}
     // Each player name comes from the member table by player number; if no member has that
     // number, the name from the extras stays.
     c = db.rawQuery("select name from member where number=?", new String[] { String.valueOf(mem1Number) });
     if (c.moveToFirst()) {
     
          member1Name =c.getString(c.getColumnIndex("name"));
 	
 	}
     
     c.close();
     c = db.rawQuery("select name from member where number=?", new String[] { String.valueOf(mem2Number) });
     if (c.moveToFirst()) {
     
  	   	member2Name =c.getString(c.getColumnIndex("name"));
  	
  	}
     
     c.close();
     // The database is closed before the views are filled, since every value they need is now held
     // in fields.
     db.close();
     
    nameView1 = (TextView)findViewById(R.id.fio1);
    nameView2 = (TextView)findViewById(R.id.fio2);
    score1View= (EditText)findViewById(R.id.score1);
    score2View= (EditText)findViewById(R.id.score2);
    numberView1 = (TextView)findViewById(R.id.number1); 
    numberView2 = (TextView)findViewById(R.id.number2);
    numberView = (TextView)findViewById(R.id.number);
    roundView = (TextView)findViewById(R.id.round);
    updownView = (TextView)findViewById(R.id.updown);
    
    nameView1.setText(member1Name);
    nameView2.setText(member2Name);
    score1View.setText(mem1Score);
    score2View.setText(mem2Score);
    numberView1.setText(mem1Number);
    numberView2.setText(mem2Number);
    numberView.setText(memberNumber);
    roundView.setText(round);
    updownView.setText(updown);
    
    saveButton = (Button) findViewById(R.id.buttonsave);
    
    // The listener gets this activity as its argument; the scores typed into score1View and
    // score2View are not read here.
    saveButton.setOnClickListener(new BracketScoreListener(this)) ;
    


}
}

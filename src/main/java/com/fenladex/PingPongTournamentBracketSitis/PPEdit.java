/*
 * Shows one bracket meeting for score editing. onCreate picks a screen orientation and copies
 * sixteen string extras from the launching intent into fields. It writes nine of those values into
 * the layout's views, then hands this activity to a SaveScoreClickListener on the save button. The
 * fields that never reach a view (memberId, memWinner, memLoser and the in/out values) stay on the
 * instance, where the listener can reach them through the activity reference.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class PPEdit extends Activity{
	EditText score1Edit;
	EditText score2Edit;
	TextView fio1View;
	TextView fio2View;
	
	String member1Fio;
    String member2Fio;
    String memberId,memberNumber;
    String mem1Number,mem2Number;
    String mem1Score,mem2Score;

    TextView number1View;
    TextView number2View;
    TextView numberView;
    TextView roundView;
    TextView updownView;
    String memWinner;
    String memLoser;
    String memRound,memUpdown;
    String memIn1,memIn2;
    String memOut1,memOut2;
    
	Intent intent;
	private Button saveButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);	 
		// A true PingPongScore.landscape flag requests sensor portrait and a false one requests
		// sensor landscape; both branches load the same editbr layout.
		if (PingPongScore.landscape){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);			
			setContentView(R.layout.editbr);

		}
		else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			setContentView(R.layout.editbr);
			}
		intent = getIntent();
	    Bundle extras = getIntent().getExtras(); 
	    // Without extras every string field stays null, and the views below are then given null
	    // text.
	    if (extras != null) {
	        member1Fio = extras.getString("member1_fio");
	        member2Fio = extras.getString("member2_fio");
	        memberId = extras.getString("memberID");
	        memberNumber = extras.getString("memberNumber");
	        mem1Number = extras.getString("mem1_number");
	        mem2Number = extras.getString("mem2_number");	        
	        mem1Score = extras.getString("mem1_score");
	        mem2Score = extras.getString("mem2_score");
	        memWinner = extras.getString("memWinner");
	        // The loser is read under the key memLosier, so the sender must use that exact
	        // spelling.
	        memLoser = extras.getString("memLosier");
	        memRound = extras.getString("memRound");
	        memUpdown = extras.getString("memUpdown");
	        memIn1 = extras.getString("mem_in1");
	        memIn2 = extras.getString("mem_in2");
	        memOut1 = extras.getString("mem_out1");
	        memOut2 = extras.getString("mem_out2");
	    }

		fio1View = (TextView)findViewById(R.id.fio1);
		fio2View = (TextView)findViewById(R.id.fio2);
		score1Edit = (EditText)findViewById(R.id.score1);
		score2Edit = (EditText)findViewById(R.id.score2);
		number1View = (TextView) findViewById(R.id.number1);
		number2View = (TextView) findViewById(R.id.number2);
		numberView = (TextView) findViewById(R.id.number);
		roundView = (TextView) findViewById(R.id.round);
		updownView = (TextView) findViewById(R.id.updown);
	    
		fio1View.setText(member1Fio);
		fio2View.setText(member2Fio);
		score1Edit.setText(mem1Score);
		score2Edit.setText(mem2Score);
		number1View.setText(mem1Number);
		number2View.setText(mem2Number);
		numberView.setText(memberNumber);
		roundView.setText(memRound);
		updownView.setText(memUpdown);
		
	    saveButton = (Button) findViewById(R.id.buttonsave);   
        // The listener receives this activity, so the views and fields assigned above are what it
        // has to work with once the button is clicked.
        saveButton.setOnClickListener( new SaveScoreClickListener(this));
	}
	
}

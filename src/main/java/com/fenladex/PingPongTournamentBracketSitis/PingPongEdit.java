/*
 * Lets the user enter two scores. onCreate empties both fields, fills them from the score1 and
 * score2 int extras when any extras exist, and attaches a ScoreTextWatcher that limits each field
 * to 0..1000. It then gives this activity to a ScoreOkClickListener on the save button.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class PingPongEdit extends Activity{
	EditText score1Edit;
	EditText score2Edit;
	Intent intent;
	Button saveButton;
	
	/**
	 * Each call adds another watcher to the field's listener list, so calling it twice on one
	 * field stacks two watchers.
	 */
	private void addRangeWatcher(EditText editText, int low, int high) {
		editText.addTextChangedListener(new ScoreTextWatcher(this,low,high,editText));
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		if (PingPongScore.landscape){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);			
			setContentView(R.layout.edit);
		}
		else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			setContentView(R.layout.edit);
			}
		intent = getIntent();
		score1Edit = (EditText)findViewById(R.id.score1);
		score2Edit = (EditText)findViewById(R.id.score2);
		score1Edit.setText("", TextView.BufferType.EDITABLE);
		score1Edit.getText().clear();
		score2Edit.setText("", TextView.BufferType.EDITABLE);
		score2Edit.getText().clear();
	    saveButton = (Button) findViewById(R.id.buttonsave);

		Bundle extras = intent.getExtras(); 
		if (extras != null) {
			// getInt returns 0 for a missing key, so extras that lack score1 still show "0".
			Integer score1=extras.getInt("score1");
		    score1Edit.setText(""+score1);
		    Integer score2=extras.getInt("score2");
		    score2Edit.setText(""+score2);
		}
		// Watchers are attached after the initial setText calls, so filling the fields does not
		// pass through the range check.
		addRangeWatcher(score1Edit,0,1000);
		addRangeWatcher(score2Edit,0,1000);
		saveButton.setOnClickListener( new ScoreOkClickListener(this));
	}
	
}

/*
 * Edits or deletes one member. onCreate opens a BracketDatabase, fills the name and rating fields
 * from intent extras and parses the member id, and this activity then handles both button clicks
 * itself. Either action writes through the database and returns to PingPongTournamentBracket;
 * onDestroy closes the database opened in onCreate.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class PPModifyMember extends Activity implements View.OnClickListener{
    private EditText nameEdit;
    private EditText ratingEdit;
    private Button updateButton,deleteButton;
    BracketDatabase database;
    private long memberId;

    public void openBracket(){
    	// FLAG_ACTIVITY_CLEAR_TOP brings back an existing bracket activity in the task and closes
    	// the activities stacked above it, including this one.
    	Intent bracketIntent = new Intent(getApplicationContext(),PingPongTournamentBracket.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	startActivity(bracketIntent);
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by view id, and the rating is passed to updateMember as the raw
        // text without parsing.
        switch (v.getId()) {
            case R.id.update_bt_id:
                String memName = nameEdit.getText().toString();
                String rating = ratingEdit.getText().toString();
                database.updateMember(memberId, memName,rating);
                openBracket();
                break;

            case R.id.delete_bt_id:
                database.deleteMember(memberId);
                openBracket();
                break;
        }
    	
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modifymember);
        database= new BracketDatabase(this);
        database.open();
        nameEdit = (EditText) findViewById(R.id.edit_mem_id);
        ratingEdit = (EditText) findViewById(R.id.edit_rating);
        updateButton = (Button) findViewById(R.id.update_bt_id);
        deleteButton = (Button) findViewById(R.id.delete_bt_id);
        
        Intent intent = getIntent();
        String id = intent.getStringExtra("memberID");
        String name = intent.getStringExtra("memberName");
        String rating = intent.getStringExtra("memberRating");
       
        // The memberID extra must be a decimal number string; a missing or non-numeric value makes
        // Long.parseLong throw, and onCreate does not finish.
        memberId = Long.parseLong(id); 
        nameEdit.setText(name);
        ratingEdit.setText(rating);

        updateButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        database.close();
    }

 
}

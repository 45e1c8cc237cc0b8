/*
 * Adds a player: the typed name and rating are stored through a BracketDatabase that is opened in
 * onCreate and closed in onDestroy, and then the PingPongTournamentBracket screen is brought back.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class PPAddMember extends Activity implements View.OnClickListener {
	
BracketDatabase memberStore;

EditText nameField;
EditText ratingField;

Button addButton; 

@Override
public void onClick(View v) 
{
    switch (v.getId()) 
    {
    case R.id.add_bt_id:
   
    	String   name = nameField.getText().toString();
    	String   memrating = ratingField.getText().toString();
		// Only an empty rating defaults to 0; any other non-digit text makes Integer.valueOf
		// throw. The name is passed as typed, even when empty.
		int      mr = (!memrating.isEmpty() ? Integer.valueOf(memrating): 0);
        memberStore.addMember(name,mr);
    	// When PingPongTournamentBracket is already in the task, FLAG_ACTIVITY_CLEAR_TOP returns
    	// to it and finishes the activities above it, including this one.
    	startActivity(new Intent(this, PingPongTournamentBracket.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        break;
        
     default: 
     break;
        }
}
    

@Override
protected void onCreate(Bundle savedInstanceState) 
{      
     super.onCreate(savedInstanceState);
     setContentView(R.layout.addmember);
     nameField = (EditText) findViewById(R.id.member_et_id);
     ratingField = (EditText) findViewById(R.id.member_rating);
     addButton = (Button) findViewById(R.id.add_bt_id);
    
     // The store must be open before any click reaches addMember; onDestroy closes it.
     memberStore = new BracketDatabase(this);     
     memberStore.open(); 
      
     addButton.setOnClickListener(this);
   	 
}

@Override
protected void onDestroy()
{
     super.onDestroy();
     memberStore.close();
}

}

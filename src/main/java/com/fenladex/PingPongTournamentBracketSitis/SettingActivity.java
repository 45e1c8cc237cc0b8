/*
 * Lets the user pick the ratingduo and setsys options with two radio groups. The saved choices are
 * restored on start, and changes are persisted through saveSetting to both the shared preferences
 * and the settable row.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class SettingActivity extends Activity {

	RadioGroup ratingGroup;
	RadioGroup systemGroup;
	private int ratingDuo;
	private int setSystem;
		

		
		
		/**
		 * settingColumn serves as both the preference key and the settable column name, so it must
		 * exist in both. Only the row with id 1 in database PPSS is updated.
		 */
		final void saveSetting(String settingColumn, int settingValue) {
			SharedPreferences settings =getSharedPreferences("settings", MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt(settingColumn,settingValue);
            editor.apply();
			
			SQLiteDatabase sdb = openOrCreateDatabase("PPSS", MODE_PRIVATE, null);
	    	String sql2 = "UPDATE settable set "+settingColumn+"="+String.valueOf(settingValue)+" where id=1;";
			sdb.execSQL(sql2);
			
			sdb.close();
		}
		
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
		        
		        super.onCreate(savedInstanceState);
		        SharedPreferences settings = getApplicationContext()
						.getSharedPreferences("settings", MODE_PRIVATE);			
					ratingDuo = settings.getInt("ratingduo", 0);
					setSystem = settings.getInt("setsys", 0);
		setContentView(R.layout.setting);               
		        ratingGroup = (RadioGroup)findViewById(R.id.ratingduo);                
		        ((RadioButton)ratingGroup.getChildAt(ratingDuo)).setChecked(true);                
		        // The listener is attached after the restored button is checked, so restoring
		        // doesn't fire it. The stored value serves as the child index, so it must name an
		        // existing button; this applies to both groups.
		        ratingGroup.setOnCheckedChangeListener(new RatingDuoCheckListener(this));
		      		                
		        systemGroup = (RadioGroup)findViewById(R.id.xansys);      
		        ((RadioButton)systemGroup.getChildAt(setSystem)).setChecked(true);                
		        systemGroup.setOnCheckedChangeListener(new SetSystemCheckListener(this));
		       
		}
		
}

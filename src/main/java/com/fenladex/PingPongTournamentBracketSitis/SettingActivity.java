package com.fenladex.PingPongTournamentBracketSitis;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Lets the user pick the rating mode and the bracket system. Each change is saved at once.
 */
public class SettingActivity extends Activity {

	RadioGroup ratingGroup;
	RadioGroup setupGroup;
	private int ratingDuo;
	private int setSystem;
		

		
		
		/**
		 * settingColumn is both the preference key and the settable column name, so it must exist
		 * under the same name in both. Only row id=1 of database PPSS is updated.
		 */
		final void saveSetting(String settingColumn, int settingValue) {
			SharedPreferences savedMessageDetails =getSharedPreferences("settings",0);
			SharedPreferences.Editor editor = savedMessageDetails.edit();
			editor.putInt(settingColumn,settingValue);
            editor.apply();
			
			SQLiteDatabase sdb = openOrCreateDatabase("PPSS", 0, null);
	    	String sql2 = "UPDATE settable set "+settingColumn+"="+String.valueOf(settingValue)+" where id=1;";
			sdb.execSQL(sql2);
			
			sdb.close();
		}
		
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
		        
		        super.onCreate(savedInstanceState);
		        SharedPreferences settings = getApplicationContext()
						.getSharedPreferences("settings", 0);			
					ratingDuo = settings.getInt("ratingduo", 0);
					setSystem = settings.getInt("setsys", 0);
		setContentView(R.layout.setting);               
		        ratingGroup = (RadioGroup)findViewById(R.id.ratingduo);                
		        ((RadioButton)ratingGroup.getChildAt(ratingDuo)).setChecked(true);                
		        ratingGroup.setOnCheckedChangeListener(new RatingDuoCheckListener(this));
		      		                
		        setupGroup = (RadioGroup)findViewById(R.id.xansys);      
		        ((RadioButton)setupGroup.getChildAt(setSystem)).setChecked(true);                
		        setupGroup.setOnCheckedChangeListener(new SetSystemCheckListener(this));
		       
		}
		
}

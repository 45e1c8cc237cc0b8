/*
 * Runs the main screen: a member list bound to BracketDatabase through SimpleCursorAdapter, plus
 * an options menu that draws the bracket and opens the other screens. onCreate opens the database,
 * seeds the settings preferences and bracket on first launch, and binds the list. The draw item
 * rereads ratingduo and setsys, renumbers members, refreshes the list and rebuilds the bracket
 * tables with the chosen system. Screens started with request code 11 trigger a list requery when
 * they return, and onDestroy closes the database.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

public class PingPongTournamentBracket extends BaseLicenseActivity {
	BracketDatabase db;
	private ListView memberList;
	private Button addButton;
	/**
	 * Copies of the ratingduo and setsys preferences, reread before each draw.
	 */
	private int ratingDuo;
	private int setSystem;
	View firstAdView;
	View secondAdView;
	
    com.a.a.a.a.d checker; 
    com.a.a.a.a.a receiver; 
    
    TextView titleText;
	TextView subtitleText;
	TextView infoText;	
	/**
	 * Shows result in a plain alert whose OK button only dismisses it.
	 */
	void hideProgressLater(String result) {
	    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
	    alertDialog.setMessage(result);
	    alertDialog.setNeutralButton("OK", null);
	    AlertDialog alert = alertDialog.create();
	    alert.show();
	}
	
	boolean handleResult(com.a.a.a.a.n response) {
		
		response.c();
		return true;				
    	
	}
    
/**
 * Starts false, so on creation both ad views are shown and given click listeners.
 */
boolean adsHidden = false;


    /**
     * Both ad views must already be found before this runs; onCreate calls it right after
     * findViewById.
     */
    public void updateAdVisibility() {
	    firstAdView.setVisibility(adsHidden ? View.GONE : View.VISIBLE);
	    secondAdView.setVisibility(adsHidden ? View.GONE : View.VISIBLE);
	}

    com.a.a.a.a.k licenseCallback2 = new SetupListener(this);
    com.a.a.a.a.i purchaseCallback = new PurchaseListener(this);
    
    @Override
	protected void onActivityResult(
			final int requestCode,
			final int resultCode, 
			final Intent data) {
			// Pass on the activity result to the helper for handling
    		Cursor c2;
    		switch (requestCode) {
    		// Request 11 comes back from BracketKer and PingPongMeeting, and the member list is
    		// requeried so it shows the table's current rows.
    		case 11:
    			String[] from2 = new String[] { "_id", "number", "name","rating","mieste" };
    			int[] to2 = new int[] { R.id.member_id, R.id.member_number, R.id.member_name,R.id.member_rating,R.id.member_mieste };
    			c2 = db.getAllMembers();
    			// The flags constructor exists only from API 11, as in onCreate.
    			SimpleCursorAdapter adapter2 = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
    					? new SimpleCursorAdapter(this, R.layout.rowlist, c2, from2, to2)
    					: new SimpleCursorAdapter(this, R.layout.rowlist, c2, from2, to2,0);
    			
    			adapter2.notifyDataSetChanged();
    			// The new adapter is installed before the old cursor is closed, so the list is
    			// never bound to a closed cursor.
    			Cursor old2 = ((SimpleCursorAdapter) memberList.getAdapter()).getCursor();
    			memberList.setAdapter(adapter2);
    			old2.close();
    			break;

    		// Other codes reach super only when checker is non-null and its a call returns false;
    		// with checker null, nothing is forwarded.
    		default:
    			if (checker != null && !checker.a(requestCode, resultCode, data)) {
        			super.onActivityResult(requestCode, resultCode, data);}
    			break;

	
    	
           }
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLicense();
		 
		 checker = new com.a.a.a.a.d(this,"YOUR_BASE64_PUBLIC_KEY");                                                               
		 checker.a(false);
		 checker.a(new BillingSetupListener(this));
		
		db = new BracketDatabase(this);
		// Opened before the first-run check because resetBracket and insertSettable need it.
		db.open();
		SharedPreferences settings = getApplicationContext()
				.getSharedPreferences("settings", MODE_PRIVATE);
		boolean hasVisited = settings.getBoolean("hasVisited", false);		
		// On first launch only, both options are stored as 0, the flag stops this block from
		// repeating, and a fresh bracket and settable row are created. On later launches the
		// fields take the stored values.
		if (!hasVisited) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("ratingduo", 0);
			editor.putInt("setsys", 0);
			editor.putBoolean("hasVisited", true);
			// commit writes synchronously, so the flag is saved before the database seeding runs.
			editor.commit();
			db.resetBracket();
			db.insertSettable(0, 0);
		} else {
			ratingDuo = settings.getInt("ratingduo", 0);
			setSystem = settings.getInt("setsys", 0);
		}
		setContentView(R.layout.turnir);
		addButton = (Button) findViewById(R.id.addItem);
		memberList = (ListView) findViewById(android.R.id.list);

        firstAdView = findViewById(R.id.ads1);
        secondAdView = findViewById(R.id.ads2);
        updateAdVisibility();
        
        
		addButton.setOnClickListener(new AddItemClickListener(this));
		// Ad click listeners are attached only when ads are shown at creation.
		if (!adsHidden) {
			firstAdView.setOnClickListener(new Ads1ClickListener(this));
		
		secondAdView.setOnClickListener(new Ads2ClickListener(this));
		}
		
	
		Cursor c1 = db.getAllMembers();
		String[] from = { "_id", "number", "name","rating","mieste" };
		int[] to = { R.id.member_id, R.id.member_number, R.id.member_name,R.id.member_rating,R.id.member_mieste };
		SimpleCursorAdapter adapter;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			adapter = new SimpleCursorAdapter(this, R.layout.rowlist, c1, from,
					to);
		} else {
			adapter = new SimpleCursorAdapter(this, R.layout.rowlist, c1, from,
					to, 0);
		}

		adapter.notifyDataSetChanged();
		memberList.setAdapter(adapter);
		memberList.setOnItemClickListener(new ListItemClickListener(this));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each helper is released only if it was created; db was opened in onCreate and is closed
		// last.
		if (receiver != null) unregisterReceiver(receiver);
		if (checker != null) {
			checker.b();
			checker = null;
		}
		db.close();
	}
	
	
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Only unrecognised item ids go to super; handled ones return true.
			boolean callSuper = false;
			String packageName = "";
			int versionCode = 0;
			Cursor c1;

			// Handle item selection
			switch (item.getItemId()) {

			case R.id.draw:
				// Rereads the preferences because SettingActivity writes to the same settings file
				// after onCreate has run.
				SharedPreferences settings = getApplicationContext()
						.getSharedPreferences("settings", MODE_PRIVATE);
				ratingDuo = settings.getInt("ratingduo", 0);
				setSystem = settings.getInt("setsys", 0);
				
				// A ratingduo of 0 selects shuffleNumbers, and any other value selects
				// numberByRating. Ranking finishes before the list is requeried, so the
				// shown ratings and places reflect it.
				if (ratingDuo == 0) {
					db.shuffleNumbers();
				} else {
					db.numberByRating();
				}
				db.clearPlaces();

				c1 = db.getAllMembers();
				String[] from = { "_id", "number", "name","rating","mieste" };
				int[] to = { R.id.member_id, R.id.member_number, R.id.member_name,R.id.member_rating,R.id.member_mieste };

				SimpleCursorAdapter adapter = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
						? new SimpleCursorAdapter(this, R.layout.rowlist, c1, from, to)
						: new SimpleCursorAdapter(this, R.layout.rowlist, c1, from, to,0);

				adapter.notifyDataSetChanged();
				// Same swap as onActivityResult: install the new adapter, then close the old
				// cursor.
				Cursor old = ((SimpleCursorAdapter) memberList.getAdapter()).getCursor();
				memberList.setAdapter(adapter);
				old.close();


				// Bracket tables are cleared after the list refresh and before a system rebuilds
				// them. A setsys outside 0 to 2 runs no build step after clearing.
				db.clearTables();

				// the bracket is built according to the selected system
				switch (setSystem) {
				// The call order differs per system. System 0 advances byes before assigning
				// labels. Systems 1 and 2 assign labels first and then propagate winners. System 2
				// links outputs by xas and also assigns loser places.
				case 0:
					db.createBracket(ratingDuo);
					db.linkOutputs();
					db.advanceByes();
					db.assignLabels();
					db.assignPlacesByRound();

					break;
				case 1:
					db.createBracketWithXas(ratingDuo);
					db.linkOutputs();
					db.assignLabels();
					db.advanceByes();
					db.propagateWinners();
					db.assignPlacesFinal();

					break;
				case 2:
					db.createBracketWithRounds(ratingDuo);
					db.linkOutputsByXas();
					db.assignLabels();
					db.advanceByes();
					db.propagateWinners();
					db.assignPlacesFinal();
					db.assignPlacesLosers();

					break;
				}

				break;

			case R.id.setting:
				startActivity(new Intent(this, SettingActivity.class));
				break;

			case R.id.table:
				startActivityForResult(new Intent(this,
						BracketKer.class), 11);
				break;

			case R.id.meeting:
				startActivityForResult(new Intent(this,
						PingPongMeeting.class), 11);
				break;

			case R.id.score_counter:
				startActivity(new Intent(this, PingPongScore.class));
				break;

			case R.id.saved_matches:
				startActivity(new Intent(this, PingPongListActivity.class));
				break;

			case R.id.cross_table:
				startActivity(new Intent(this, PingPongTable.class));
				break;

			case R.id.database:
				startActivity(new Intent(this, AndroidDatabaseManager.class));
				break;

			
			case R.id.about:
				packageName = "";
				PackageManager manager = this.getPackageManager();
				// If the package can't be found, the dialog shows version 0 and RateCallback gets
				// an empty package name.
				try {
					PackageInfo info = manager.getPackageInfo(
							this.getPackageName(), 0);
					packageName = info.packageName;
					versionCode = info.versionCode;
				} catch (PackageManager.NameNotFoundException e) {
				}

				ActionCallback rateCallback = new RateCallback(this, packageName);
				ActionCallback buyCallback = new BuyCallback(this);
				ActionCallback closeCallback = new CloseCallback(this);
				// Rate is the positive button, close the negative and buy the neutral, following
				// DialogHelper's mapping.
				DialogHelper.showDialog(this, getResources().getString(R.string.app_name)+". "+getResources().getString(R.string.version)+":"+versionCode, rateCallback, closeCallback, getResources().getString(R.string.rate), getResources().getString(R.string.close), getResources().getString(R.string.buy), buyCallback);
				break;
			default:
				callSuper = true;
			}
			if (callSuper) {
				return super.onOptionsItemSelected(item);
			} else {
				return true;
			}
		}

	}

/*
 * A list-screen base class that hands licenseCallback to licenseChecker.a and keeps the outcome in
 * three static flags. initLicense builds the Handler and both license objects before it calls
 * checkLicense, so it must run before checkLicense or hideProgressLater is used. LicenseCallback
 * sets allowed, checking and done. Because the flags are static, every subclass instance sees the
 * same values. onCreateDialog supplies the dialog that LicenseCallback.b opens, and its quit
 * button and any key finish the activity.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.os.Handler;
import android.provider.Settings;

import com.b.a.a.a.a_2;

public abstract class BaseLicenseActivity extends ListActivity {
    /**
     * Starts true, so code that reads it before any result arrives sees the app as allowed; only
     * LicenseCallback.b and c set it false.
     */
    static boolean allowed = true;
    
    static boolean done = false; 
    static boolean checking = false;
    
    Handler handler;
    
    com.b.a.a.a.m licenseCallback;
    
    // Placeholder salt; replace with the app's own random bytes
    private static final byte[] SALT = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
   
    com.b.a.a.a.i licenseChecker;
   
    protected void checkLicense() {
        // Resetting done and checking here matters because they are static and still hold the
        // previous check's values.
        done = false;
        checking = true;
        setProgressBarIndeterminateVisibility(true);
        licenseChecker.a(licenseCallback);
    }

    void hideProgressLater(String s) {        
        handler.post(new HideProgressRunnable(this));
    }

    protected void initLicense() {        
        handler = new Handler();
        String DeviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        licenseCallback = new LicenseCallback(this);
        // The device id, the package name and SALT all go into a_2, so each run on the same device
        // and package passes the same inputs.
        licenseChecker = new com.b.a.a.a.i(this, new com.b.a.a.a.t(this, new a_2(SALT, getPackageName(), DeviceID)), "YOUR_BASE64_PUBLIC_KEY");
        checkLicense();        
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
      // The id is ignored, so any id gets this same non-cancelable dialog; LicenseCallback.b asks
      // for it with showDialog(0).
      return new AlertDialog.Builder(this)
          .setTitle(R.string.unlicensed_dialog_title)
          .setMessage(R.string.unlicensed_dialog_body)
          .setPositiveButton(R.string.buy_button,
              new BuyClickListener(this))
          .setNegativeButton(R.string.quit_button,
              new FinishOnClickListener(this))    
              .setCancelable(false)
              .setOnKeyListener(new FinishOnKeyListener(this))
              .create();
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();       
        // The null check covers an activity that is destroyed before initLicense ran.
        if (licenseChecker != null) licenseChecker.a();
    }
}

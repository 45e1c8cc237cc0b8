/*
 * Shows the tournament bracket in a BracketView inside vertical and horizontal scrolling, and
 * shares it as images from the options menu. For sharing, buildShareUris renders two bitmaps: a
 * player list drawn by buildBracketBitmap from the member table, and the BracketView drawn onto a
 * canvas sized by computeBracketSize from the settable row. Both are inserted into the device
 * image store, and their URIs are handed to an email or WhatsApp send intent. Each helper opens
 * the PPSS database itself and closes it before returning.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.Toast;

import java.util.ArrayList;

public class BracketKer extends Activity {
	
	BracketView bracketView;
	/**
	 * Returns up to two content URIs; any exception while drawing or inserting is swallowed, so
	 * the list may be short or empty.
	 */
	private ArrayList buildShareUris ()
	{
		ArrayList imageUris = new ArrayList();
		// buildBracketBitmap is called twice here and once more below, and each call reruns the
		// member query. Only the sizes from these two calls and the drawing from the third are
		// used.
		Bitmap b = Bitmap.createBitmap(buildBracketBitmap().getWidth(), 
										buildBracketBitmap().getHeight(),Bitmap.Config.ARGB_8888); 

		Canvas c = new Canvas(b); 
		// computeBracketSize puts the height in first and the width in second, so this bitmap is
		// second wide by first tall.
		Bitmap b2 = Bitmap.createBitmap(computeBracketSize().second, 
				computeBracketSize().first,Bitmap.Config.ARGB_8888);
	
		Canvas canvas2 = new Canvas(b2);
		String imgSaved;
		try {
			bracketView.draw(canvas2);
			c.drawBitmap(buildBracketBitmap(),0,0,null);
			c.save();
			bracketView.setDrawingCacheEnabled(false);
			imgSaved = MediaStore.Images.Media.insertImage(
						this.getContentResolver(), b, "MyTableOutput" , null);
			if (imgSaved!= null)
				{
					Uri uriToImage = Uri.parse(imgSaved);
					imageUris.add(uriToImage);
				}

			imgSaved = MediaStore.Images.Media.insertImage(
					this.getContentResolver(), b2, "MyTableOutput2" , null);
			if (imgSaved!= null)
			{
				Uri uriToImage = Uri.parse(imgSaved);
				imageUris.add(uriToImage);

			}
	
		} catch (Exception e) { 
												}
			// A missing image is told, and the share goes on with the images there are.
			if (imageUris.size() < 2)
				Toast.makeText(this, R.string.image_failed, Toast.LENGTH_LONG).show();
			return imageUris;
	}
	
	/**
	 * Returns the pixel size of the bracket drawing, which stays at 1500 by 1500 when settable has
	 * no row 1 or its xas is 8 or less.
	 */
	ScorePair computeBracketSize()
	{
		 ScorePair mScoreBoardSize = new ScorePair();
		
	     SQLiteDatabase db;
	     db = openOrCreateDatabase("PPSS", Context.MODE_PRIVATE, null);	     
		 Cursor c;
	     c = db.rawQuery("select xas,round from settable where id="+ "1", null);

	     mScoreBoardSize.first = 1500;
	     mScoreBoardSize.second = 1500;
	     if (c.moveToFirst()) 
	     {
	    	 String  xasV = c.getString(c.getColumnIndex("xas"));
	    	 String  roundV = c.getString(c.getColumnIndex("round"));
	    	 int     xas = (xasV == null ? 0 : Integer.valueOf(xasV));
	    	 if (xas>8)
	    	 {
	    		 int  round = Integer.valueOf(roundV);
	    		 int  xs = 0;
	    		 // xs counts slots over round-1 rounds, where round i adds 2^i times xas/2^(i+1).
	    		 // With xas 16 and round 3, round 0 adds 8 and round 1 adds 4+4, so xs is 16,
	    		 // giving a height of 2400 and a width of 3*420+420 = 1680.
	    		 for (int i =0; i < (round-1); i++)
	    		 {
	    			 int d = (int) Math.pow(2,i);
	    			 for (int j=1; j <= d; j++)
	    			 {
	    				 xs = xs + (xas/(d*2))	;
	    			 }
	    		 }
	    	 
	    		 mScoreBoardSize.first =	xs* 150;	 
	    		 mScoreBoardSize.second = round * 420 + 420;
	    	 }
	 	}    	
	     c.close();
	     db.close();
	     
	    return mScoreBoardSize;	  
	}
	
	/**
	 * Draws a player list in white bold text on a transparent bitmap 1500 pixels wide, with one
	 * line per member in the order of their mieste value.
	 */
	Bitmap buildBracketBitmap()
	{
		SQLiteDatabase db;
		db = openOrCreateDatabase("PPSS", Context.MODE_PRIVATE, null);		 
		Cursor c;
		// Adding 0 makes SQLite sort mieste numerically rather than as text, so 10 comes after 9.
		c= db.rawQuery("select number,name,mieste from member order by mieste + 0 " , null);
		
		int count=0;
		
		if (c.moveToFirst()) {
			 do {
			 	count++;
			   } while (c.moveToNext());
		}
		
		// The height allows 50 pixels per member plus 250. With 10 members the bitmap is 750 tall,
		// while the rows use 38 each, starting at y 150.
		int y=count*50+150+100;
		Paint p1	= new Paint();
		p1.setAntiAlias(true);
		p1.setColor(Color.WHITE);

		p1.setTextSize(32);
		p1.setStyle(Paint.Style.STROKE);
		
		p1.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL));
		p1.setTypeface(Typeface.create(Typeface.SERIF, Typeface.NORMAL));
		// Each setTypeface replaces the previous one, so the text is drawn in the default bold
		// face.
		p1.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		
		Bitmap b = Bitmap.createBitmap(1500, y, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		
		if (c.moveToFirst()) {
			y=150;
			
			do {
				String   number = c.getString(c.getColumnIndex("number"));
				String   fio = c.getString(c.getColumnIndex("name"));
				String   mieste = c.getString(c.getColumnIndex("mieste"));
				String  memberLine = mieste+"      "+ fio+ " ("+number+")";
		        canvas.drawText(memberLine, 500,y, p1);
				y=y+38;
			
			
				} while (c.moveToNext());
			}
			
		c.close();
		db.close();
		return b;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// BracketView draws itself; the two scroll views let a drawing larger than the screen be
		// panned both ways.
		bracketView = new BracketView(this);

		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(bracketView);
		HorizontalScrollView hScrollView = new HorizontalScrollView(this);
		hScrollView.addView(scrollView);
		
		setContentView(hScrollView);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.kermenu, menu);
		return true;
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) 
        {
            case R.id.sendemail:

                String[] emails = new String[]{getResources().getString(R.string.enteremail)};
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("image/png");
                intent.putExtra(Intent.EXTRA_EMAIL, emails);
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.entersubject));
                // buildShareUris runs synchronously here, rendering and storing both images before
                // the chooser appears.
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, buildShareUris());
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.emailsending)));
                return true;

            case R.id.sendtowhat:
            	
                PackageManager pm = getPackageManager();

                try {
                     String appName = "com.whatsapp";
                     Intent whatsapp = new Intent(Intent.ACTION_SEND);
                     whatsapp.setType("image/png");
                     // getPackageInfo throws NameNotFoundException when WhatsApp is not installed,
                     // which ends this case without sharing.
                     pm.getPackageInfo(appName, PackageManager.GET_META_DATA);
                     whatsapp.setPackage("com.whatsapp");
                	 whatsapp.putParcelableArrayListExtra(Intent.EXTRA_STREAM, buildShareUris());
                    
                     startActivity(Intent.createChooser(whatsapp, "Share with"));

                     return true;
                 } catch (PackageManager.NameNotFoundException e) {
                        return true;
                 }
                 
            default:
                return super.onOptionsItemSelected(item);
        }
    }
	
}

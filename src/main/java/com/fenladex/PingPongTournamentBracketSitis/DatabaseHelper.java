/*
 * Owns the SQLite file PPSS at version 1 and the schemas of its five tables: member, meeting,
 * PingPongScoreTable, bracket and settable. onCreate builds four of them; settable is made only by
 * createSetTable, which must run before anything reads setsys. The static recreate methods drop
 * one table and create it again empty, which erases its rows. runQuery runs any SQL on the
 * writable database and reports the result in a two-slot list instead of throwing.
 * SaveScoreClickListener opens the same PPSS file directly, without this helper.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {	
	
	public DatabaseHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);       
    }
	
	public static void recreateMeetingTable(SQLiteDatabase db){
		db.execSQL("DROP TABLE IF EXISTS meeting");
		// The DROP runs first, so IF NOT EXISTS always creates the table here and every meeting
		// row is lost.
		db.execSQL("create table  IF NOT EXISTS meeting(" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"number INTEGER , " +
				"circle INTEGER , " +
				"member1 INTEGER , " +
				"member2 INTEGER , " +
				"meeting_info TEXT );");
	}
	
	public static void recreatePingPongScoreTable(SQLiteDatabase db){
		db.execSQL("DROP TABLE IF EXISTS PingPongScoreTable");
		// PingPongScoreTable has no primary key, so several rows can share one id.
		db.execSQL("create table  IF NOT EXISTS PingPongScoreTable(" +
				"id INTEGER , " +
				"score1 INTEGER , " +
				"score2 INTEGER" +
				");");		
	}
	
	public static void recreateBracketTable(SQLiteDatabase db){
		db.execSQL("DROP TABLE IF EXISTS bracket");
		// These columns are the same as in createBracketTable and onCreate, so a change to the
		// bracket schema has to be made in all three places.
		db.execSQL("create table  IF NOT EXISTS bracket ( " +
		           "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
		           "number INTEGER , " +
		           "in1 INTEGER , " +
		           "in2 INTEGER , " +
		           "out1 INTEGER , " +
		           "out2 INTEGER , " +
		           "round INTEGER , " +
		           "updown INTEGER , " +
		           "xas INTEGER , " +
		           "rround INTEGER , " +
		           "mieste INTEGER , " +
		           "member1 INTEGER , " +
		           "member2 INTEGER , " +
		           "mems1 INTEGER , " +
		           "mems2 INTEGER , " +
		           "member1_score INTEGER , " +
		           "member2_score INTEGER , " +
		           "winner INTEGER , " +
		           "losier INTEGER , " +
		           "xay TEXT   " +
				   "); ");
	}

	/**
	 * Slot 0 holds the result cursor, positioned on its first row, only when the query returned
	 * rows; otherwise slot 0 stays null. Slot 1 always holds a one-column MatrixCursor with
	 * "Success" or the exception message. The caller owns the slot 0 cursor and must close it.
	 */
	public ArrayList runQuery(String mquery){		
		SQLiteDatabase db = this.getWritableDatabase();
						
		// Both slots are filled with null first so that the set(0) and set(1) calls below have
		// indices to replace.
		ArrayList mreturn = new ArrayList(2);
				
		MatrixCursor mc=new MatrixCursor(new String[] {"message"});
		
		mreturn.add(null);
		mreturn.add(null);
		
		try		
		{			
			Cursor cursor;			
			cursor = db.rawQuery(mquery, null);
			mc.addRow(new Object[] { "Success" });
			mreturn.set(1, mc);			
			if (cursor!=null && cursor.getCount()>0){
				mreturn.set(0, cursor);
				cursor.moveToFirst();
			} else if (cursor!=null) {
				cursor.close();
			}			
		}
		catch(Exception e){
			Log.d("printing exception",e.getMessage());
		 // Set the cursor
			mc.addRow(new Object[] { ""+e.getMessage()+"" });
			mreturn.set(1, mc);
		}

		return mreturn;		
	}
	
	/**
	 * Unlike recreateBracketTable, this keeps existing rows; IF NOT EXISTS makes it do nothing
	 * when bracket already exists.
	 */
	public void createBracketTable(SQLiteDatabase db){
		db.execSQL("create table  IF NOT EXISTS bracket ( " +
		           "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
		           "number INTEGER , " +
		           "in1 INTEGER , " +
		           "in2 INTEGER , " +
		           "out1 INTEGER , " +
		           "out2 INTEGER , " +
		           "round INTEGER , " +
		           "updown INTEGER , " +
		           "xas INTEGER , " +
		           "rround INTEGER , " +
		           "mieste INTEGER , " +
		           "member1 INTEGER , " +
		           "member2 INTEGER , " +
		           "mems1 INTEGER , " +
		           "mems2 INTEGER , " +
		           "member1_score INTEGER , " +
		           "member2_score INTEGER , " +
		           "winner INTEGER , " +
		           "losier INTEGER , " +
		           "xay TEXT   " +
				   "); ");
	}

	public void createSetTable(SQLiteDatabase db){		
		// settable is created neither in onCreate nor in onUpgrade, so this is the only place in
		// this class that builds it; SaveScoreClickListener reads setsys from its row with id=1.
		db.execSQL("create table  IF NOT EXISTS settable(" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"id INTEGER , " +
				"number INTEGER , " +
				"xas INTEGER , " +
				"xasmem INTEGER , " +
				"mieste INTEGER , " +
				"round INTEGER , " +
				"meeting INTEGER , " +
				"ratingduo INTEGER , " +
				"setsys INTEGER  " +
				");");	
	}	
	
	/**
	 * Raising this number makes onUpgrade run on existing databases, which drops four tables and
	 * loses their data.
	 */
	static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "PPSS";
    
	@Override
	public void onCreate(SQLiteDatabase db) {				
		// member.mieste is TEXT, while bracket.mieste is INTEGER; SaveScoreClickListener copies
		// bracket values into it.
		db.execSQL("create table  IF NOT EXISTS  member(" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"number INTEGER , " +
				"name TEXT NOT NULL , " +
				"rating INTEGER DEFAULT 0 , " +
				"mieste TEXT );");
		db.execSQL("create table  IF NOT EXISTS meeting(" +
		           "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
		           "number INTEGER , " +
		           "circle INTEGER , " +
		           "member1 INTEGER , " +
		           "member2 INTEGER , " +
		           "meeting_info TEXT );");
		db.execSQL("create table  IF NOT EXISTS PingPongScoreTable(" +
				   "id INTEGER , " +
				   "score1 INTEGER , " +
				   "score2 INTEGER" +
				   ");");
		db.execSQL("create table  IF NOT EXISTS bracket ( " +
		           "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
		           "number INTEGER , " +
		           "in1 INTEGER , " +
		           "in2 INTEGER , " +
		           "out1 INTEGER , " +
		           "out2 INTEGER , " +
		           "round INTEGER , " +
		           "updown INTEGER , " +
		           "xas INTEGER , " +
		           "rround INTEGER , " +
		           "mieste INTEGER , " +
		           "member1 INTEGER , " +
		           "member2 INTEGER , " +
		           "mems1 INTEGER , " +
		           "mems2 INTEGER , " +
		           "member1_score INTEGER , " +
		           "member2_score INTEGER , " +
		           "winner INTEGER , " +
		           "losier INTEGER , " +
		           "xay TEXT   " +
				   "); ");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// settable is not dropped here, so it keeps its rows across an upgrade while the other
		// four tables are rebuilt empty.
		db.execSQL("DROP TABLE IF EXISTS member");
		db.execSQL("DROP TABLE IF EXISTS meeting");
		db.execSQL("DROP TABLE IF EXISTS PingPongScoreTable");
		db.execSQL("DROP TABLE IF EXISTS bracket");		
		this.onCreate(db);
	}
}

/*
 * Saves a finished bracket match from the PPEdit screen into the PPSS database and moves both
 * players on. It reads both scores and the match number, and on a tie or an empty field it
 * finishes without writing. Otherwise it stores the scores, winner and losier on the match row and
 * puts the winner into the match named by memOut1. It then branches on setsys from settable:
 * system 0 only assigns final places, while systems 1 and 2 also carry the winner past the next
 * bye matches and send the loser along the path starting at memOut2.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;

import java.util.Date;

class SaveScoreClickListener implements View.OnClickListener {
    final PPEdit activity;

    SaveScoreClickListener(PPEdit activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        String sscore1 = activity.score1Edit.getText().toString().trim();
        String sscore2 = activity.score2Edit.getText().toString().trim();
        int score1, score2;
        
        String sinn = activity.numberView.getText().toString();
        // The match number must be numeric text; Integer.valueOf throws on anything else before
        // any write happens.
        int inn = Integer.valueOf(sinn).intValue();
        
         // An empty field becomes 0 here only so that score1 is assigned; the isEmpty checks below
         // still keep it from being saved.
         if (sscore1.matches("")) {      
            score1 = 0;      
        } else {         
           score1 = Integer.parseInt(sscore1);                 
         }
        if (sscore2.matches("")) {      
            score2 = 0;       
        } else {         
          score2 = Integer.parseInt(sscore2);               
        }
        
        // A tie or an empty field writes nothing, and the screen still returns RESULT_OK.
        if (score1 == score2 || sscore1.isEmpty() || sscore2.isEmpty() ) {
          activity.setResult(Activity.RESULT_OK, activity.intent);
          activity.finish();
        } else {
               
         String winner = "";
         String loser = "";
         // Scores 11 and 7 make mem1Number the winner.
         if (score1 > score2){
            winner = activity.mem1Number;
            loser = activity.mem2Number;
         } else {
            winner = activity.mem2Number;
            loser = activity.mem1Number;              
         }
                     
         Long time = (new Date()).getTime();
        
            // This is the same PPSS file that DatabaseHelper manages, opened directly; it is
            // closed at the end of this branch.
            SQLiteDatabase mydatabase = activity.openOrCreateDatabase("PPSS",Context.MODE_PRIVATE,null);
        
            // sscore1 and sscore2 are written as typed and trimmed, not as the parsed ints.
            mydatabase.execSQL("UPDATE bracket set member1_score="+ sscore1 +
                    ", member2_score="+ sscore2 +
                    ",winner="+ winner +
                    ",losier="+ loser +" where number="+ sinn +";");             

            // An odd match number fills member1 of the next match and an even one fills member2,
            // so match 3 fills member1 and match 4 fills member2 of the match in memOut1.
            if ((inn)%2 == 1) {
              mydatabase.execSQL("UPDATE bracket set member1="+ winner +" where number="+ activity.memOut1 +";");
            }
            else {
              mydatabase.execSQL("UPDATE bracket set member2="+ winner +" where number="+ activity.memOut1 +";");
            }
        
            int setsys = 0;
            String mquery = "";
            String ssetsys = "";
        
            // settable needs a row with id=1; without it ssetsys stays empty and Integer.valueOf
            // throws, after the bracket rows above have already been updated.
            Cursor cursor = mydatabase.rawQuery("SELECT setsys FROM settable where id=1",null);                                                 
            if (cursor.moveToFirst()) {
              ssetsys = cursor.getString(cursor.getColumnIndex("setsys"));
            }
            cursor.close();
            setsys = Integer.valueOf(ssetsys);
            
            // A setsys other than 0, 1 or 2 skips all placement, and only the updates above
            // remain.
            switch (setsys) {
              case  0:
                       // mieste>0 marks a match that decides final places; with no such row mout
                       // stays 0 and no one is placed.
                       cursor = mydatabase.rawQuery("select mieste from bracket where number="+sinn+" and mieste>0 ;",null);                                
                       String smout="";
                       int mout=0;
                    if (cursor.moveToFirst()){
                      smout = cursor.getString(cursor.getColumnIndex("mieste"));
                      mout = Integer.valueOf(smout);                                
                    }
                    cursor.close();
             
                if (mout>0) {
                   // The loser takes the mieste place, and when that place is 2 the winner gets 1,
                   // so a match with mieste 2 hands out places 2 and 1.
                   mydatabase.execSQL("update member set mieste="+smout+" where number = "+loser+" ;");
                   if (mout==2) mydatabase.execSQL("update member set mieste = 1 where number = "+winner+" ;");
                }                                      
                break;
          
              case  1:
              case  2:

               // walk the winner up the bracket through the following matches
               mout = Integer.valueOf(activity.memOut1);
               String mout1 = "";
               int nextOut;
               // Follows out1 from memOut1 until out1 is 0 or a match has both mems1 and mems2
               // null, one still to be played, where the winner waits.
               while (mout != 0) {
                 cursor = mydatabase.rawQuery("select out1,mems1,mems2,mieste from bracket where number="+mout,null);                                
                 String mems1="";String mems2="";
                 nextOut = 0;
                 // A missing match row leaves mems1 and mems2 as empty strings rather than null,
                 // so the loop does not break; nextOut stays 0 and the walk ends after this pass.
                 if (cursor.moveToFirst()){
                  nextOut = Integer.valueOf(cursor.getString(cursor.getColumnIndex("out1")));
                  mout1 = cursor.getString(cursor.getColumnIndex("mieste"));
                  mems1 = cursor.getString(cursor.getColumnIndex("mems1"));
                  mems2 = cursor.getString(cursor.getColumnIndex("mems2"));  
                 }                
               cursor.close();  
               if (mems1 == null && mems2 == null) break;
               // the winner passes every match on the way that has a bye
               mydatabase.execSQL("UPDATE bracket set winner="+ winner +" where number="+ mout +";");                              
               // The parity of mout puts the winner into member1 or member2 of nextOut; a nextOut
               // of 0 ends the walk after this match.
               if (nextOut>0)
                   if ((mout)%2 == 1) { 
                      mydatabase.execSQL("UPDATE bracket set member1="+ winner +" where number="+ nextOut +";");
                   }
                   else {
                      mydatabase.execSQL("UPDATE bracket set member2="+ winner +" where number="+ nextOut +";");
                   }               

               // A passed match that carries a mieste value gives the winner that place directly.
               if (mout1 != null)
                   mydatabase.execSQL("update member set mieste="+mout1+" where number = "+winner+" ;");               
               mout = nextOut;
               }
              
               Integer.valueOf(activity.memOut2);
               // soutur is the number of the match the loser has just left, starting with inn; its
               // parity picks the slot in outur.
               int soutur = inn;
               String outur = activity.memOut2;
               int mm=0;
               int sxas=0; 

               // move the loser along the losers' path
               do {                                                        
                  mquery = "select mems1,mems2,out1,out2,mieste,xas from bracket where number="+outur+";";
                  Log.i("PPEditXAS","mquery=" + mquery);
                                    
                  cursor = mydatabase.rawQuery(mquery,null);
                  mm=0;
                  // If outur has no row, mm stays 0 and the do-while ends.
                  if (cursor.moveToFirst()) {
                    String smems1 = cursor.getString(cursor.getColumnIndex("mems1"));
                    String smems2 = cursor.getString(cursor.getColumnIndex("mems2"));
                    String sout = cursor.getString(cursor.getColumnIndex("out1"));
                    String sspp = cursor.getString(cursor.getColumnIndex("xas"));
                    String mieste = cursor.getString(cursor.getColumnIndex("mieste"));                    
                    cursor.close();
                    
                    int iout = Integer.valueOf(sout);
                    sxas = Integer.valueOf(sspp);                                    
                    
                    Log.i("PPEditXAS","inu=" + inn);
                    Log.i("PPEditXAS","mout=" + sout);
                    Log.i("PPEditXAS","sxas=" + sxas);
                    Log.i("PPEditXAS","soutur=" + soutur);
                    
                    // The loser takes member1 when soutur is odd and member2 when it is even; mm
                    // is then read from the opposite side's mems value.
                    if ((soutur)%2 == 1) {
                      mydatabase.execSQL("UPDATE bracket set member1="+ loser +" where number="+ outur +";");
                      if (smems2 == null)
                        mm = 0; else
                        mm = Integer.valueOf(smems2);                         
                    }
                    else {
                      mydatabase.execSQL("UPDATE bracket set member2="+ loser +" where number="+ outur +";");
                      if (smems1 == null)
                        mm = 0; else
                        mm = Integer.valueOf(smems1);                                
                    }

                    // With mm at 0 the loser stays in outur; otherwise the loser is also recorded
                    // as outur's winner and may move on.
                    if (mm == 0) break;                     
                    mydatabase.execSQL("UPDATE bracket set winner="+ loser +" where number="+ outur +";");                             
                    int mieste1;

                    if (mieste == null)
                      mieste1 = 0; else
                      mieste1 = Integer.valueOf(mieste);
                                      
                    Log.i("PPEditXAS","mm=" + mm);
                    // soutur becomes outur so that the next step takes its parity from this
                    // match's number.
                    soutur = Integer.valueOf(outur);
                    if (mieste1 > 0) mydatabase.execSQL("update member set mieste="+mieste1+" where number = "+loser+" ;");
                    
                    // The walk goes on through out1 only while xas is not 1 and out1 is non-zero,
                    // and it stops here even when mm is non-zero.
                    if (sxas!=1 && iout!=0)
                      outur = sout; else
                      break;
                  }
                } while ( mm != 0);
                cursor.close();
                    
               // The final places for match inn are read after both walks, so they overwrite any
               // mieste the walks gave these two players.
               cursor = mydatabase.rawQuery("select mieste,xas from bracket where number="+sinn+" and mieste>0 ;",null);                                
               smout="";
               mout=0;
               sxas=0;
               if (cursor.moveToFirst()){
                 smout = cursor.getString(cursor.getColumnIndex("mieste"));
                 mout = Integer.valueOf(smout);                            
                 sxas = Integer.valueOf(cursor.getString(cursor.getColumnIndex("xas")));
               }
                        
                cursor.close(); 
                
                if (mout>0) {
            
                  // For setsys 1, or for a match with xas 1, both players are placed: the winner
                  // at mieste and the loser one place lower, so mieste 3 gives 3 and 4. In setsys
                  // 2 without xas 1, only the loser is placed.
                  if (setsys==1 || sxas==1) {
                    mydatabase.execSQL("update member set mieste="+smout+" where number = "+winner+" ;");
                    mydatabase.execSQL("update member set mieste="+String.valueOf(mout+1)+" where number = "+loser+" ;");
                  } else {
                    mydatabase.execSQL("update member set mieste="+smout+" where number = "+loser+" ;");
                  }                
                }
     
              break;
            }       
            // This runs only on the save path; the early branch never opened the database.
            mydatabase.close();
      }
      // A saved result returns RESULT_OK with activity.intent.
      activity.setResult(Activity.RESULT_OK, activity.intent);
      activity.finish();
  }
}

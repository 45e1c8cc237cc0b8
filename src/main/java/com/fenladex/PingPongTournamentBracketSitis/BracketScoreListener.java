/*
 * Saves the result of one bracket match when the score button is pressed: it reads two scores and
 * the match number from the BrEdit screen and writes to the PPSS SQLite database. The higher score
 * decides which of the match's two member numbers wins and which loses. The match row gets both
 * scores, the winner and the loser, and the winner is copied into the out1 match. The settable row
 * id=1 then sets how much more changes: setsys 0 only gives places (mieste) to members, while 1
 * and 2 also pass the winner and loser through matches that have a bye before giving places. Both
 * the tie path and the save path finish the screen with RESULT_OK.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import java.util.Date;

/**
 * Reads its views and match fields (mem1Number, mem2Number, out1, out2, intent) from the BrEdit
 * screen passed in, and finishes that screen.
 */
class BracketScoreListener implements View.OnClickListener {
    final BrEdit activity;
    BracketScoreListener (final BrEdit _activity ) {
        activity = _activity;
    }
    @Override
    public void onClick(View v) {
        String z;
        String textscore1 = " ";
        String textscore2 = " ";
        textscore1=activity.score1View.getText().toString().trim();
        textscore2=activity.score2View.getText().toString().trim();
        z=activity.numberView.getText().toString();
        // Integer.valueOf throws NumberFormatException on non-numeric text. The parity of nummm
        // later picks the member1 or member2 slot in follow-on matches.
        int nummm=Integer.valueOf(z);
        int score1=0;
        int score2=0;
        String mieste="";
        int mieste1=0;
        // matches("") is true only for an empty string, so an empty field leaves the score at 0.
        // Text that is not a number makes parseInt throw.
        if (!textscore1.matches("")) {
            score1 = Integer.parseInt(textscore1);
        }
        if (!textscore2.matches("")) {
            score2 = Integer.parseInt(textscore2);
        }
        // A tie or a missing score writes nothing to the database, and still returns RESULT_OK.
        if (score1 == score2 || textscore1.isEmpty() || textscore2.isEmpty()) {
            activity.setResult(Activity.RESULT_OK, activity.intent);
            activity.finish();
        } else {
            String winner;
            String losier;
            // Example: score1 11 and score2 7 make mem1Number the winner and mem2Number the loser.
            if (score1 > score2) {
                winner=activity.mem1Number;
                losier=activity.mem2Number;
            } else {
                winner=activity.mem2Number;
                losier=activity.mem1Number;
            }
            Long tsLong = Long.valueOf(new Date().getTime());
            //winner & losier updated
            SQLiteDatabase mydatabase = activity.openOrCreateDatabase("PPSS", Context.MODE_PRIVATE, null);
            // Both scores already passed parseInt, so only integer text is put into this SQL.
            mydatabase.execSQL("UPDATE bracket set member1_score=" + textscore1 + ", member2_score=" + textscore2 + ",winner=" + winner + ",losier=" + losier + " where number=" + z + ";");
            // An odd match feeds the member1 slot of out1 and an even match feeds member2. For
            // example, match 3 goes to member1 and match 4 goes to member2.
            if (nummm % 2 == 1) {
                mydatabase.execSQL("UPDATE bracket set member1=" + winner + " where number=" + activity.out1 + ";");
            } else {
                mydatabase.execSQL("UPDATE bracket set member2=" + winner + " where number=" + activity.out1 + ";");
            }
            //Set type
            Cursor rr = mydatabase.rawQuery("SELECT setsys FROM settable where id=1", null);
            String setsysw = "";

            if (rr.moveToFirst())

                setsysw = rr.getString(rr.getColumnIndex("setsys"));
            rr.close();
            int setsys = Integer.valueOf(setsysw).intValue();
            // Any value other than 0, 1 or 2 skips all place and bye handling, leaving only the
            // updates above.
            switch (setsys) {
                case 0:
                {
                    // If the row has mieste>0, the loser gets that place, and a place of 2 also
                    // gives the winner place 1. Example: mieste 3 makes the loser 3 and leaves the
                    // winner unchanged.
                    rr = mydatabase.rawQuery("select mieste from bracket where number=" + z + " and mieste>0 ;", null);
                    if (rr.moveToFirst()) {
                        mieste= rr.getString(rr.getColumnIndex("mieste"));
                        mieste1=Integer.valueOf(mieste).intValue();
                    }
                    rr.close();
                    if(mieste1>0){
                        mydatabase.execSQL("update member set mieste="+mieste+" where number = "+losier+" ;");
                        if (mieste1==2){
                            mydatabase.execSQL("update member set mieste = 1 where number = "+winner+" ;");
                        }
                    }
                }
                 break;
                case 1:
                case 2: {
                    int out=0;
                    out=Integer.valueOf(activity.out1).intValue();
                    // Follows out1 links forward until out1 is 0, the row is missing or a match has
                    // no bye (neither mems1 nor mems2), where the winner waits. The winner passes
                    // each match on the way and is given each row's non-null mieste.
                    while (out != 0) {
                        int nextOut = 0;
                        String outw = "";
                        String mems1w = "";
                        String mems2w = "";
                        rr = mydatabase.rawQuery("select out1,mems1,mems2,mieste from bracket where number=" + out, null);
                        if (rr.moveToFirst()) {
                            outw = rr.getString(rr.getColumnIndex("out1"));
                            nextOut = Integer.valueOf(outw).intValue();
                            mieste= rr.getString(rr.getColumnIndex("mieste")); // Places to put to member
                            mems1w = rr.getString(rr.getColumnIndex("mems1"));
                            mems2w = rr.getString(rr.getColumnIndex("mems2"));
                        }
                        rr.close();
                        if (mems1w == null && mems2w == null) {
                            break;
                        }
                        mydatabase.execSQL("UPDATE bracket set winner=" + winner + " where number=" + out + ";");


                        if (nextOut > 0) {
                            // The winner's slot in nextOut follows the same odd/even rule, now
                            // using the number of the match being passed.
                            if (out % 2 == 1) {
                                mydatabase.execSQL("UPDATE bracket set member1=" + winner + " where number=" + nextOut + ";");
                            } else
                                mydatabase.execSQL("UPDATE bracket set member2=" + winner + " where number=" + nextOut + ";");

                        }
                        if(mieste!=null) {
                            mydatabase.execSQL("update member set mieste=" + mieste + " where number = " + winner + " ;");
                        }
                        out = nextOut;

                    }
                    // carry the loser on through the following matches
                    out=Integer.valueOf(activity.out2).intValue();
                    int xas=0;
                    int mm;
                    String miestew="";
                    int mieste2=0;
                    do {
                        mm=0;
                        int foo2=0;
                        String mems1w="";
                        String mems2w="";
                        String out2w="";
                        String xasw="";
                        rr = mydatabase.rawQuery("select mems1,mems2,out1,out2,mieste,xas from bracket where number="+out+";", null);
                        if (rr.moveToFirst()) {
                            mems1w= rr.getString(rr.getColumnIndex("mems1"));
                            mems2w= rr.getString(rr.getColumnIndex("mems2"));
                            out2w= rr.getString(rr.getColumnIndex("out1"));
                            xasw = rr.getString(rr.getColumnIndex("xas"));
                            miestew= rr.getString(rr.getColumnIndex("mieste"));
                            rr.close();
                            foo2=Integer.valueOf(out2w).intValue();
                            xas= Integer.valueOf(xasw).intValue();
                            // On the first pass nummm is the played match. After each bye nummm
                            // becomes that match's number, so the odd/even rule picks the loser's
                            // slot in every match along the chain.
                            if (nummm % 2 == 1) {
                                mydatabase.execSQL("UPDATE bracket set member1=" + losier + " where number=" + out + ";");

                                // mm comes from the slot opposite the loser. If it is null, mm is
                                // 0, the loop ends and the loser waits in that match. If it is not
                                // null, the loser wins the match outright, gets any place above 0
                                // and moves on.
                                if (mems2w == null) {
                                    mm = 0;
                                } else
                                    mm = Integer.valueOf(mems2w).intValue();
                            } else {
                                mydatabase.execSQL("UPDATE bracket set member2=" + losier + " where number=" + out + ";");

                                if (mems1w == null) {
                                    mm = 0;
                                } else
                                    mm = Integer.valueOf(mems1w).intValue();
                            }
                            // A missing row also leaves mm at 0, which ends the do-while.
                            if (mm == 0) {
                                break;
                            }
                            mydatabase.execSQL("UPDATE bracket set winner=" + losier + " where number=" + out + ";");
                            if(miestew==null){mieste2=0;} else {
                                mieste2 = Integer.valueOf(miestew).intValue();
                            }
                            nummm=Integer.valueOf(out).intValue();
                            if(mieste2>0) {
                                mydatabase.execSQL("update member set mieste=" + mieste2 + " where number = " + losier + " ;");
                            }
                            // xas 1 or an out1 of 0 stops the chain after the loser is placed as
                            // winner here.
                            if (xas==1 ||  foo2==0) {
                                break;
                            }
                            out=foo2;
                        }
                    } while (mm != 0);
                    rr.close();
                    mieste2=0;
                    // If no row has mieste>0, mieste2 stays 0 and no place is written. xas then
                    // keeps the last value read in the loser loop.
                    rr = mydatabase.rawQuery("select mieste,xas from bracket where number=" + z + " and mieste>0 ;", null);
                    if (rr.moveToFirst()) {
                        miestew=rr.getString(rr.getColumnIndex("mieste"));
                        mieste2=Integer.valueOf(miestew).intValue();
                        xas= Integer.valueOf(rr.getString(rr.getColumnIndex("xas"))).intValue();
                    }
                    rr.close();
                    if(mieste2>0) {
                        // Example: mieste 3 under setsys 1 gives the winner 3 and the loser 4.
                        // Under setsys 2 with xas 0, only the loser gets 3.
                        if(setsys==1 ||xas==1) {
                            // winner takes this place, loser the next one
                            mydatabase.execSQL("update member set mieste="+miestew+" where number = "+winner+" ;");
                            mieste2=mieste2+1;
                            mydatabase.execSQL("update member set mieste="+String.valueOf(mieste2)+" where number = "+losier+" ;");
                        }else{
                            mydatabase.execSQL("update member set mieste=" + miestew + " where number = " + losier + " ;");
                        }
                    }

                    }break;
                }
            // The database is closed only on the save path, before the screen finishes.
            mydatabase.close();
        }
        // A saved result also returns RESULT_OK.
        activity.setResult(Activity.RESULT_OK, activity.intent);
        activity.finish();
    }
}

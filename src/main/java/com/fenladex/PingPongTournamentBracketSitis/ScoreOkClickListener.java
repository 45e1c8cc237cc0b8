/*
 * The OK button for PingPongEdit. It returns both scores to the caller as the int extras score1
 * and score2 on activity.intent with RESULT_OK, then closes the screen. An empty field is sent as
 * 0 and ties are returned too. The text is not trimmed, so any space around a number makes
 * Integer.parseInt throw.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.app.Activity;
import android.view.View;

        class ScoreOkClickListener implements View.OnClickListener {
        final PingPongEdit activity;
         ScoreOkClickListener(PingPongEdit activity) {
            this.activity = activity;
         }
         @Override
         public void onClick(View view) {
              String sscore1 = activity.score1Edit.getText().toString();
              String sscore2 = activity.score2Edit.getText().toString();
              int score1, score2;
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
              activity.intent.putExtra("score1", score1);
              activity.intent.putExtra("score2", score2);    
              activity.setResult(Activity.RESULT_OK, activity.intent);
              activity.finish();
        }
         }

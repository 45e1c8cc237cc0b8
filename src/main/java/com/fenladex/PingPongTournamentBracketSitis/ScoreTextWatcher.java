/*
 * Checks a PingPongEdit score field as it is typed, against the minValue and maxValue from
 * RangeTextWatcher. A value above maxValue is cleared. A value above 10, typed into a focused
 * score field, opens a dialog offering the other player's score, which ScoreChoiceClickListener
 * handles. A value of 10 or less clears the other field when that field holds more than 10 and
 * leads by more than one.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.app.AlertDialog;
import android.text.Editable;
import android.widget.EditText;

        class ScoreTextWatcher extends RangeTextWatcher {
         final PingPongEdit activity;
         final EditText editText;
         ScoreTextWatcher(PingPongEdit activity, int iMinValue, int iMaxValue, EditText editText){
             super(iMinValue,iMaxValue);
             this.activity = activity;
             this.editText = editText;
         }
         String beforeText;
         String changedText;
         @Override
         public void afterTextChanged(Editable s) {        
             // askOtherScore is true only while this field has focus and is one of the two score
             // fields, so text that code sets on an unfocused field opens no dialog.
             boolean askOtherScore = false;
             if (editText.isFocused() && (editText.getId()==
             activity.score1Edit.getId() || editText.getId()==activity.score2Edit.getId())) {
                 askOtherScore = true;
             } else {
                 askOtherScore = false;
             }
     
             String text = s.toString();
             try {
                    int score = Integer.parseInt(text);
                    // A value at or below minValue is left as it is; clearComposingText only ends
                    // any pending input-method composition.
                    if ( score <= minValue) {
                         editText.clearComposingText();
                    } else if (score > maxValue) {
                        // Clearing the text calls afterTextChanged again with an empty string,
                        // which fails parseInt and lands in the catch.
                        editText.setText("");          
         }
             else {              
                    // Above 10 the other player's score is offered as score-1, score and
                    // score+1, so 12 offers 11, 12 and 13.
                    if (score>10 && askOtherScore) {
                    final String[] values = new String[3];
                    values[0] = String.valueOf(score-1);
                    values[1] = String.valueOf(score);
                    values[2] = String.valueOf(score+1);
                         final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Выбор очков другого игрока");
                    builder.setCancelable(false);
                    builder.setItems(values, new ScoreChoiceClickListener(this, score));
         
                builder.create().show();
        } else   if (score<=10){
                 int score1, score2;
                 score1 = Integer.parseInt(activity.score1Edit.getText().toString());
                 score2 = Integer.parseInt(activity.score2Edit.getText().toString());
                 if (editText.getId()==activity.score1Edit.getId()){         
                 // score2 at 13 with score1 typed as 10 gives a gap of 3 and empties score2Edit,
                 // while score2 at 11 against 10 is kept.
                 if (score2>10 && (score2-score1)>1) {
                      activity.score2Edit.setText("");     
                     }   
           } else {              
               if (score1>10 && (score1-score2)>1) {
                    activity.score1Edit.setText("");          
               }        
          } 
        }                    
       } 
      } catch (NumberFormatException nfe) { 
                     editText.clearComposingText();         
      } 
   }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) 
    {
    beforeText = s.toString();    
   }
   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) 
   {
    changedText = s.toString();
   }
        } // end ScoreTextWatcher

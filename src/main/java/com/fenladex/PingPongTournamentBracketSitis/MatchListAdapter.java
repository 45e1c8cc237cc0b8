/*
 * Shows each Match as one row of the ker layout: both names with their count of games won, the
 * per-game scores on two aligned lines, and the date. Rows are reused through convertView, and
 * their TextViews are cached in a MatchRowViews tag, so findViewById runs only when a row is first
 * inflated. Games won are counted again from the GameScore list each time a row is bound.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.app.Activity;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class MatchListAdapter extends ArrayAdapter {
	
  private final Activity activity;
  private final ArrayList matches;
  
  public MatchListAdapter(Activity activity, ArrayList matches) {
    super(activity, R.layout.ker, matches);
    this.activity = activity;
    this.matches = matches; 
  }    

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    MatchRowViews rowViews;
    View rowView = convertView;
    
    if (rowView == null) {
    	LayoutInflater inflater = activity.getLayoutInflater();
	    rowView = inflater.inflate(R.layout.ker, null, true);
	    rowViews = new MatchRowViews();
	    rowViews.name1View = (TextView) rowView.findViewById(R.id.fio1);
	    rowViews.name2View = (TextView) rowView.findViewById(R.id.fio2);
	    rowViews.score1View = (TextView) rowView.findViewById(R.id.score1);
	    rowViews.score2View = (TextView) rowView.findViewById(R.id.score2);
	    rowViews.dateView = (TextView) rowView.findViewById(R.id.date);
	    rowView.setTag(rowViews);	    	   
    } else {
    	rowViews = (MatchRowViews) rowView.getTag();
    }
    
    // match.date must be set, because new Date(match.date) unboxes the Long.
    Match match = (Match) matches.get(position);
    
    //set date
    CharSequence datestring = DateFormat.format("dd/MM/yyyy:kk:mm", new Date(match.date));
    rowViews.dateView.setText(datestring.toString());
    
    //set score and game winner count
    
    int set1Winner = 0;
    int set2Winner = 0;
    
    String score1strings = "";
    String score2strings = "";    
    
    for (Iterator iter = match.games.iterator(); iter.hasNext();) {   
    	GameScore game = (GameScore) iter.next();		
		
		// A score under 10 gets two extra spaces so one-digit and two-digit numbers line up: 7
		// becomes "   7" and 11 becomes " 11".
		score1strings += " " + ((game.score1 < 10) ? "  " : "")+ String.valueOf(game.score1);
	    score2strings += " " + ((game.score2 < 10) ? "  " : "")+ String.valueOf(game.score2);
	    
	    // A game counts for player 1 on 11 against 9 or less, and the same way for player 2;
	    // otherwise it goes to the higher score, and equal scores count for nobody. So 11:9 and
	    // 13:11 each give player 1 a game, and 10:10 gives none.
	    if (game.score1==11 && game.score2<10) {
	    	set1Winner++;
	    } else {
	    	if (game.score2==11 && game.score1<10) {
	    		set2Winner++;
	    	} else {	    		
	    		if (game.score1>game.score2) {
	    			set1Winner++;
	    		} else {
	    			if (game.score2>game.score1) set2Winner++;
	    		}
	    	}
	    }	    
	    
	}
        
    score1strings += " ";
    score2strings += " ";    
  
    rowViews.score1View.setText(score1strings);
    rowViews.score2View.setText(score2strings);
    
    //set player1, player2, player winner score
    rowViews.name1View.setText(match.player1 + " : " + String.valueOf(set1Winner));
    rowViews.name2View.setText(match.player2 + " : " + String.valueOf(set2Winner));
    
    return rowView;
  }
}

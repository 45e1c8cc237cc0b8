/*
 * Turns double taps on the bracket into editing. The tap point is hit-tested against each match
 * box that BracketView recorded during its last draw, and the first box containing it opens BrEdit
 * for that match.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

class BracketGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	final BracketView bracketView;

	BracketGestureListener(BracketView bracketView) {
		this.bracketView = bracketView;
	}

	/**
	 * Returning true lets the detector keep receiving the gesture, so double taps can be
	 * recognised.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		
		System.out.println("x="+x+"  y="+y);
			

		for (int i = 1; i <= bracketView.matchCount; i++) {
			// The 380 by 90 bounds match the box size drawn by drawMatch, and both edges are
			// exclusive.
			if (x > (Integer) bracketView.xPositions.get(i) && x < (Integer) bracketView.xPositions.get(i) + 380){
			if (y > (Integer) bracketView.yPositions.get(i) && y < (Integer) bracketView.yPositions.get(i) + 90){
				Intent intent = new Intent(bracketView.context, BrEdit.class);
				// memberNumber carries the row index i, not the match's number column.
				intent.putExtra("memberNumber", String.valueOf(i));
				bracketView.context.startActivity(intent);
				break;
			}}

		}
		
		return true;
	}
	
	
	
	}

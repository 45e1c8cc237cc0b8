/*
 * Draws the tournament bracket from the bracket table onto a canvas whose size comes from the
 * settable row. The constructor opens the database before initPaints, which builds the paints and
 * computes the fixed size that onMeasure later reports. Each onDraw walks the bracket rows in
 * query order. First-round boxes are placed by their number, and later-round boxes sit midway
 * between the two feeder boxes named by in1 and in2. Every box position is recorded so the gesture
 * listener can hit-test double taps. Names come from one member lookup per player per row.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class BracketView extends View {

	Context context;

	private int measuredWidth;

	private int measuredHeight;
	Paint borderPaint;

	Paint linePaint;

	Paint labelPaint;

	Paint redPaint;
	GestureDetector gestureDetector;
	/**
	 * Number of bracket rows drawn in the last onDraw; the gesture listener loops over 1 to
	 * matchCount.
	 */
	int matchCount;
	/**
	 * Corners of the most recent box drawn by drawMatch.
	 */
	int boxX, boxY, boxRight, boxBottom;
	private DatabaseHelper dbHelper;
	private SQLiteDatabase database;

	/**
	 * Top-left corners of every drawn box, indexed by row order starting at 1, so in1 and in2 can
	 * index them directly.
	 */
	ArrayList xPositions = new ArrayList();
	ArrayList yPositions = new ArrayList();


	public BracketView(Context context) {
		super(context);
		this.context = context;
		dbHelper = new DatabaseHelper(this.context);

		
		// Opened here because initPaints queries settable right after.
		database = dbHelper.getReadableDatabase();

		
		gestureDetector = new GestureDetector(context, new BracketGestureListener(
				this));
		
		
		initPaints();
		setFocusable(true);
	}
	
	private void initPaints() {
		borderPaint = new Paint();
		borderPaint.setColor(Color.BLUE);
		borderPaint.setStrokeWidth(5);
		borderPaint.setStyle(Paint.Style.STROKE);
		
		redPaint = new Paint();
		redPaint.setColor(Color.RED);
		redPaint.setTextSize(24);
		redPaint.setStyle(Paint.Style.FILL);
		redPaint.setTypeface(Typeface.DEFAULT_BOLD);

		linePaint = new Paint();
		linePaint.setColor(Color.WHITE);
		linePaint.setStrokeWidth(5);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setTextSize(24);
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setTypeface(Typeface.DEFAULT_BOLD);
		
		labelPaint = new Paint();
		labelPaint.setColor(Color.YELLOW);
		labelPaint.setStrokeWidth(5);
		labelPaint.setStyle(Paint.Style.STROKE);
		labelPaint.setTextSize(24);
		labelPaint.setStyle(Paint.Style.FILL);
		labelPaint.setTypeface(Typeface.DEFAULT_BOLD);

		// Default size, kept when settable has no row with id 1 or when xas is 8 or less.
		measuredHeight = 1500;
		measuredWidth = 1500;
		Cursor c2 = database
				.rawQuery("select xas,round from settable where id=1", null);
		if (c2.moveToFirst()) {

			String xas = c2.getString(c2.getColumnIndex("xas"));
			String round = c2.getString(c2.getColumnIndex("round"));
			// A null xas counts as 0 and keeps the default size.
			if (xas == null)
				xas = "0";
			int x = Integer.valueOf(xas);
			if (x > 8) {
				int r = Integer.valueOf(round);
				int lab = 0;
				// count the rows needed by all rounds but the last
				for (int j = 0; j < r - 1; j++) {
					int p = (int) Math.pow(2, j);
					for (int i = 1; i <= p; i++) {
						lab += x / (2 * p);
					}
				}
				// Example: xas=16 and round=3 give lab = 16/2 + 2*(16/4) = 16, so the height is
				// 16*150 = 2400 and the width is ((3-1)*2+1)*420 = 2100. round must parse as an
				// integer once xas exceeds 8.
				measuredHeight = lab * 150;
				measuredWidth = ((r - 1) * 2 + 1) * 420;
			}
		}

		c2.close();

	}

	

	
	/**
	 * Draws a 30 px stub leftward from the box's vertical middle, y+45, which is half the 90 px
	 * box height.
	 */
	void drawLeftConnector(Canvas canvas, int x, int y) {
		canvas.drawLine(x, y + 45, x - 30, y + 45, linePaint);
	}

	/**
	 * Joins a box to its two feeders with an elbow at x-15. The line leaves the box at y+45 and
	 * ends 30 px to the left at the feeder rows y1+45 and y2+45.
	 */
	void drawJoinConnector(Canvas canvas, int x, int y, int y1, int y2) {

		canvas.drawLine(x, y + 45, x - 15, y + 45, linePaint);
		canvas.drawLine(x - 15, y + 45, x - 15, y1 + 45, linePaint);
		canvas.drawLine(x - 15, y1 + 45, x - 30, y1 + 45, linePaint);

		canvas.drawLine(x, y + 45, x - 15, y + 45, linePaint);
		canvas.drawLine(x - 15, y + 45, x - 15, y2 + 45, linePaint);
		canvas.drawLine(x - 15, y2 + 45, x - 30, y2 + 45, linePaint);

	}

	/**
	 * Draws one 380x90 match box with dividers at 45, 90 and 330 px separating the label, member
	 * numbers, names and scores, plus a middle line splitting the two players. Null strings are
	 * drawn as empty.
	 */
	void drawMatch(Canvas canvas, int x, int y, String name1, String name2,
			String member1, String member2, String number,String score1,String score2,String updown,int in1,int in2) {
		boxX = x;
		boxY = y;
		boxRight = x + 380;
		boxBottom = y + 90;
		if (name1==null) name1="";
		if (name2==null) name2="";
		if (member1==null) member1="";
		if (member2==null) member2="";
		if (score1==null) score1="";
		if (score2==null) score2="";
		if (number==null) number="";
		// An updown of "0" gets a filled red box; any other value, including null, gets a blue
		// outline.
		if ("0".equals(updown)) {
			
			canvas.drawRect(boxX, boxY, boxRight, boxBottom, redPaint);

			// Draw my lines to show additional detail (see main detail
			// numbers below)
			canvas.drawLine(boxX + 45, boxY, boxX + 45, boxBottom, redPaint);
			canvas.drawLine(boxX + 90, boxY, boxX + 90, boxBottom, redPaint);
			
			
			canvas.drawLine(boxX + 330, boxY, boxX + 330, boxBottom,
					redPaint);
			canvas.drawLine(boxX + 50, boxY + 45, boxRight, boxY + 45,
					redPaint);			
						
			
		} else {

			canvas.drawRect(boxX, boxY, boxRight, boxBottom, borderPaint);

			// Draw my lines to show additional detail (see main detail
			// numbers below)
			canvas.drawLine(boxX + 45, boxY, boxX + 45, boxBottom, borderPaint);
			canvas.drawLine(boxX + 90, boxY, boxX + 90, boxBottom, borderPaint);
			canvas.drawLine(boxX + 330, boxY, boxX + 330, boxBottom,
					borderPaint);
			canvas.drawLine(boxX + 50, boxY + 45, boxRight, boxY + 45,
					borderPaint);
			
		}

		// Names longer than 16 characters are cut to their first 15.
		if (name1.length() > 16)
			name1 = name1.substring(0, 15);
		if (name2.length() > 16)
			name2 = name2.substring(0, 15);

		canvas.drawText(name1, boxX + 90 + 8, boxY + 45 - 7, linePaint);
		canvas.drawText(name2, boxX + 90 + 8, boxY + 90 - 7, linePaint);

		canvas.drawText(member1, boxX + 45 + 8, boxY + 45 - 7, linePaint);
		canvas.drawText(member2, boxX + 45 + 8, boxY + 90 - 7, linePaint);
		
		canvas.drawText(score1, boxX + 330 + 8, boxY + 45 - 7, linePaint);
		canvas.drawText(score2, boxX + 330 + 8, boxY + 90 - 7, linePaint);

		canvas.drawText(number, boxX + 8, boxY + 60 - 7, labelPaint);
    	
		 		
		// Feeder labels print only when positive: on the top row if odd, on the bottom row if
		// even.
		if (in1 > 0) {
			if (in1 % 2 == 1)
				canvas.drawText("[" + in1 + "]", x + 290, y + 30, labelPaint);
			else
				canvas.drawText("[" + in1 + "]", x + 290, y + 83, labelPaint);
		}
		if (in2 > 0) {
			if (in2 % 2 == 1)
				canvas.drawText("[" + in2 + "]", x + 290, y + 30, labelPaint);
			else
				canvas.drawText("[" + in2 + "]", x + 290, y + 83, labelPaint);
		}

	}

	@Override
	protected void onDraw(Canvas mCanvas) {
		super.onDraw(mCanvas);
		int x = 0;
		int y = 0;
		int y1;
		int y2;

		int in1;
		int in2;
		String name1, name2, score1, score2;
		int round;
		String member1, member2;
		int number = 0;
		int updownValue = 0;
		// lowest first-round box position so far
		int lowestY = 0;
		
		String updown;
		// Reset on every draw. The gesture listener reads these for its hit test.
		matchCount = 0;
		xPositions.clear();
		yPositions.clear();
		// The placeholder at index 0 puts the first row's position at index 1, matching the
		// listener's 1-based loop.
		xPositions.add(0);
		yPositions.add(0);

		Cursor c2 = null;
		String query = "SELECT * FROM bracket;";
		c2 = database.rawQuery(query, null);
		if (c2 != null) {
			if (c2.moveToFirst()) {
				do {
					matchCount++;

					String sNumber = c2.getString(c2.getColumnIndex("number"));
					member1 = c2.getString(c2.getColumnIndex("member1"));
					member2 = c2.getString(c2.getColumnIndex("member2"));
					score1 = c2.getString(c2.getColumnIndex("member1_score"));
					score2 = c2.getString(c2.getColumnIndex("member2_score"));
					updown = c2.getString(c2.getColumnIndex("updown"));
					String sIn1 = c2.getString(c2.getColumnIndex("in1"));
					String sIn2 = c2.getString(c2.getColumnIndex("in2"));
					String sRound = c2.getString(c2.getColumnIndex("round"));

					// updown is trimmed before parsing and before drawMatch compares it with "0".
					updown = updown.trim();
					in1 = Integer.valueOf(sIn1);
					in2 = Integer.valueOf(sIn2);
					round = Integer.valueOf(sRound);
					number = Integer.valueOf(sNumber);
					updownValue = Integer.valueOf(updown);
					// Each player's name is fetched by member number; an unmatched number leaves
					// the name empty.
					Cursor c3 = database
							.rawQuery(
									"select name from member where number="
											+ member1 + ";", null);
					name1 = "";
					if (c3.moveToFirst()) {
						name1 = c3.getString(c3.getColumnIndex("name"));
					}
					c3.close();
					c3 = database
							.rawQuery(
									"select name from member where number="
											+ member2 + ";", null);
					name2 = "";
					if (c3.moveToFirst()) {
						name2 = c3.getString(c3.getColumnIndex("name"));
					}
					c3.close();

					if (updownValue == 0) {
						if (round == 1) {
							// Example: number 3 in round 1 places the box at x=5, y=3*150+5=455.
							x = 5;
							y = number * 150 + 5;
							yPositions.add(y);
							xPositions.add(5);
							if (y > lowestY)
								lowestY = y;
						} else {
							// Later rounds step 420 px right per round, so round 3 is at x=840.
							// The box is centred between its feeders: feeders at 155 and 455 give
							// y=305. in1 and in2 must index rows already drawn earlier in query
							// order.
							x = (round - 1) * 420;
							y1 = (Integer) yPositions.get(in1);
							y2 = (Integer) yPositions.get(in2);

							y = (y1 + y2) / 2;
							yPositions.add(y);
							xPositions.add(x);
							drawJoinConnector(mCanvas, x, y,
									(Integer) yPositions.get(in1),
									(Integer) yPositions.get(in2));
						}
					} else {
						if (round == 1) {
							x = 5;
							// Round-1 rows with nonzero updown stack 150 px below the lowest
							// first-round box so far, then become the new lowest.
							y = lowestY + 150;
							yPositions.add(y);
							xPositions.add(5);
							lowestY += 150;
						} else {
							x = (round - 1) * 420;
							// When in1 exceeds in2 by 2 or more, only a stub connector is drawn
							// and the box is placed from in1's position alone.
							if (in1 - in2 >= 2) {
								y1 = (Integer) yPositions.get(in1);
								y2 = (Integer) yPositions.get(in1);
								y = (y1 + y2) / 2;
								drawLeftConnector(mCanvas, x, y);
							} else {

								y1 = (Integer) yPositions.get(in1);
								y2 = (Integer) yPositions.get(in2);
								y = (y1 + y2) / 2;
								drawJoinConnector(mCanvas, x, y,
										(Integer) yPositions.get(in1),
										(Integer) yPositions.get(in2));
							}
							yPositions.add(y);
							xPositions.add(x);
						}
					}
					drawMatch(mCanvas, x, y, name1, name2, member1, member2,
							sNumber, score1,score2,updown,in1,in2);

				} while (c2.moveToNext());
			}

			c2.close();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Reports the size fixed in initPaints and ignores the parent's measure specs.
		setMeasuredDimension(measuredWidth, measuredHeight);

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Reopens the database, since a detach closes the helper, so drawing works when the view
		// is attached again.
		database = dbHelper.getReadableDatabase();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		dbHelper.close();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes through the gesture detector, and its result becomes the view's result.
		return this.gestureDetector.onTouchEvent(event);
	}
}

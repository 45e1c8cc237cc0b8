/*
 * Builds a round-robin results grid for the members stored in BracketDatabase, totals each
 * player's points, and then works out places. Ties between equal totals are broken first by
 * head-to-head wins and losses, and then by game and rally-score ratios. onCreate reads the member
 * count, builds the headers and calls buildTable, which creates every cell and also fills the
 * place column. The options menu draws the laid-out table into a bitmap, stores it in the system
 * image store and shares it, either through an email chooser or through a send intent aimed at one
 * app package. tournament is opened in onCreate and closed in onDestroy, and both share actions
 * need the table that onCreate builds.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity that owns the database connection and the displayed grid for the lifetime of the
 * screen.
 */
public class PingPongTable extends Activity {

	/**
	 * Opened in onCreate before buildTable reads names and results from it, and closed in
	 * onDestroy.
	 */
	BracketDatabase tournament;
	/**
	 * The grid built once in onCreate; both share actions draw this view, so it must already be
	 * laid out with a nonzero size.
	 */
	TableLayout table;
	/**
	 * Member count plus one, so the header row is included.
	 */
	int rowCount; 
	int tableHeight;
	
	/**
	 * nrow is members plus one and ncol is members plus four, giving the columns row number, name,
	 * one per opponent, total score and place. Player y sits in row y, and its match against
	 * player j is in column j+1. The per-player arrays are indexed from 1, so index 0 stays
	 * unused. After all cells exist, places are computed and written into the last column.
	 */
	private TableLayout buildTable(String[] rowHeaders, String[] colHeaders, int nrow, int ncol) {
	
		TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams();
		TableLayout tableLayout = new TableLayout(this);
		tableLayout.setBackgroundColor(Color.WHITE);
		
		TableRow.LayoutParams cellParams = new TableRow.LayoutParams();
		// The 1-pixel margins let the black row background show between the white cells as grid
		// lines.
		cellParams.setMargins(1, 1, 1, 1);
		cellParams.weight = 1;
		cellParams.height = LayoutParams.MATCH_PARENT;
		
		
		// Totals are accumulated while the opponent cells are created, so they are ready before
		// any ranking step runs.
		int[] totalScore = new int[ncol];
		int[] gamesWon = new int [ncol];
		int[] gamesLost = new int [ncol];
		int[] victoryScores = new int [ncol];
		int[] lostScores = new int [ncol];
		
		
		// mieste is the final place per player; tieGroup is the best place shared by a tied
		// player's group, or 0 once the player is settled; rankInGroup is the order within a
		// group.
		int[] mieste = new int[ncol];
		int[] tieGroup = new int[ncol];
		String[] placeReason = new String[ncol];
		float[] gameRatios = new float[ncol];
		float[] scoreRatios = new float[ncol];
		int[] rankInGroup = new int[ncol];
		String result;
		// A result reads as points, five dashes, games won:lost, then after a semicolon rally
		// points won:lost. Group 1 is the shown part, group 2 the points, and groups 5 to 8 the
		// four counts. For example, "2 ----- 3:1;33:20" shows "2 ----- 3:1" and adds 2, 3, 1, 33
		// and 20.
		Pattern p = Pattern.compile("^((\\d+)(\\s?)-----(\\s?)(\\d+):(\\d+));(\\d+):(\\d+)\\b");
		
		
		for (int y=0;y<nrow;y++) {
			TableRow row = new TableRow(this);
			row.setBackgroundColor(Color.BLACK);
			row.setMinimumHeight(0);
			for (int x=0; x<ncol;x++) {
				TextView tv = new TextView(this);
				tv.setBackgroundColor(Color.WHITE);
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(Color.BLACK);
				
				if (y==0 && x==0) { 
					tv.setBackgroundColor(Color.RED);
				} else if (y==0) {
					tv.setText(colHeaders[x-1]);
					tv.setTextColor(Color.BLUE);

				} else if (x==0) {
					tv.setText(rowHeaders[y-1]);
					tv.setTextColor(Color.BLUE);
				} else if (x==1) {
					tv.setText(tournament.getMemberName(y));
					tv.setTextColor(Color.BLUE);
				} else if (y+1==x) {
					// The diagonal, where player y would meet itself, is left blank and blue.
					tv.setBackgroundColor(Color.BLUE);
				} else if (x==nrow+1) {
					// Cells are created in increasing x, and the score column follows every
					// opponent column, so totalScore[y] is complete when this cell is written.
					tv.setText(String.valueOf(totalScore[y]));
				}  else {
					result=tournament.getMatchResult(y, x-1);
					Matcher m=p.matcher(result);
					// A result that does not match leaves the cell empty and adds nothing, the
					// same as an unplayed match.
					if (m.find()) {
					tv.setText(m.group(1));
					tv.setTextColor(Color.BLACK);
					totalScore[y]+=Integer.valueOf(m.group(2));
					gamesWon[y]+= Integer.valueOf(m.group(5));
					gamesLost[y]+= Integer.valueOf(m.group(6));
					victoryScores[y]+=Integer.valueOf(m.group(7));
					lostScores[y]+=Integer.valueOf(m.group(8));
					}
				}
				
			
				row.addView(tv, cellParams);
			}
				tableLayout.addView(row, tableRowParams);
		}
		
		Log.i("MES","rowCount="+nrow);
		// initial places by descending total score
		int smax=1;
		// Each pass gives place y to the unplaced player with the highest total. Because the
		// comparison is strict, equal totals go to the lower player number, so tied players get
		// consecutive places. smax ends at members plus one and bounds the group ids used below.
		int y=1;
		while (y<=(nrow-1)) {
			int maxIndex=1;
			int maxScore=-1;
			int y1=1;
			while (y1<=nrow) {
				if (mieste[y1]>0) {
					y1++;
					continue;
				} else if(totalScore[y1]>maxScore) {
					maxIndex=y1;
					maxScore=totalScore[y1];
				}
				y1++;
			}
			mieste[maxIndex]=y;
			smax++;
			y++;
		}
		for(y=1;y<=(nrow-1);y++) {
			Log.i("MES","mieste["+y+"]="+mieste[y]);
		}
		// group players with equal total score
		for(y=1;y<smax;y++) {
			for(int x1=1;x1<=(nrow-1);x1++) {
				if(mieste[x1]==y) {
					for (int y1=1;y1<=(nrow-1);y1++) {
						if(y1==x1) {
							} else {
							if(tieGroup[y1]>0) {
								} else {
								 
									if (totalScore[x1]==totalScore[y1]) {
										tieGroup[y1]=y;
										tieGroup[x1]=y;
									}
								 
								}
							}
					}
				}
			}
		}
		for(y=1;y<=(nrow-1);y++) {
			Log.i("MES"," tengduoker["+y+"]="+tieGroup[y]);
		}
		
		// log the head-to-head results inside each tie group
		for (int smax1=1; smax1<=smax; smax1++) {
			int y1=1;
			while (y1<=(nrow-1)) {
				if (tieGroup[y1]==0) {
					y1++;
					continue;
				}
				if (tieGroup[y1]==smax1) {
					for (int x1=1; x1<=(nrow-1); x1++) {
						if (x1==y1) {
							continue;
						}
						if (tieGroup[x1]==smax1) {
							Matcher m=p.matcher(tournament.getMatchResult(y1, x1));
							if (m.find()) {
								Log.i("MES","y="+y1+" x="+x1);
								Log.i("MES","group(5)="+m.group(5)+" group(6)="+m.group(6)+" group(7)="+m.group(7)+" group(8)="+m.group(8));
								// This only ends the logging of a member's row at its first parsed
								// loss; no ranking data changes here.
								if (Integer.valueOf(m.group(2))<=1) {
									break;
								}
							}
						}
					}
				}
				y1++;
			}
		}
		
		// a tied player who won every match inside the group takes its top place
		int x=1;
	        while (x<=(nrow-1)) {
	        		if(tieGroup[x]==0) {
	        			x++;
	        			continue;
	        		} 
	        		int group=tieGroup[x];
	        		int other=1;
	        		boolean wonAll=true;
	        		OPPONENTS:
	        		while (other<=(nrow-1)) {
	        		if (other==x) {
	        			} else
	        		if(tieGroup[other]==group) { 
	        		result=tournament.getMatchResult(x, other);
	        		Log.i("MES","kyaibyt result="+result);
	        		Matcher m=p.matcher(result);
	        		if (m.find()) {
	        			Log.i("MES","y="+x+" x="+other);
        				Log.i("MES","kyaibyt duo "+"group(5)="+m.group(5)+" group(6)="+m.group(6)+" group(7)="+m.group(7)+" group(8)="+m.group(8));
	        			// More than 1 point counts as a win; anything else, or no parsable result,
	        			// clears wonAll.
	        			if (Integer.valueOf(m.group(2))>1) {
	        				other++;
	        				continue OPPONENTS;
	        			}
	        				} 
	        			// a lost or unplayed match inside the group
	        			wonAll=false;
	        				break  OPPONENTS;
	        		}   
	        			other++;	
	        		} 
	        		if (wonAll ) {
	        			mieste[x]=tieGroup[x];
	        			Log.i("MES","kyaibyt mieste["+x+"]="+mieste[x]);
	        			placeReason[x]=String.valueOf(tieGroup[x]) + " kyaitarbatax";
	        			for(int i1=1;i1<=(nrow-1);i1++) {
	        				if (i1==x) {
	        					continue;
	        				}
	        				if (tieGroup[i1]==tieGroup[x]) {
	        					// Raising the id keeps it equal to the best place still open to
	        					// the remaining members.
	        					tieGroup[i1]=tieGroup[i1]+1;
	        					Log.i("MES","kyaibyt tieGroup["+i1+"]="+tieGroup[i1]);
	        				}
	        			}
	        			tieGroup[x]=0;
	        			for(int i1=1;i1<=(nrow-1);i1++) {
	        				if (tieGroup[i1]==0) {
	        					continue;
	        				}
	        				// A member who is now the only one holding its id is settled at the
	        				// place just below the winner.
	        				boolean alone=true;
	        				for(int i2=1;i2<=nrow;i2++){
	        					if (i2==i1) {
	        						continue;
	        					}
	        					else if (tieGroup[i2]==tieGroup[i1]) {
	        						alone=false;
	        						break;
	        					}
	        				}
	        				if(alone) {
	        					tieGroup[i1]=0;
	        					mieste[i1]=mieste[x]+1;
	        				}
	        			}
	        			
	        			// The ids just changed, so the scan restarts from player 1.
	        			x=1;
	        		} else {
	        			x++;		
	        		}
	        		
	        		
	        }
		for(int i=1;i<=(nrow-1);i++) {
			Log.i("MES"," tieGroup["+i+"]="+tieGroup[i]);
		}
		
		// a tied player who lost every match inside the group takes its last place
		x=1;
		// This mirrors the win check: a member who lost every match inside its group takes the
		// group's last place.
		while(x<=(nrow-1)) {
        		if (tieGroup[x]==0) {
        			x++;
        			continue;
        			} 
        		int group=tieGroup[x];
        		int other=1;
        		int groupSize=1;
        		boolean lostAll=true;
        		OPPONENTS:
        		while (other<=(nrow-1)) {
        		if (other==x) {
        			}
        		else if(tieGroup[other]==group) {
        			// groupSize is complete only when the loop ends without a break, which is
        			// exactly when lostAll is still true and the count is used.
        			groupSize++;
        		result=tournament.getMatchResult(x, other);
        		Matcher m=p.matcher(result);
        		Log.i("MES","result="+result);
        		if (m.find()) {       			
        		// Here only exactly 2 points counts as a win; any other parsed value counts as a
        		// loss.
        		if(Integer.valueOf(m.group(2))==2) {
        		Log.i("MES","kyaitarbyt m.group(2)="+m.group(2));
	        				lostAll=false;
	        				break  OPPONENTS;
        		 		}
        		} else {
        			// an unplayed match is not a loss
        			lostAll=false;
        			break  OPPONENTS;
        		}
        		}
	        			other++;	
	        	} 
        		if (lostAll) { 
		        		// Example: in a three-member group with id 2 (places 2 to 4), a member who
		        		// lost both matches gets 2 + 3 - 1 = 4. The other members keep id 2, since
		        		// their best place is unchanged.
		        		mieste[x]=tieGroup[x]+groupSize-1;
		        		placeReason[x]=String.valueOf(tieGroup[x]) + " kyaibatax";
		        		tieGroup[x]=0;
		        		Log.i("MES","kyaitarbyt tieGroup["+x+"]="+tieGroup[x]);
		        		Log.i("MES","kyaitarbyt mieste["+x+"]="+mieste[x]);
		        		for(int i1=1;i1<=(nrow-1);i1++) {
		        			if (tieGroup[i1]==0) {
		        				continue;
		        			}
		        			boolean alone=true;
		        			for(int i2=1;i2<=nrow;i2++){
		        				if (i2==i1) {
		        					continue;
		        				}
		        				else if (tieGroup[i2]==tieGroup[i1]) {
		        					alone=false;
		        					break;
		        				}
		        			}
		        			if(alone) {
		        				tieGroup[i1]=0;
		        				// A lone leftover takes the place just above the member who lost
		        				// all.
		        				mieste[i1]=mieste[x]-1;
		        			}
		        		}
		        		for(int i=1;i<=(nrow-1);i++) {
		        			Log.i("MES"," tieGroup["+i+"]="+tieGroup[i]);
		        		}
		        		
		        		x=1;
				} else {
	        			x++;
	        		}
		} 
		
		// win and score ratios of the remaining tied players inside their group
		for (int smax1=1; smax1<=smax;smax1++) { 
			int y1=1;
        		while (y1<=(nrow-1)) {
        			if (tieGroup[y1]==0) {
        			y1++;
        			continue;
        			} else if (tieGroup[y1]==smax1) {
        			float gamesWonInGroup=0;
        			float gamesLostInGroup=0;
        			float victoryScore=0;
        			float lostScore=0;
        			for(x=1;x<=(nrow-1);x++) {
        				if (x==y1) {
        					continue;
        				}
        				if (tieGroup[x]==smax1) {
        					result=tournament.getMatchResult(y1,x);
        					Log.i("MES","result="+result);
        					Matcher m=p.matcher(result);
            		        if (m.find( ) ) {
            		        	Log.i("MES","y="+y1+" x="+x);
        				Log.i("MES","totalScore-victoryScores "+"group(5)="+m.group(5)+" group(6)="+m.group(6)+" group(7)="+m.group(7)+" group(8)="+m.group(8));
        				gamesWonInGroup+=Float.valueOf(m.group(5));
        				gamesLostInGroup+=Float.valueOf(m.group(6));
        				victoryScore+=Float.valueOf(m.group(7));
        				lostScore+=Float.valueOf(m.group(8));
        				Log.i("MES","kyaiyy="+gamesWonInGroup+" kyaitaaryy="+gamesLostInGroup);
        				Log.i("MES","kyaiyys="+victoryScore+" kyaitaaryys="+lostScore);
            		        	}
        				}
        				}
        			// A member with no parsed in-group games at all keeps both ratios at 0, which
        			// ranks it lowest.
        			float gameRatio=0;
        			float scoreRatio=0;
        			// with no games lost the ratio is infinite, the highest
        			if (gamesLostInGroup>0 || gamesWonInGroup>0) {
        			gameRatio=gamesWonInGroup/gamesLostInGroup;}
        			gameRatios[y1]=gameRatio;
        			if (lostScore>0 || victoryScore>0) {
        			scoreRatio=victoryScore/lostScore; } 
        			scoreRatios[y1]=scoreRatio;
        			// This text is handed to the place cell's click listener below.
        			placeReason[y1]="victory/lost="+ String.valueOf(gameRatio) + " victory score / lost score ="+String.valueOf(scoreRatio);
        			Log.i("MES","mano="+gameRatio+" mans="+scoreRatio);
        			Log.i("MES","gameRatios["+y1+"]="+gameRatios[y1]);
        			Log.i("MES","scoreRatios["+y1+"]="+scoreRatios[y1]);
        				}  
        			y1++;
        	}
        }
		
		for(y=1;y<=(nrow-1);y++) {
			Log.i("MES"," gameRatios["+y+"]="+gameRatios[y]);
			Log.i("MES"," scoreRatio["+y+"]="+scoreRatios[y]);
		}
		// order each tie group by win ratio, then by score ratio
		int membersInGroup=0;
		int nextRank;
		for(int smax1=1; smax1<=smax;smax1++) {
				membersInGroup=0;
			for(int x1=1;x1<=(nrow-1);x1++) {
				if (tieGroup[x1]==smax1) {
					membersInGroup++;
				}  
			}
			nextRank=1;
			 
			for(int rank=1;rank<=membersInGroup; rank++) {
				for(int x2=1; x2<=(nrow-1);x2++) {
					if (tieGroup[x2]==0) {
						continue;
					} else if(rankInGroup[x2]>0) {
						continue;
					} else if(tieGroup[x2]==smax1) {
						boolean best=true;
						for(int x3=1;x3<=(nrow-1);x3++) {
							if(x3 == x2) {
								continue;
							} else if (rankInGroup[x3]>0 ) {
								continue;
							} else if (tieGroup[x3]==smax1) {
								if (gameRatios[x3] == gameRatios[x2]) {
									if(scoreRatios[x3] > scoreRatios[x2]) {
										best = false;
										break;
									}
								} else if(gameRatios[x3]>gameRatios[x2]) {
										best = false;
										break;
								}
							}
						}
						if (best) {
							rankInGroup[x2]=nextRank;
							Log.i("MES", "rankInGroup["+x2+"]="+ rankInGroup[x2]);
							nextRank++;
						}
					}
				}  
			}
		}
			for(int x4=1; x4<=(nrow-1);x4++) {
				if (tieGroup[x4]==0 ) {
					continue;
				}
				// Example: a member of group 2 with rank 2 gets place 2 + 2 - 1 = 3.
				mieste[x4]=tieGroup[x4]+rankInGroup[x4]-1;
			}
		
		for(int x1=1; x1<nrow; x1++) {
			TableRow r1=(TableRow) tableLayout.getChildAt(x1);
						 
			// Child nrow+2 is the place column. placeReason is still null for players placed by
			// total alone or as lone leftovers.
			TextView tv1=(TextView)r1.getChildAt(nrow+2); 
			tv1.setText(String.valueOf(mieste[x1]));
			tv1.setOnClickListener(createClickListener(tv1,x1,nrow+2,placeReason[x1]));
			}
	 
	return tableLayout;
	
}  
	 
	/**
	 * Renders the table into a bitmap of its current size and stores it with MediaStore
	 * insertImage. It returns the resulting content URI, or null when the insert returns null or
	 * anything inside the try throws. createBitmap runs before the try, so this is only called
	 * from the menu, after the table has been laid out.
	 */
	public Uri exportTableImage   () { 
		Uri fileUri=null;
		 TableLayout tbl1=table;
		 tbl1.setDrawingCacheEnabled(true);
		 tbl1.buildDrawingCache(true);
		 Bitmap b=Bitmap.createBitmap(tbl1.getWidth(), tbl1.getHeight(),Bitmap.Config.ARGB_8888);
			 Canvas c =new Canvas(b);
			  try {
	              tbl1.draw(c);
	              c.save();
	              tbl1.setDrawingCacheEnabled(false);
	              String imgSaveUri=MediaStore.Images.Media.insertImage(getContentResolver(), b, "MyTableOutput", null);
	              if(imgSaveUri!=null) {
	              fileUri=Uri.parse(imgSaveUri);
	              }
	              
	 
	          } catch (Exception e) {
	      }
	return fileUri;
	}
	
	View.OnClickListener createClickListener(TextView tv, int x, int y, String placeReason) {
		// Only the activity and placeReason are passed on to ScoreClickListener.
		return new ScoreClickListener(this,  placeReason);
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		tournament = new BracketDatabase (this);
		tournament.open();
		
			
		int mnum = tournament.countMembers();
		// buildTable reads rowHeaders only at indices 0 to mnum-1, so the trailing entry stays
		// null and is never shown.
		String[] rowHeaders = new String[mnum+1];
		for (int i=0; i<rowHeaders.length-1; i++)
			rowHeaders[i] = String.valueOf(i+1);
		
		// colHeaders is read only up to the place index, mnum+2; the final slot stays null.
		String[] colHeaders = new String[mnum+4];	
		colHeaders[0]=this.getResources().getString(R.string.name);
		
		for (int i=1;i<(mnum+1);i++)
			colHeaders[i]=String.valueOf(i);
		colHeaders[mnum+1]=this.getResources().getString(R.string.score);
		colHeaders[mnum+2]=this.getResources().getString(R.string.place);
			
		this.rowCount = rowHeaders.length;
		int colCount = colHeaders.length;
		// A vertical scroll view wrapping a horizontal one lets large grids scroll both ways.
		ScrollView sv=new ScrollView(this);
		this.table = buildTable(rowHeaders, colHeaders, rowCount, colCount);
		HorizontalScrollView hs=new HorizontalScrollView(this);
		hs.addView(table);
		sv.addView(hs);
		
		setContentView(sv);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The connection opened in onCreate is released here.
		tournament.close();
	}
	
	
 @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	 
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.kermenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	// Both app items report handled; any other item is passed to the superclass.
	boolean handled=true;
    Uri fileUri=null;
  switch (item.getItemId()) {
    case R.id.sendemail:
         fileUri=exportTableImage();
         // A missing image is told, and the mail goes on without it.
         if (fileUri==null)
        	 Toast.makeText(this, R.string.image_failed, Toast.LENGTH_LONG).show();
         // When the export failed, EXTRA_STREAM is null, and the chooser still opens with only the
         // address and subject.
         final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
         emailIntent.setType("image/png");
	     emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{this.getResources().getString(R.string.enteremail)});
		 emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.entersubject));
		 emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, fileUri);
		 handled=true;
	     startActivity(Intent
		        .createChooser(emailIntent, this.getResources().getString(R.string.emailsending)));
    	break;
    case R.id.sendtowhat:
	TableLayout tbl1=table;
	tbl1.setDrawingCacheEnabled(true);
    tbl1.buildDrawingCache(true);
  	Bitmap b1=Bitmap.createBitmap(tbl1.getWidth(), tbl1.getHeight(), Bitmap.Config.ARGB_8888);
  	tbl1.setDrawingCacheEnabled(false);
	// This branch stores the image twice, once from the bitmap and once from the JPEG file written
	// here; only the first URI is shared, so a failed file write does not lose it.
	String sd=Environment.getExternalStorageDirectory().toString();
	File file=new File(sd,"testimage");
	
	  try {
       Canvas c =new Canvas(b1);
       tbl1.draw(c);
       c.save();
       tbl1.setDrawingCacheEnabled(false);
       String imgSaveUri=MediaStore.Images.Media.insertImage(getContentResolver(), b1, "MyTableOutput", null);
       fileUri=Uri.parse(imgSaveUri);
       OutputStream out=new FileOutputStream(file);
       b1.compress(Bitmap.CompressFormat.JPEG, 85, out);
       out.flush();
       out.close();
       MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), file.getName());
       Log.i("MES","path = "+file.getAbsolutePath()+" name = "+file.getName());
	 
   } catch (Exception e) {
    	 }
	if (fileUri==null)
		Toast.makeText(this, R.string.image_failed, Toast.LENGTH_LONG).show();
		// getPackageInfo throws NameNotFoundException when this package is not installed. That
		// happens before setPackage and startActivity, so nothing is sent and no message is shown.
		String packageName = "com.whatsapp";
		PackageManager packMan = getPackageManager();
		try {
		
			final Intent whatsapp = new Intent (android.content.Intent.ACTION_SEND);
			whatsapp.setType("image/png");
			packMan.getPackageInfo(packageName, PackageManager.GET_META_DATA);
			whatsapp.setPackage(packageName);
			whatsapp.putExtra(android.content.Intent.EXTRA_STREAM, fileUri);
			startActivity(Intent.createChooser(whatsapp, "Share with"));
			handled=true;
		} 
		catch (PackageManager.NameNotFoundException e) {
			
		}
    	break;
      default:
      handled=super.onOptionsItemSelected(item);	   
      }
      return handled;

    }
    
}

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
 * Shows every member against every other with totals and places, and shares the table as an image
 * from the options menu.
 */
public class PingPongTable extends Activity {

	BracketDatabase tournament;
	TableLayout table;
	/**
	 * Table rows, one more than the member count because of the header row.
	 */
	int rowCount; 
	int tableHeight;
	
	/**
	 * Builds the cross table. Row 0 and column 0 are headers, column 1 holds the name, columns
	 * 2..nrow the matches, then come the score and place columns. All ranking arrays are indexed
	 * by player number starting at 1.
	 */
	private TableLayout buildTable(String[] rowHeaders, String[] colHeaders, int nrow, int ncol) {
	
		TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams();
		TableLayout tableLayout = new TableLayout(this);
		tableLayout.setBackgroundColor(Color.WHITE);
		
		TableRow.LayoutParams cellParams = new TableRow.LayoutParams();
		cellParams.setMargins(1, 1, 1, 1);
		cellParams.weight = 1;
		cellParams.height = LayoutParams.MATCH_PARENT;
		
		
		int[] xar = new int[ncol];
		int[] kyaivictory = new int [ncol];
		int[] kyaitaary = new int [ncol];
		int[] taary = new int [ncol];
		int[] lostScores = new int [ncol];
		
		
		int[] mieste = new int[ncol];
		int[] tengduo = new int[ncol];
		String[] mestetyt = new String[ncol];
		float[] oonnuunan = new float[ncol];
		float[] scorernan = new float[ncol];
		int[] tengmiestete = new int[ncol];
		String sur;
		// A result reads like "2-----3:1;33:25". Group 1 ("2-----3:1") is shown in the cell. Group
		// 2 (2) is added to the total score. Groups 5 and 6 (3, 1) are victories and losses, and
		// groups 7 and 8 (33, 25) are victory score and lost score. Text that does not match adds
		// nothing.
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
					tv.setBackgroundColor(Color.BLUE);
				} else if (x==nrow+1) {
					tv.setText(String.valueOf(xar[y]));
				}  else {
					sur=tournament.getMatchResult(y, x-1);
					Matcher m=p.matcher(sur);
					if (m.find()) {
					tv.setText(m.group(1));
					tv.setTextColor(Color.BLACK);
					xar[y]+=Integer.valueOf(m.group(2));
					kyaivictory[y]+= Integer.valueOf(m.group(5));
					kyaitaary[y]+= Integer.valueOf(m.group(6));
					taary[y]+=Integer.valueOf(m.group(7));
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
		int y=1;
		while (y<=(nrow-1)) {
			int maxMin=1;
			int xolMat=-1;
			int y1=1;
			while (y1<=nrow) {
				if (mieste[y1]>0) {
					y1++;
					continue;
				} else if(xar[y1]>xolMat) {
					maxMin=y1;
					xolMat=xar[y1];
				}
				y1++;
			}
			mieste[maxMin]=y;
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
							if(tengduo[y1]>0) {
								} else {
								 
									if (xar[x1]==xar[y1]) {
										tengduo[y1]=y;
										tengduo[x1]=y;
									}
								 
								}
							}
					}
				}
			}
		}
		for(y=1;y<=(nrow-1);y++) {
			Log.i("MES"," tengduoker["+y+"]="+tengduo[y]);
		}
		
		// log the head-to-head results inside each tie group
		for (int smax1=1; smax1<=smax; smax1++) {
			int y1=1;
			while (y1<=(nrow-1)) {
				if (tengduo[y1]==0) {
					y1++;
					continue;
				}
				if (tengduo[y1]==smax1) {
					for (int x1=1; x1<=(nrow-1); x1++) {
						if (x1==y1) {
							continue;
						}
						if (tengduo[x1]==smax1) {
							Matcher m=p.matcher(tournament.getMatchResult(y1, x1));
							if (m.find()) {
								Log.i("MES","y="+y1+" x="+x1);
								Log.i("MES","group(5)="+m.group(5)+" group(6)="+m.group(6)+" group(7)="+m.group(7)+" group(8)="+m.group(8));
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
	        		if(tengduo[x]==0) {
	        			x++;
	        			continue;
	        		} 
	        		int trnr=tengduo[x];
	        		int agymet=1;
	        		boolean kyaidyo1=true;
	        		TAGY:
	        		while (agymet<=(nrow-1)) {
	        		if (agymet==x) {
	        			} else
	        		if(tengduo[agymet]==trnr) { 
	        		sur=tournament.getMatchResult(x, agymet);
	        		Log.i("MES","kyaibyt sur="+sur);
	        		Matcher m=p.matcher(sur);
	        		if (m.find()) {
	        			Log.i("MES","y="+x+" x="+agymet);
        				Log.i("MES","kyaibyt duo "+"group(5)="+m.group(5)+" group(6)="+m.group(6)+" group(7)="+m.group(7)+" group(8)="+m.group(8));
	        			if (Integer.valueOf(m.group(2))>1) {
	        				agymet++;
	        				continue TAGY;
	        			}
	        				} 
	        			// a lost or unplayed match inside the group
	        			kyaidyo1=false;
	        				break  TAGY;
	        		}   
	        			agymet++;	
	        		} 
	        		if (kyaidyo1 ) {
	        			mieste[x]=tengduo[x];
	        			Log.i("MES","kyaibyt mieste["+x+"]="+mieste[x]);
	        			mestetyt[x]=String.valueOf(tengduo[x]) + " kyaitarbatax";
	        			for(int i1=1;i1<=(nrow-1);i1++) {
	        				if (i1==x) {
	        					continue;
	        				}
	        				if (tengduo[i1]==tengduo[x]) {
	        					tengduo[i1]=tengduo[i1]+1;
	        					Log.i("MES","kyaibyt tengduo["+i1+"]="+tengduo[i1]);
	        				}
	        			}
	        			tengduo[x]=0;
	        			for(int i1=1;i1<=(nrow-1);i1++) {
	        				if (tengduo[i1]==0) {
	        					continue;
	        				}
	        				int tengdum=tengduo[i1];
	        				boolean kyaidyo=true;
	        				for(int i2=1;i2<=nrow;i2++){
	        					if (i2==i1) {
	        						continue;
	        					}
	        					else if (tengduo[i2]==tengduo[i1]) {
	        						kyaidyo=false;
	        						break;
	        					}
	        				}
	        				if(kyaidyo) {
	        					tengduo[i1]=0;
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
			Log.i("MES"," tengduo["+i+"]="+tengduo[i]);
		}
		
		// a tied player who lost every match inside the group takes its last place
		x=1;
		while(x<=(nrow-1)) {
        		if (tengduo[x]==0) {
        			x++;
        			continue;
        			} 
        		int trnr=tengduo[x];
        		int agymet=1;
        		int tarby=1;
        		boolean kyaidyo2=true;
        		TAGY1:
        		while (agymet<=(nrow-1)) {
        		if (agymet==x) {
        			}
        		else if(tengduo[agymet]==trnr) {
        			tarby++;
        		sur=tournament.getMatchResult(x, agymet);
        		Matcher m=p.matcher(sur);
        		Log.i("MES","sur="+sur);
        		if (m.find()) {       			
        		if(Integer.valueOf(m.group(2))==2) {
        		Log.i("MES","kyaitarbyt m.group(2)="+m.group(2));
	        				kyaidyo2=false;
	        				break  TAGY1;
        		 		}
        		} else {
        			// an unplayed match is not a loss
        			kyaidyo2=false;
        			break  TAGY1;
        		}
        		}
	        			agymet++;	
	        	} 
        		if (kyaidyo2) { 
		        		mieste[x]=tengduo[x]+tarby-1;
		        		mestetyt[x]=String.valueOf(tengduo[x]) + " kyaibatax";
		        		tengduo[x]=0;
		        		Log.i("MES","kyaitarbyt tengduo["+x+"]="+tengduo[x]);
		        		Log.i("MES","kyaitarbyt mieste["+x+"]="+mieste[x]);
		        		for(int i1=1;i1<=(nrow-1);i1++) {
		        			if (tengduo[i1]==0) {
		        				continue;
		        			}
		        			int tengdum=tengduo[i1];
		        			boolean kyaidyo=true;
		        			for(int i2=1;i2<=nrow;i2++){
		        				if (i2==i1) {
		        					continue;
		        				}
		        				else if (tengduo[i2]==tengduo[i1]) {
		        					kyaidyo=false;
		        					break;
		        				}
		        			}
		        			if(kyaidyo) {
		        				tengduo[i1]=0;
		        				mieste[i1]=mieste[x]-1;
		        			}
		        		}
		        		for(int i=1;i<=(nrow-1);i++) {
		        			Log.i("MES"," tengduo["+i+"]="+tengduo[i]);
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
        			if (tengduo[y1]==0) {
        			y1++;
        			continue;
        			} else if (tengduo[y1]==smax1) {
        			float oonnuun=0;
        			float taaryoonnuun=0;
        			float scores=0;
        			float taaryscores=0;
        			for(x=1;x<=(nrow-1);x++) {
        				if (x==y1) {
        					continue;
        				}
        				if (tengduo[x]==smax1) {
        					sur=tournament.getMatchResult(y1,x);
        					Log.i("MES","sur="+sur);
        					Matcher m=p.matcher(sur);
            		        if (m.find( ) ) {
            		        	Log.i("MES","y="+y1+" x="+x);
        				Log.i("MES","xar-taary "+"group(5)="+m.group(5)+" group(6)="+m.group(6)+" group(7)="+m.group(7)+" group(8)="+m.group(8));
        				oonnuun+=Float.valueOf(m.group(5));
        				taaryoonnuun+=Float.valueOf(m.group(6));
        				scores+=Float.valueOf(m.group(7));
        				taaryscores+=Float.valueOf(m.group(8));
        				Log.i("MES","kyaiyy="+oonnuun+" kyaitaaryy="+taaryoonnuun);
        				Log.i("MES","kyaiyys="+scores+" kyaitaaryys="+taaryscores);
            		        	}
        				}
        				}
        			float oonnan=0;
        			float scorenan=0;
        			// with no games lost the ratio is infinite, the highest
        			if (taaryoonnuun>0 || oonnuun>0) {
        			oonnan=oonnuun/taaryoonnuun;}
        			oonnuunan[y1]=oonnan;
        			if (taaryscores>0 || scores>0) {
        			scorenan=scores/taaryscores; } 
        			scorernan[y1]=scorenan;
        			mestetyt[y1]="victory/lost="+ String.valueOf(oonnan) + " victory score / lost score ="+String.valueOf(scorenan);
        			Log.i("MES","mano="+oonnan+" mans="+scorenan);
        			Log.i("MES","oonnuunan["+y1+"]="+oonnuunan[y1]);
        			Log.i("MES","scorernan["+y1+"]="+scorernan[y1]);
        				}  
        			y1++;
        	}
        }
		
		for(y=1;y<=(nrow-1);y++) {
			Log.i("MES"," oonnuunan["+y+"]="+oonnuunan[y]);
			Log.i("MES"," scorenan["+y+"]="+scorernan[y]);
		}
		// order each tie group by win ratio, then by score ratio
		int tengsaany=0;
		int tengmest;
		for(int smax1=1; smax1<=smax;smax1++) {
				tengsaany=0;
			for(int x1=1;x1<=(nrow-1);x1++) {
				if (tengduo[x1]==smax1) {
					tengsaany++;
				}  
			}
			tengmest=1;
			 
			for(int tsany=1;tsany<=tengsaany; tsany++) {
				for(int x2=1; x2<=(nrow-1);x2++) {
					if (tengduo[x2]==0) {
						continue;
					} else if(tengmiestete[x2]>0) {
						continue;
					} else if(tengduo[x2]==smax1) {
						boolean kyaimies=true;
						for(int x3=1;x3<=(nrow-1);x3++) {
							if(x3 == x2) {
								continue;
							} else if (tengmiestete[x3]>0 ) {
								continue;
							} else if (tengduo[x3]==smax1) {
								if (oonnuunan[x3] == oonnuunan[x2]) {
									if(scorernan[x3] > scorernan[x2]) {
										kyaimies = false;
										break;
									}
								} else if(oonnuunan[x3]>oonnuunan[x2]) {
										kyaimies = false;
										break;
								}
							}
						}
						if (kyaimies) {
							tengmiestete[x2]=tengmest;
							Log.i("MES", "tengmiestete["+x2+"]="+ tengmiestete[x2]);
							tengmest++;
						}
					}
				}  
			}
		}
			// The final place is the group id plus rank minus one; for example, id 3 with rank 2
			// gives 4.
			for(int x4=1; x4<=(nrow-1);x4++) {
				if (tengduo[x4]==0 ) {
					continue;
				}
				mieste[x4]=tengduo[x4]+tengmiestete[x4]-1;
			}
		
		// Layout row x1 is player x1 because row 0 holds the headers. Child nrow+2 is the place
		// column, which overwrites any text set there while building.
		for(int x1=1; x1<nrow; x1++) {
			TableRow r1=(TableRow) tableLayout.getChildAt(x1);
						 
			TextView tv1=(TextView)r1.getChildAt(nrow+2); 
			tv1.setText(String.valueOf(mieste[x1]));
			tv1.setOnClickListener(createClickListener(tv1,x1,nrow+2,mestetyt[x1]));
			}
	 
	return tableLayout;
	
}  
	 
	/**
	 * Draws the table at its current size into a bitmap and adds it to the media store. Returns
	 * null when the insert fails or any exception is thrown.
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
	              // insertImage returns null when the insert fails, which leaves fileUri null.
	              String imgSaveUri=MediaStore.Images.Media.insertImage(getContentResolver(), b, "MyTableOutput", null);
	              if(imgSaveUri!=null) {
	              fileUri=Uri.parse(imgSaveUri);
	              }
	              
	 
	          } catch (Exception e) {
	      }
	return fileUri;
	}
	
	View.OnClickListener createClickListener(TextView tv, int x, int y, String mestetyt) {
		return new ScoreClickListener(this,  mestetyt);
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		tournament = new BracketDatabase (this);
		tournament.open();
		
			
		int mnum = tournament.countMembers();
		// Only the first mnum entries are read. The mnum+4 columns cover the number, name, mnum
		// opponents, score and place.
		String[] rowHeaders = new String[mnum+1];
		for (int i=0; i<rowHeaders.length-1; i++)
			rowHeaders[i] = String.valueOf(i+1);
		
		String[] colHeaders = new String[mnum+4];	
		colHeaders[0]=this.getResources().getString(R.string.name);
		
		for (int i=1;i<(mnum+1);i++)
			colHeaders[i]=String.valueOf(i);
		colHeaders[mnum+1]=this.getResources().getString(R.string.score);
		colHeaders[mnum+2]=this.getResources().getString(R.string.place);
			
		this.rowCount = rowHeaders.length;
		int colCount = colHeaders.length;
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
	boolean lok=true;
    Uri fileUri=null;
  switch (item.getItemId()) {
    case R.id.sendemail:
         fileUri=exportTableImage();
         // A missing image is told, and the mail goes on without it.
         if (fileUri==null)
        	 Toast.makeText(this, R.string.image_failed, Toast.LENGTH_LONG).show();
         final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
         emailIntent.setType("image/png");
	     emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{this.getResources().getString(R.string.enteremail)});
		 emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.entersubject));
		 emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, fileUri);
		 lok=true;
	     startActivity(Intent
		        .createChooser(emailIntent, this.getResources().getString(R.string.emailsending)));
    	break;
    case R.id.sendtowhat:
    	Bitmap b = null;
	if(b!=null) {
	    b.recycle();
	    }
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
       OutputStream OUT=new FileOutputStream(file);
       b1.compress(Bitmap.CompressFormat.JPEG, 85, OUT);
       OUT.flush();
       OUT.close();
       MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), file.getName());
       Log.i("MES","path = "+file.getAbsolutePath()+" name = "+file.getName());
	 
   } catch (Exception e) {
    	 }
	if (fileUri==null)
		Toast.makeText(this, R.string.image_failed, Toast.LENGTH_LONG).show();
		String packageName = "com.whatsapp";
		PackageManager packMan = getPackageManager();
		try {
		
			final Intent wapp = new Intent (android.content.Intent.ACTION_SEND);
			wapp.setType("image/png");
			// getPackageInfo throws NameNotFoundException when the target package is not
			// installed, so no share is started.
			packMan.getPackageInfo(packageName, PackageManager.GET_META_DATA);
			wapp.setPackage(packageName);
			wapp.putExtra(android.content.Intent.EXTRA_STREAM, fileUri);
			startActivity(Intent.createChooser(wapp, "Share with"));
			lok=true;
		} 
		catch (PackageManager.NameNotFoundException nn) {
			
		}
    	break;
      default:
      lok=super.onOptionsItemSelected(item);	   
      }
      return lok;

    }
    
}

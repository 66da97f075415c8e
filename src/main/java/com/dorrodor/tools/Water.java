/*
 * Tracks daily water intake: it works out a daily need from body weight, age and chosen
 * conditions, keeps it in the "water" shared preferences, and logs each drink as a row in the
 * SQLite table water keyed by a yyyy-MM-dd date string. onCreate opens the database and calls
 * cekAddWaterStatus, which either forces the profile dialog or arms the add button. Saving the
 * profile runs hitungair, which stores the need and calls cekAddWaterStatus again. load_target
 * refreshes the screen: viewWater fills the grid and clean button from today's rows, totalMinum
 * sums them, and the total drives the progress bar and the goal-reached dialog.
 */
package com.dorrodor.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dorrodor.adapter.PilihanWaterAdapter;
import com.dorrodor.adapter.WaterAdapter;
import com.dorrodor.adapter.databasehelper2;
import com.dorrodor.apasakitku.Analytics;
import com.dorrodor.apasakitku.Item;
import com.dorrodor.apasakitku.R;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Water extends Activity {
	public databasehelper2 myDbHelper;
	TextView t_total_wajib_minum,t_sekarang,t_info;
	Button btn_add,btn_bio;
	ImageButton bt_bio,bt_clean;
	EditText bb,umur;
	/**
	 * prgs holds today's intake as a percentage of the need, and prgs3 is its truncated int, which
	 * is fed to the progress bar.
	 */
	Double prgs; int prgs3;
	 public Dialog dialogx,dialogy,dialogz;
	 /**
	  * Set to the current instance in onCreate.
	  */
	 public static Water wt;
	// Manual Option List
	protected CharSequence[] _options = {"Cuaca Panas","Aktifitas Padat"
			,"Hamil/Menyusui"};
	
	// Selected options
	protected boolean[] _selections = new boolean[_options.length];
	
	// Dialog Button
	protected Button _optionsButton;
	
	/**
	 * Appended to by printSelectedOptions; nothing in this class reads it back.
	 */
	String selectedOptions = ""; // Holds the selected options
	
	/**
	 * Extra millilitres for the selected conditions. printSelectedOptions recomputes it, and
	 * hitungair adds it to the age and weight result, so OK in the conditions dialog must be
	 * pressed before the profile is saved for the extras to count.
	 */
	int dataCek = 0;
	/**
	 * Today's drink rows. They are handed to the grid's adapter, so viewWater closes the previous
	 * cursor only when it replaces it.
	 */
	protected Cursor cursor;
	/**
	 * One-row sum of today's drinks, opened by totalMinum and closed by load_target after it is
	 * read.
	 */
	protected Cursor cursor2;
	final Context context = this;
	String total_minum="0";
	protected ListAdapter adapter;
	GridView grid_minum,list_pilihan;
	/**
	 * Backing list for the drink-size grid in the add dialog, reused across openings.
	 */
	ArrayList<Item> gridArray = new ArrayList<Item>();
	PilihanWaterAdapter customGridAdapter;

	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.water_activity);
	        wt=this;
	        myDbHelper = new databasehelper2(this);
			 try {
				 // The database must exist before any query below; an IOException ends startup
				 // with an Error.
				 myDbHelper.createDataBase();
			 } catch (IOException ioe) {
				 throw new Error("Unable to create database");
			 }
	 		 analyticSend("Tools Kesehatan Water");
	        DateFormat.getDateTimeInstance().format(new Date());
	        btn_bio=(Button) findViewById(R.id.imageButton2);
		    btn_add=(Button) findViewById(R.id.button1);
			bt_bio=(ImageButton) findViewById(R.id.button3);
			bt_clean=(ImageButton) findViewById(R.id.button2);
	        ProgressBar bar = (ProgressBar) findViewById(R.id.progressBar2);
	        t_total_wajib_minum =(TextView) findViewById(R.id.t_target);
	        t_sekarang =(TextView) findViewById(R.id.t_sekarang);
	        t_info =(TextView) findViewById(R.id.t_info);
	         TextView view1 = (TextView) findViewById(R.id.txtTitle);
	        	 TextView view2 = (TextView) findViewById(R.id.txtTag);
	        	 grid_minum=(GridView) findViewById(R.id.gridView1);

	        	Calendar c = Calendar.getInstance(); 
	        	int year = c.get(Calendar.YEAR);
	        	int month = c.get(Calendar.MONTH)+1;
	        	int day = c.get(Calendar.DAY_OF_MONTH);
		 // Display only, so the parts are not zero-padded here, unlike the stored date keys.
		 t_info.setText("Target Kebutuhan Air Hari ini "+String.valueOf(day)+"/"+String.valueOf(month)+"/"+String.valueOf(year));
				   
	        	
	     // Runs after the views are looked up, because it changes btn_add and bt_clean.
	     cekAddWaterStatus();
		  btn_bio.setOnClickListener(new View.OnClickListener() {
		  @Override
      public void onClick(View arg0) {
      dialog_profil_bio();
			 }
	});
		  bt_bio.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View arg0) {
				  dialog_profil_bio();
			  }
		  });


	 }
	
	 private void analyticSend(String value){
         try {
             // The cast assumes the application object is Analytics; any failure is caught below,
             // so tracking cannot stop onCreate.
             Tracker t = ((Analytics) getApplication()).getTracker(Analytics.TrackerName.APP_TRACKER);

             // Set screen name.
             t.setScreenName(value);

             // Send a screen view.
             t.send(new HitBuilders.AppViewBuilder().build());
         }catch (Exception e){
             System.out.println("Error"+e.getMessage()+"");
         }
     }
	 /**
	  * Enables adding drinks once the daily water need is known, otherwise asks for the profile
	  */
	   public void cekAddWaterStatus(){
			  SharedPreferences prefs = getSharedPreferences("water", MODE_PRIVATE);
				String kb=prefs.getString("kebutuhan", "");	
					// An empty value means no profile has been saved yet, so the profile dialog
					// opens and both action buttons are disabled and greyed.
					if(kb.equals("")){
						dialog_profil_bio();
						btn_add.setClickable(false);
						bt_clean.setClickable(false);
						btn_add.setBackgroundResource(R.drawable.bg_circle_grey);
						bt_clean.setBackgroundResource(R.drawable.bg_circle_grey_min);
					}
					else{	
					// load_target parses the stored need as a number, so it is called only on this
					// branch, where the need is present.
					load_target();
					btn_add.setClickable(true);
					btn_add.setBackgroundResource(R.drawable.bg_circle_blue_indicator);					
					// The listener captures kb as read now. After a new profile is saved,
					// hitungair calls this method again, which replaces the listener so new rows
					// carry the new need.
					btn_add.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialogz = new Dialog(Water.this,android.R.style.Theme_Translucent);
							dialogz.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialogz.setCancelable(true);
							dialogz.setContentView(R.layout.dialog_add_water);
							dialogz.getWindow().getAttributes().windowAnimations = R.anim.grow_from_top;
							list_pilihan=(GridView) dialogz.findViewById(R.id.listView1);
							 final Bitmap l1 = BitmapFactory.decodeResource(Water.this.getResources(),
		          	            	  R.drawable.ic_ml_1);
									 final Bitmap l2 = BitmapFactory.decodeResource(Water.this.getResources(),
			          	            	  R.drawable.ic_ml_2);
									 final Bitmap l3 = BitmapFactory.decodeResource(Water.this.getResources(),
			          	            	  R.drawable.ic_ml_3);
									 final Bitmap l4 = BitmapFactory.decodeResource(Water.this.getResources(),
			          	            	  R.drawable.ic_ml_4);
									 final Bitmap l5 = BitmapFactory.decodeResource(Water.this.getResources(),
			          	            	  R.drawable.ic_ml_5);
									 final Bitmap l6 = BitmapFactory.decodeResource(Water.this.getResources(),
			          	            	  R.drawable.ic_ml_6);
									 final Bitmap l7=BitmapFactory.decodeResource(Water.this.getResources(), R.drawable.ic_ml_7);
									 final Bitmap l8=BitmapFactory.decodeResource(Water.this.getResources(), R.drawable.ic_ml_8);							
							   // Cleared before refilling so that reopening the dialog does not
							   // stack a second set of eight options.
							   gridArray.clear();
						       gridArray.add(new Item(l1,"300 mL"));
						       gridArray.add(new Item(l2,"200 mL"));
						       gridArray.add(new Item(l3,"700 mL"));
						       gridArray.add(new Item(l4,"250 mL"));
						       gridArray.add(new Item(l5,"400 mL"));
						       gridArray.add(new Item(l6,"600 mL"));
						       gridArray.add(new Item(l7,"800 mL"));
						       gridArray.add(new Item(l8,"500 mL"));
							   customGridAdapter = new PilihanWaterAdapter(Water.this, R.layout.item_water_option, gridArray);
							   list_pilihan.setAdapter(customGridAdapter);
							   list_pilihan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				                     public void onItemClick(AdapterView<?> parent, View view, int position, long id) {	     
				                    	 // Positions follow the order added above: 0 to 7 give
				                    	 // 300, 200, 700, 250, 400, 600, 800 and 500 mL, so
				                    	 // tapping position 2 logs 700. Any other position leaves
				                    	 // ttl at 0.
				                    	 int ttl = 0;
				                    	 if(position==0){
				                    		 gridArray.add(new Item(l1,"300 mL"));
				                    		 ttl=300;
				                    	 }else if(position==1){
				                    		 gridArray.add(new Item(l2,"200 mL"));
				                    		 ttl=200;
				                    	 }else if(position==2){
				                    		 gridArray.add(new Item(l3,"700 mL"));
				                    		 ttl=700;
				                    	 }else if(position==3){
				                    		 gridArray.add(new Item(l4,"250 mL"));
				                    		 ttl=250;
				                    	 }
				                    	 else if(position==4){
				                    		 gridArray.add(new Item(l5,"400 mL"));
				                    		 ttl=400;
				                    	 }
				                    	 else if(position==5){
				                    		 gridArray.add(new Item(l6,"600 mL"));
				                    		 ttl=600;
				                    	 }
				                    	 else if(position==6){
				                    		 gridArray.add(new Item(l7,"800 mL"));
				                    		 ttl=800;
				                    	 }
				                    	 else if(position==7){
				                    		 gridArray.add(new Item(l8,"500 mL"));
				                    		 ttl=500;
				                    	 }
				                        SQLiteDatabase db = myDbHelper.getReadableDatabase();
						                Calendar c = Calendar.getInstance(); 
					                	int year = c.get(Calendar.YEAR);
					                	int month = c.get(Calendar.MONTH)+1;
					                	int day = c.get(Calendar.DAY_OF_MONTH);
					                	String d_new,m_new;
					                	// Zero padding makes month 3 and day 5 become "-03-05",
					                	// the same key that viewWater, totalMinum and the delete
					                	// handler build, so their date matches find this row.
					                	if(month<10){	
					                		m_new="0"+String.valueOf(month);
					                	}
					                	else{
					                		m_new=String.valueOf(month);
					                	}
					                	if(day<10){	
					                		d_new="0"+String.valueOf(day);

					                	}
					                	else{
					                		d_new=String.valueOf(day);
					                	}
					                	String tgl=String.valueOf(year)+"-"+m_new+"-"+d_new;					   
					          	       // Each row records today's key, the need in force when the
					          	       // listener was set, and the chosen volume; with a need of
					          	       // 2600 and the 300 mL option, the values are (key, 2600,
					          	       // 300).
					          	       String sql="insert into water(tgl,target,minum) values('"+tgl+"',"+kb+","+ttl+")";
										db.execSQL(sql);
								
								         // Refreshes the grid, total and progress so the new drink
								         // shows before the dialog closes.
								         load_target();
								         dialogz.dismiss();
				                    }
				})	;
							dialogz.show();
						}
					});	
				}
	   }	
	   
	   public void load_target(){
		   viewWater();
		   totalMinum(); String tt;
		   // SQL SUM over no rows still yields one row holding null, so emptiness is judged from
		   // the row cursor that viewWater just filled, and the total becomes "0".
		   if(cursor.getCount()==0){
	        	tt="0";
	        }else{
		   tt=cursor2.getString(cursor2.getColumnIndex("total_minum_hari_ini"));  
	        }
		   // Only cursor2 is closed; cursor stays open because the grid adapter was given it.
		   cursor2.close();
		SharedPreferences prefs = getSharedPreferences("water", MODE_PRIVATE);
		ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar2);
		String kb=prefs.getString("kebutuhan", "");
		 t_total_wajib_minum.setText(kb+" mL");
		 t_sekarang.setText(tt+" mL");	
		// For example, 1300 mL drunk against a need of 2600 gives 50.0, so the bar shows 50.
		prgs=Double.parseDouble(tt)/Double.parseDouble(kb)*100;
		prgs3=prgs.intValue();
		pb.setProgress(prgs3);
	   	int counting = 0;
		 // The goal dialog opens on every refresh where intake has reached the need, e.g. 2600
		 // against 2600, including after each further drink.
		 if((Integer.parseInt(tt))>=(Integer.parseInt(kb))){
			 if(counting == 0){
			 final Dialog dialogx = new Dialog(context,android.R.style.Theme_Translucent);
			dialogx.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogx.setCancelable(true);
			dialogx.setContentView(R.layout.dialog_water_terpenuhi);
			dialogx.getWindow().getAttributes().windowAnimations = R.style.Animations_PopDownMenu_Center;
			TextView view = (TextView) dialogx.findViewById(R.id.please);
		    TextView view1 = (TextView) dialogx.findViewById(R.id.textView7);
			 dialogx.show();
		   }
		   }
		 
	   }
	   
	    public void dialog_profil_bio(){
	    	// A fresh dialog is built on each call and replaces the one in dialogy.
	    	dialogy = new Dialog(this,android.R.style.Theme_Translucent);
			dialogy.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogy.setCancelable(true);
			dialogy.setContentView(R.layout.dialog_bio_water);
			dialogy.getWindow().getAttributes().windowAnimations = R.style.Animations_PopUpMenu_SlideTop;
			Button lat2 = (Button) dialogy.findViewById(R.id.bt_ok);
			TextView view1 = (TextView) dialogy.findViewById(R.id.please);
			 _optionsButton = (Button) dialogy.findViewById(R.id.button2);
			 bb = (EditText) dialogy.findViewById(R.id.editText1);
			 umur = (EditText) dialogy.findViewById(R.id.EditText01);
				// Pre-fills the fields with the last saved weight and age when they exist.
				SharedPreferences prefs = getSharedPreferences("water", MODE_PRIVATE);
				String br=prefs.getString("berat", "");
				String um=prefs.getString("umur", "");
				String kb=prefs.getString("kebutuhan", "");
				if(br.equals("")){
				}else{
					bb.setText(br);
				}
				
				if(um.equals("")){
				}else{
					umur.setText(um);
				}
			 // Opens the conditions list through showDialog(0), which is served by onCreateDialog.
			 _optionsButton.setOnClickListener(new ButtonClickHandler());
			 lat2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// These empty checks duplicate the ones in hitungair. load_target and
						// dismiss run only after hitungair has saved the profile.
						if(bb.getText().toString().equals("")){
							bb.requestFocus();
							bb.setError(Html.fromHtml("<font color='#dc2525'>Upss, silahkan masukan berat badan anda</font>"));
						}
						else if(umur.getText().toString().equals("")){
							umur.requestFocus();
							umur.setError(Html.fromHtml("<font color='#dc2525'>Upss, silahkan masukan umur anda</font>"));
						}
						else if(hitungair()){
							 load_target();
							dialogy.dismiss();
						}
					}
				});
			dialogy.show();
	    }
	 
	    /**
	     * The id is ignored. The activity creates this managed dialog once and reuses it, so the
	     * checks in _selections persist between openings.
	     */
	    @Override
	    protected Dialog onCreateDialog(int id) {
	 
	        // Show the dialog for the conditions
	        return new AlertDialog.Builder(this).setTitle("Pilih Kondisi Anda")
	                .setMultiChoiceItems(_options, _selections,
	                        new DialogSelectionClickHandler())
	                .setPositiveButton("OK",
	                        new DialogButtonClickHandler()).create();
	    }
	 
	    /**
	     * Adds up the extra water for the selected conditions and shows them on the options button
	     */
	    protected void printSelectedOptions() {

	    	// Reset first, so the sum reflects only the current checks and does not add to the
	    	// previous result.
	    	dataCek=0;
			// rslt starts as null, so concatenation yields "null, Cuaca Panas, Hamil/Menyusui" for
			// options 0 and 2. The replace below strips the "null, " prefix, and dataCek becomes
			// 500 + 800 = 1300.
			String rslt = null;
		   	for (int i = 0; i < _options.length; i++) {
				if (_selections[i]) {
					if (i == 0) {
						dataCek += 500;
					} else if (i == 1) {
						dataCek += 600;
					} else {
						dataCek += 800;
					}
					// selectedOptions is never cleared, so it keeps growing across repeated OK
					// presses.
					selectedOptions += i + ",";
					 _selections[i]=true;
					rslt += ", " + _options[i];
				}
			}
		   	// With nothing checked, the button returns to its default prompt instead of showing
		   	// the null text.
		   	if(dataCek==0){
	    		 _optionsButton.setText("Pilih Kondisi");
		   	}
		   	else{
		 _optionsButton.setText(rslt.replace("null, ",""));
		   	}
	     }
	    
	    /**
	     * Click handle for multi-select list
	     */
	    public class DialogSelectionClickHandler
	            implements
	                DialogInterface.OnMultiChoiceClickListener {
	 
	        /**
	         * Left empty because AlertDialog writes each check straight into the _selections array
	         * passed to setMultiChoiceItems.
	         */
	        @Override
	        public void onClick(DialogInterface dialog, int clicked,
	                boolean selected) {
	           
	        }
	 
	    }
	 
	    public class ButtonClickHandler
	            implements
	                View.OnClickListener {
	 
	        @Override
	        public void onClick(View view) {
	            // Requests the single dialog built by onCreateDialog.
	            showDialog(0);
	        }
	 
	    }
	 
	    public class DialogButtonClickHandler
	            implements
	                DialogInterface.OnClickListener {
	 
	        @Override
	        public void onClick(DialogInterface dialog, int clicked) {
	            // Only OK applies the selection; other button codes do nothing here.
	            switch (clicked) {
	                case DialogInterface.BUTTON_POSITIVE:
	                    printSelectedOptions();
	                    break;
	            }
	        }

			
	    }
	    
	    /**
	     * Returns whether the profile was saved; nothing is saved when a field is empty or not a
	     * whole number.
	     */
	    public boolean hitungair(){
	    	// berat starts at -1 so the catch block can tell whether parsing failed on the weight
	    	// or on the age.
	    	int hasilair=0,berat=-1,umur,brpgelas=0;
	    	String berat_badan=bb.getText().toString();
	    	String umur_ed=this.umur.getText().toString();
	    	if(berat_badan.equals("")){
				bb.requestFocus();
				bb.setError(Html.fromHtml("<font color='#dc2525'>Upss, silahkan masukan berat badan anda</font>"));
			}
	    	else if(umur_ed.equals("")){
				this.umur.requestFocus();
				this.umur.setError(Html.fromHtml("<font color='#dc2525'>Upss, silahkan masukan umur anda</font>"));
			}
	    	else{
		    	try{
		    		// Non-numeric input throws here and is caught below, so nothing is saved, no
		    		// result dialog appears and the field gets the hint an empty one gets.
		    		berat=Integer.parseInt(berat_badan);
			    	umur=Integer.parseInt(umur_ed);
			    	// Daily water need by age and body weight, plus extra for the selected conditions
			    	if (umur <= 25) {
			    	    if (berat <= 10) {
			    	    	hasilair = (berat * 100)+dataCek;
			    	    } else if (berat >= 11 && berat <= 20) {
			    	    	hasilair = ((berat - 10) * 50)+1000+dataCek;
			    	    } else if (berat >= 21) {
			    	        hasilair = ((berat - 20) * 20)+1500+dataCek;
			    	    }
			    	} else if (umur >= 26 && umur <= 55) {
			    		hasilair = (berat * 35)+dataCek;
			    	} else if (umur >= 56 && umur <= 65) {
			    		hasilair = (berat * 30)+dataCek;
			    	} else if (umur >= 66) {
			    		hasilair = (berat * 25)+dataCek;
			    	}
			    	
			    	// Rounds up to whole 200 mL glasses: 2600 gives 13 exactly, and 1250 leaves 50
			    	// over, so it gives 6 + 1 = 7.
			    	int brpgelas2 = hasilair % 200;
		    		if (brpgelas2 == 0){
		    			brpgelas =  (hasilair / 200);
		    		}
		    		else {
		    		  if (brpgelas2 > 0){
		    			  brpgelas = (hasilair / 200) + 1;
		    		  }
		    		}	    		
		    		
		    		// commit writes synchronously, so cekAddWaterStatus on the next line reads the
		    		// new need back.
		    		SharedPreferences sp = Water.this.getSharedPreferences("water", MODE_PRIVATE);
					SharedPreferences.Editor uEditor = sp.edit();
					uEditor.putString("berat", String.valueOf(berat));
					uEditor.putString("umur", String.valueOf(umur));
					uEditor.putString("kebutuhan", String.valueOf(hasilair));
					uEditor.commit();
					// Re-arms the add button with the new need and refreshes the display before
					// the result dialog opens.
					cekAddWaterStatus();
		    		
			    	dialogx = new Dialog(Water.this,android.R.style.Theme_Translucent);
					dialogx.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialogx.setCancelable(true);
					dialogx.setContentView(R.layout.dialog_hasil_kalkulasi);
					dialogx.getWindow().getAttributes().windowAnimations = R.style.Animations_PopDownMenu_Center;
					Button lat2 = (Button) dialogx.findViewById(R.id.bt_ok);
					TextView tit = (TextView) dialogx.findViewById(R.id.text_quest);
					TextView view1 = (TextView) dialogx.findViewById(R.id.please);
					 TextView tgl = (TextView) dialogx.findViewById(R.id.tgelas);
					 tgl.setText(String.valueOf(brpgelas)+"x");				 			 	
				 	 tit.setText(String.valueOf(hasilair)+" mL\nSetara "+String.valueOf(brpgelas)+" Gelas (200mL)");			 	
					lat2.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
						
							dialogx.dismiss();	
						}
					});
					dialogx.show();
					return true;
		    	}
		    	catch(Exception e){
		    		e.printStackTrace();
		    		// berat is still -1 only if the weight failed to parse, so that field gets the
		    		// hint; otherwise the age field gets it.
		    		if(berat<0){
		    			bb.requestFocus();
		    			bb.setError(Html.fromHtml("<font color='#dc2525'>Upss, silahkan masukan berat badan anda</font>"));
		    		}else{
		    			this.umur.requestFocus();
		    			this.umur.setError(Html.fromHtml("<font color='#dc2525'>Upss, silahkan masukan umur anda</font>"));
		    		}
		    	}
	    	}
	    	// Reached when a field is empty or parsing failed, so the caller keeps the profile
	    	// dialog open.
	    	return false;
	    }
	    
	    public void viewWater(){
	    	Calendar c = Calendar.getInstance(); 
        	int year = c.get(Calendar.YEAR);
        	int month = c.get(Calendar.MONTH)+1;
        	int day = c.get(Calendar.DAY_OF_MONTH);          	
        	String d_new,m_new;
        	if(month<10){	
        		m_new="0"+String.valueOf(month);
        	}
        	else{
        		m_new=String.valueOf(month);
        	}
        	if(day<10){	
        		d_new="0"+String.valueOf(day);
        	}
        	else{
        		d_new=String.valueOf(day);
        	}
        	String tgl=String.valueOf(year)+"-"+m_new+"-"+d_new;
		SQLiteDatabase db = myDbHelper.getReadableDatabase();
		// Closes the previous row cursor before replacing it, so only one is held at a time.
		if(cursor!=null){
			cursor.close();
		}
		try{
            // The pattern has no wildcard, so LIKE matches only rows whose key equals today's
            // string, apart from letter case.
            cursor = db.rawQuery("SELECT _id, target, minum FROM water WHERE tgl LIKE '"+tgl+"'", null); 
            cursor.moveToFirst();
            int count = cursor.getCount();
            ListAdapter adapter = new WaterAdapter(this, cursor); 
            grid_minum.setAdapter(adapter);
            // The clean button is enabled only when today has rows; with none, it is disabled and
            // greyed again.
            if(count>0){
           	 bt_clean.setClickable(true);
           	 bt_clean.setBackgroundResource(R.drawable.bg_circle_red);
           	 bt_clean.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 final Dialog dialogx = new Dialog(context,android.R.style.Theme_Translucent);
						dialogx.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialogx.setCancelable(true);
						dialogx.setContentView(R.layout.dialogdelete);
						dialogx.getWindow().getAttributes().windowAnimations = R.style.Animations_PopDownMenu_Center;
					    Button lat = (Button) dialogx.findViewById(R.id.bt_related);
						Button ok = (Button) dialogx.findViewById(R.id.bt_ok);
						TextView tit = (TextView) dialogx.findViewById(R.id.text_quest);
						TextView view = (TextView) dialogx.findViewById(R.id.please);
					  	 tit.setText("Apakah anda yakin akan menghapus semua data minum anda hari ini?");
					   	
						lat.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								
									dialogx.dismiss();
							}
						});
						ok.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								Calendar c = Calendar.getInstance(); 
					        	int year = c.get(Calendar.YEAR);
					        	int month = c.get(Calendar.MONTH)+1;
					        	int day = c.get(Calendar.DAY_OF_MONTH);          	
					        	String d_new,m_new;
					        	if(month<10){	
					        		m_new="0"+String.valueOf(month);
					        	}
					        	else{
					        		m_new=String.valueOf(month);
					        	}
					        	if(day<10){	
					        		d_new="0"+String.valueOf(day);
					        	}
					        	else{
					        		d_new=String.valueOf(day);
					        	}
					        	String tgl=String.valueOf(year)+"-"+m_new+"-"+d_new;
								 SQLiteDatabase db = myDbHelper.getReadableDatabase();
									// Removes every drink row for today's key; rows from other
									// days remain.
									String sql="DELETE FROM water WHERE tgl='"+tgl+"'";
									db.execSQL(sql);									
								    // Refreshes the display. Since viewWater then finds no rows,
								    // the clean button greys out again.
								    load_target();
								   

								   dialogx.dismiss();
								}
						});												
						dialogx.show();
					}
				});
            }
            else{
           	 bt_clean.setClickable(false);
           	 bt_clean.setBackgroundResource(R.drawable.bg_circle_grey_min);
            }
        }
           
        catch(SQLException sqle)
        {
            // Rethrown unchanged, so a query failure ends the refresh.
            throw sqle;
        }
	    }
	    
	    public void totalMinum(){
	    	Calendar c = Calendar.getInstance(); 
        	int year = c.get(Calendar.YEAR);
        	int month = c.get(Calendar.MONTH)+1;
        	int day = c.get(Calendar.DAY_OF_MONTH);          	
        	String d_new,m_new;
        	if(month<10){	
        		m_new="0"+String.valueOf(month);
        	}
        	else{
        		m_new=String.valueOf(month);
        	}
        	if(day<10){	
        		d_new="0"+String.valueOf(day);
        	}
        	else{
        		d_new=String.valueOf(day);
        	}
        	String tgl=String.valueOf(year)+"-"+m_new+"-"+d_new;

		  SQLiteDatabase db = myDbHelper.getReadableDatabase();
		  try{
	            // Always one row, even for a day with no drinks. It is left open and positioned
	            // for load_target to read and close.
	            cursor2 = db.rawQuery("SELECT sum(minum) as total_minum_hari_ini FROM water WHERE tgl LIKE '"+tgl+"'", null); 
	           cursor2.moveToFirst();
	            int tmp = cursor2.getCount();
	        }
	           
	        catch(SQLException sqle)
	        {
	           throw sqle;
	        }
	    	
	    }  
	    
		/**
		 * Has the View parameter needed for a layout onClick attribute, and simply closes the
		 * screen.
		 */
		public void backToBody(View b) {
			 finish();
		}
		
		 /**
		  * Each lifecycle override from here to the end only delegates to the superclass.
		  */
		 @Override protected void onStart() {
		        super.onStart();
		    }
		 
		 @Override
		    protected void onRestart() {
		        super.onRestart();
		    }
		 
		  @Override protected void onStop() {
		        super.onStop();
		    }
		 
		  @Override protected void onDestroy() {
		        super.onDestroy();
		    }
		    
		    @Override protected void onPause() {
		        super.onPause();

		    }
		 
		    @Override protected void onResume() {
		        super.onResume();
		    }


}

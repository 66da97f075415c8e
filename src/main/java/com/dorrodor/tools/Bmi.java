/*
 * Activity that computes body mass index from a weight in kilograms and a height in centimetres,
 * shows a category, the gap to the normal range, an explanation and a picture, and lets the result
 * be saved to the SQLite table bmi before opening the history screen. The gender choice is kept in
 * the "kelamin" preferences so it is highlighted again on the next visit. The calculate and save
 * handlers share the BMI field, so a calculation must run before a save.
 */
package com.dorrodor.tools;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dorrodor.adapter.databasehelper2;
import com.dorrodor.apasakitku.Analytics;
import com.dorrodor.apasakitku.R;

import java.io.IOException;
import java.util.Calendar;

public class Bmi  extends Activity{
	EditText tb, bb;
	TextView status, title, tagname,tl_b,tl_t,tl_g,tg_t,tg_b,tg_g, bmi, t_r,t_s,t_i,t_n;
	/**
	 * Boxed values that stay null until the calculate button succeeds; BMI is read later by the
	 * save handler.
	 */
	Double BMI = null, BB = null, TB = null, to_n = null;
	protected Cursor cursor;
	databasehelper2 myDbHelper;
	protected  ListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bmi_activity);
		// The database file must exist before the save handler writes to it, so it is created
		// here, and a failure is turned into an unchecked Error that stops the activity.
		myDbHelper = new databasehelper2(this);
		try {
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		
		tb = (EditText)findViewById(R.id.EditText01);
		bb = (EditText)findViewById(R.id.editText1);
		status = (TextView)findViewById(R.id.txtStatus);
		title = (TextView)findViewById(R.id.txtTitle);
		tagname = (TextView)findViewById(R.id.txtTag);
		tl_b = (TextView)findViewById(R.id.textView1);
		tl_t = (TextView)findViewById(R.id.TextView02);
		tl_g = (TextView)findViewById(R.id.TextView03);
		tg_b = (TextView)findViewById(R.id.textView2);
		tg_t = (TextView)findViewById(R.id.TextView01);
		tg_g = (TextView)findViewById(R.id.TextView04);
		bmi = (TextView)findViewById(R.id.textView3);
		t_r = (TextView)findViewById(R.id.textView5);
		t_s = (TextView)findViewById(R.id.textView6);
		t_i = (TextView)findViewById(R.id.textView7);
		t_n = (TextView)findViewById(R.id.textView8);
		final Button bt_l = (Button) findViewById(R.id.button2);
		final Button bt_2 = (Button) findViewById(R.id.button3);
		Button bt_3 = (Button) findViewById(R.id.button1);
		Button bt_4 = (Button) findViewById(R.id.button4);
		Button bt_5 = (Button) findViewById(R.id.imageButton1);
        
        analyticSend("Tools Kesehatan BMI");
		
		// On start only the saved choice is switched to its active look; the other button keeps
		// the look from the layout.
		SharedPreferences login = getSharedPreferences("kelamin", MODE_PRIVATE);
        String jk = login.getString("jk", "");
        
        // highlight the gender button saved last time ("p" = male, "w" = female)
        if(jk.equals("p")){
        	bt_l.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_jk_p_bmi_active));
        	bt_l.setTextColor(Color.parseColor("#ffffff"));
        }else if(jk.equals("w")){
        	bt_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_jk_w_bmi_active));
        	bt_2.setTextColor(Color.parseColor("#ffffff"));
        }
		 
		// Opens the history screen without saving anything.
		bt_5.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Bmi.this, BmiHistory.class);
				startActivity(intent);
			}
		});
        
		// Stores "p" with a synchronous commit, then gives this button the active look and the
		// other one the inactive look, so only one choice looks selected.
		bt_l.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				SharedPreferences login = getSharedPreferences("kelamin", MODE_PRIVATE);
				Editor u_editor = login.edit();
				u_editor.putString("jk", "p");
		        u_editor.commit();
				
				bt_l.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_jk_p_bmi_active));
	        	bt_l.setTextColor(Color.parseColor("#ffffff"));
	        	
	        	bt_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_wanita_bmi_indicator));
	        	bt_2.setTextColor(Color.parseColor("#888888"));
			}
		});
        
       // Mirror of the handler above, storing "w" and swapping the two looks the other way.
       bt_2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences login = getSharedPreferences("kelamin", MODE_PRIVATE);
				Editor u_editor = login.edit();
				u_editor.putString("jk", "w");
		        u_editor.commit();
	        	bt_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_jk_w_bmi_active));
	        	bt_2.setTextColor(Color.parseColor("#ffffff"));
	        	
	        	
	        	bt_l.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pria_bmi_indicator));
	        	bt_l.setTextColor(Color.parseColor("#888888"));
			}
		});
        
        bt_3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Weight is checked before height, so when both are empty only the weight field
				// shows an error.
				if(bb.getText().toString().equals("")){
					bb.requestFocus();
					bb.setError(Html.fromHtml("<font color='#dc2525'>Upss, silahkan masukan berat badan anda</font>"));
				}
				else if(tb.getText().toString().equals("")){
					tb.requestFocus();
					tb.setError(Html.fromHtml("<font color='#dc2525'>Upss, silahkan masukan tinggi badan anda</font>"));
				}else{
					// Only empty fields are turned away above. Other text that is not a number, such
					// as a lone decimal point, gets the same hint as an empty field.
					try {
						BB = Double.parseDouble(bb.getText().toString());
					} catch (NumberFormatException e) {
						bb.requestFocus();
						bb.setError(Html.fromHtml("<font color='#dc2525'>Upss, silahkan masukan berat badan anda</font>"));
						return;
					}
					try {
						// height is entered in cm, converted to metres
						TB = Double.parseDouble(tb.getText().toString())/100;
					} catch (NumberFormatException e) {
						tb.requestFocus();
						tb.setError(Html.fromHtml("<font color='#dc2525'>Upss, silahkan masukan tinggi badan anda</font>"));
						return;
					}
					// Example: 70 kg and 170 cm give TB 1.7, so 70 / 2.89 = 24.221, shown as
					// "24.221" and placed in the normal band.
					BMI = BB / (TB * TB) ;
					bmi.setText(String.format("%.3f", BMI));
					hideSoftKeyboard(Bmi.this); 
					
					RelativeLayout rl_s = (RelativeLayout) findViewById(R.id.rl_result);
					Animation bmi_result = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_from_bottom);
							
				    // setFillAfter keeps the last frame of the slide, and the panel is made
				    // visible so it stays on screen after the animation.
				    bmi_result.setDuration(500);
				    bmi_result.setFillAfter(true);
				    rl_s.startAnimation(bmi_result);
				    rl_s.setVisibility(View.VISIBLE);

				    ImageView im_st = (ImageView) findViewById(R.id.imageView2);
					
					// The four bands are below 20, 20 to 31 inclusive, above 31 up to 33, and
					// above 33, so each value lands in exactly one branch.
					if (BMI < 20.0)
					{
			        	// Amount to gain to reach 20. Example: 50 kg at 170 cm gives BMI 17.301,
			        	// so to_n is 2.699 and the text reads "Ideal (+2.699)".
			        	to_n = 20 - BMI ;
			        	t_r.setText("Kurus");
			        	t_s.setText("Range : <20");
			        	t_n.setVisibility(View.VISIBLE);
			        	t_n.setText("Ideal (+" +String.format("%.3f", to_n) + ")");
			        	t_n.setTextColor(Color.parseColor("#0ab18f"));
			        	t_i.setText( "Kurus adalah kekurangan berat badan" +
								"dari batas ideal 20%. Kekurangan ini disebabkan sedikitnya sel lemak yang ada dalam tubuh atau kekurangan kadar lemak yang ada dalam sel-sel tubuh." );
			        	im_st.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.w_kurus));
					}
					else if (BMI >= 20.0 && BMI <= 31.0)
					{
			        	 t_r.setText("Normal");
					     t_s.setText("Range : >= 20 - <= 31");
					     // Already in the normal band, so the gap line is hidden.
					     t_n.setVisibility(View.GONE);
					     t_i.setText( "Berat ideal adalah kondisi dimana tubuh berada dalam keadaan yang seimbang. " +
			    				"Tubuh tidak saja terhindar dari kemungkinan munculnya penyakit, tetapi juga dalam kondisi fit untuk melakukan aktivitas.");
					     im_st.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.w_normal));
					}
					else if (BMI > 31.0 && BMI <= 33.0)
					{
			        	// Negative distance back to 31. Example: BMI 32.0 gives to_n = -1.000 and
			        	// the text "Ideal (-1.000)", with no plus sign.
			        	to_n = 31.0 - BMI ;
			        	t_r.setText("Kegemukan");
			        	t_s.setText("Range : > 31 - <=33");
			        	t_n.setVisibility(View.VISIBLE);
			        	t_n.setText("Ideal ("+String.format("%.3f", to_n) + ")");
			        	t_n.setTextColor(Color.parseColor("#c11212"));
			        	t_i.setText( "Gemuk adalah berat badan yang lebih dari ukuran ideal. Tentunya kita harus tahu apa yang dimaksud dengan berat badan ideal.");
			        	im_st.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.w_gemuk));
					}
					else if (BMI > 33.0)
					{
			        	// Also measured from 31 and not from 33. Example: BMI 35.0 shows "Ideal
			        	// (-4.000)".
			        	to_n = 31.0 - BMI ;
			        	t_r.setText("Obesitas");
			        	t_s.setText("Range : > 33");
			        	t_n.setVisibility(View.VISIBLE);
			        	t_n.setText("Ideal ("+String.format("%.3f", to_n) + ")");
			        	t_n.setTextColor(Color.parseColor("#c11212"));
			        	t_i.setText("obesitas adalah suatu kondisi medis berupa kelebihan lemak tubuh yang terakumulasi sedemikian rupa sehingga menimbulkan dampak merugikan bagi kesehatan.");
			        	im_st.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.w_obesitas));
					}
				}
			}
		});
        
        bt_4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				 // Saves the last calculated BMI together with the raw text that is now in the two
				 // fields, then opens the history screen.
				 SQLiteDatabase db = myDbHelper.getReadableDatabase();
				 
				 Calendar c = Calendar.getInstance(); 
				 int day = c.get(Calendar.DAY_OF_MONTH);
				 // Calendar.MONTH counts from zero, hence the +1.
				 int month =  c.get(Calendar.MONTH) + 1;
				 int year = c.get(Calendar.YEAR);
				 
				 String m_new = String.valueOf(month);
				 
				 // Pads to two digits, so month 3 becomes "03" and day 5 becomes "05".
				 if (month < 10){
					 m_new = "0" + String.valueOf(month);
				 }
				 
				 String d_new = String.valueOf(day);
				 
				 if (day < 10){
					 d_new = "0" + String.valueOf(day);
				 }
				 
				 // date stored as yyyy-MM-dd
				 String tgl = String.valueOf(year) + "-" + m_new + "-" + d_new;
				 final String sql = "insert into bmi(tgl,tinggi,berat,hasil) values(?,?,?,?)";
				 // Height and weight go in as the text typed by the user (height still in cm),
				 // while the result is rounded to three decimals, the same text shown on screen.
				 db.execSQL(sql, new Object[] { tgl, tb.getText().toString(), bb.getText().toString(), String.format("%.3f", BMI) });
				 Intent intent = new Intent(Bmi.this, BmiHistory.class);
		    	 startActivity(intent);
				 
				 
				 // Slides the result panel away and hides it, so the next calculation starts from
				 // a hidden panel.
				 RelativeLayout rl_s = (RelativeLayout) findViewById(R.id.rl_result);
				 Animation bmi_empty = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_top);
							
				 bmi_empty.setDuration(500);
				 bmi_empty.setFillAfter(true);
				 rl_s.startAnimation(bmi_empty);
				 rl_s.setVisibility(View.GONE);
				 
				 Log.i("BMI", String.format("%.3f", BMI));
			}
		});
	}
	
	 /**
	  * Sends a screen view for the given name. Any exception, including one from casting the
	  * application, is caught and printed so analytics can't stop the screen from opening.
	  */
	 private void analyticSend(String value) {

			try {

				Tracker t = ((Analytics) getApplication())
						.getTracker(Analytics.TrackerName.APP_TRACKER);

				t.setScreenName(value);
				t.send(new HitBuilders.AppViewBuilder().build());

			} catch (Exception e) {

				System.out.println("Error" + e.getMessage());
			}

		}
	 
	 /**
	  * Hides the keyboard using the window token of the view that has focus. The calculate handler
	  * calls it once a result is shown.
	  */
	 public static void hideSoftKeyboard(Activity activity) {
	        InputMethodManager inputMethodManager = 
	            (InputMethodManager) activity.getSystemService(
	                Activity.INPUT_METHOD_SERVICE);
	        inputMethodManager.hideSoftInputFromWindow(
	            activity.getCurrentFocus().getWindowToken(), 0);
	    }
	 
	 /**
	  * Its public signature with a single View parameter is the form a layout's onClick attribute
	  * needs; it closes this screen and returns to the previous one.
	  */
	 public void backToBody (View b){
		 this.finish();
	 }
	 
	 /**
	  * Each lifecycle override below only calls the superclass method and adds no behaviour.
	  */
	 @Override
	    protected void onStart() {
	        super.onStart();

	    }
	 @Override
	    protected void onRestart() {
	        super.onRestart();
	    }
	    @Override
	    protected void onStop() {
	        super.onStop();
	    }
	    @Override
	    protected void onDestroy() {
	        super.onDestroy();

	    }
	    @Override
	    protected void onPause() {
	        super.onPause();
	    }
	    @Override
	    protected void onResume() {
	        super.onResume();
	    }
}

/*
 * Shows the user's recorded sleep sessions as a list and a line chart, and lets the user start a
 * new session, set a wake alarm or wipe every record. onCreate opens the database through
 * databasehelper2, wires three buttons and calls viewSleep. viewSleep queries the sleep table into
 * the shared cursor, hands it to TidurAdapter and then calls grafik, which plots the same cursor.
 * grafik reads the cursor from its current row onward, so viewSleep must leave it on the first row
 * before calling grafik. The static sl lets SleepOn refresh this screen after it stores a session,
 * and SleepOn reads the "alarm" preferences written here.
 */
package com.dorrodor.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dorrodor.adapter.PilihanWaterAdapter;
import com.dorrodor.adapter.TidurAdapter;
import com.dorrodor.adapter.databasehelper2;
import com.dorrodor.apasakitku.Analytics;
import com.dorrodor.apasakitku.R;

import java.io.IOException;
import java.util.Date;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class Sleep extends Activity {
	protected ListAdapter adapter;
	/**
	 * cursor holds the result of the latest viewSleep query and is read first by the list adapter
	 * and then by grafik; each refresh closes it and replaces it.
	 */
	protected Cursor cursor, cursor2; 
	public databasehelper2 myDbHelper;
	ListView list_sleep;
	Button bt_sleep,bt_set;
	RelativeLayout bt_clean;
	PilihanWaterAdapter customGridAdapter;
	private GraphicalView mChart;
	TimePicker timePicker;
	/**
	 * Both are loaded from the "tidur" preferences in grafik; bln must hold a month number from 1
	 * to 12, which drives the chart title and the day labels.
	 */
	String sts, bln;
	int bulan_ini;
	/**
	 * Indexed by month number minus one for the chart title, so month 1 gives "Januari" and month
	 * 12 gives "Desember".
	 */
	private String[] mMonth = new String[] {"Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli",
		        "Agustus", "September", "Oktober", "November", "Desember" };
	/**
	 * Points at the most recently created instance so SleepOn can call viewSleep on it after
	 * inserting a session.
	 */
	public static Sleep sl;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sleep_activity);
		sl = this;
		
		myDbHelper = new databasehelper2(this);
		// A failed database creation becomes an Error that ends the activity's start, because
		// every later step queries or changes the sleep table.
		try {
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}

		analyticSend("Tools Kesehatan Sleep");

		list_sleep = (ListView) findViewById(R.id.listView1);
		bt_sleep=(Button)findViewById(R.id.button1);
		bt_set=(Button)findViewById(R.id.button2);
		bt_clean = (RelativeLayout) findViewById(R.id.imageButton2);
		TextView t = (TextView)findViewById(R.id.txtTitle); 
		
		// Opens SleepOn, which times a session and inserts its row; that screen refreshes this one
		// through sl before it finishes.
		bt_sleep.setOnClickListener(new View.OnClickListener(){
	    	public void onClick(final View v) {
	    		Intent intentx = new Intent(Sleep.this,SleepOn.class);
		  		startActivity(intentx);
	    	}
	    });
		
		// Asks for confirmation before the delete; cancelling or tapping outside the dialog leaves
		// the table untouched.
		bt_clean.setOnClickListener(new View.OnClickListener(){
			public void onClick(final View v2) {
				final Dialog dialogx = new Dialog(Sleep.this, android.R.style.Theme_Translucent);
			    dialogx.requestWindowFeature(Window.FEATURE_NO_TITLE);
			    dialogx.setCancelable(true);
			    dialogx.setContentView(R.layout.dialogdelete);
		  		dialogx.getWindow().getAttributes().windowAnimations = R.style.Animations_PopDownMenu_Center;
		  		
		  		Button lat=(Button)dialogx.findViewById(R.id.bt_related);
		  		Button ok=(Button)dialogx.findViewById(R.id.bt_ok);
		  		TextView tit=(TextView)dialogx.findViewById(R.id.text_quest);
		  		TextView view=(TextView)dialogx.findViewById(R.id.please);

		  		tit.setText("Apakah anda yakin akan menghapus semua data tidur?");
		  		
		  		lat.setOnClickListener(new View.OnClickListener(){
	    			public void onClick(final View v3) {
	    				dialogx.dismiss();
	    			}
		  		});
		  		
		  		ok.setOnClickListener(new View.OnClickListener(){
	    			public void onClick(final View v3) {
	    				// Removes every row of the sleep table, then viewSleep re-queries so the
	    				// list empties and the chart keeps only its fixed (0,0) point.
	    				SQLiteDatabase db = myDbHelper.getReadableDatabase();
	    				String sql="DELETE FROM sleep";
	    				db.execSQL(sql);
	    				viewSleep();
	    				dialogx.dismiss();
	    			}
		  		});
		  		
		  		dialogx.show();
	    	}
	    });
		
		bt_set.setOnClickListener(new View.OnClickListener(){
	    	public void onClick(final View v) {
	    		final Dialog dialogx = new Dialog(Sleep.this, android.R.style.Theme_Translucent);
			    dialogx.requestWindowFeature(Window.FEATURE_NO_TITLE);
			    dialogx.setCancelable(true);
			    dialogx.setContentView(R.layout.dialog_setalarm);
		  		dialogx.getWindow().getAttributes().windowAnimations = R.style.Animations_PopDownMenu_Center;
		  		
		  		TextView view=(TextView)dialogx.findViewById(R.id.please);
		  		final CheckBox c1=(CheckBox)dialogx.findViewById(R.id.checkBox1);
		  		timePicker = (TimePicker) dialogx.findViewById(R.id.picker);
		  		Button b_ok=(Button)dialogx.findViewById(R.id.bt_ok);
		  		// These preferences are shared with SleepOn: "alarm" is "1" or "0", and "jam" and
		  		// "menit" are the hour and minute as strings.
		  		SharedPreferences sp = getSharedPreferences("alarm", MODE_PRIVATE);
				String alm= sp.getString("alarm", "");
				String jam= sp.getString("jam", "");
				String menit= sp.getString("menit", "");
				// Only a stored "1" checks the box; a missing key reads as "" and leaves it
				// unchecked.
				if(alm.equals("1")){
					c1.setChecked(true);
				}
		  		b_ok.setOnClickListener(new View.OnClickListener(){
	    			public void onClick(final View v3) {
						String cs1="";
						if(c1.isChecked()){
							cs1="1";
						}else{
							cs1="0";
						}
						// Values are written only when OK is pressed. The hour is stored as the
						// picker reports it, 0 to 23, and SleepOn turns it back into an int with
						// Integer.parseInt.
						SharedPreferences sp=getSharedPreferences("alarm", MODE_PRIVATE);
						SharedPreferences.Editor uEditor=sp.edit();
						uEditor.putString("alarm", String.valueOf(cs1));
						uEditor.putString("jam", timePicker.getCurrentHour().toString());
						uEditor.putString("menit", timePicker.getCurrentMinute().toString());
						uEditor.commit();
	    				dialogx.dismiss();
	    			}
		  		});
		  		
		  		dialogx.show();
	    	}
	    });

		// Fills the list and chart once on start; later fills come from the delete button and from
		// SleepOn.
		viewSleep();
	}

	/**
	 * Ends this activity; it takes a View so its signature fits a click handler.
	 */
	public void backToBody(View v)
    {
    	finish();
    }

    /**
     * Any exception from the tracker is caught and printed, so an analytics failure does not stop
     * onCreate.
     */
    private void analyticSend(String viewName){
		try{
			Tracker tracker = ((Analytics) getApplication()).getTracker(Analytics.TrackerName.APP_TRACKER);
			tracker.setScreenName(viewName);
			tracker.send(new HitBuilders.AppViewBuilder().build());
		}catch(Exception e){
			System.out.println("Error"+e.getMessage());
		}
	}
	
	public void viewSleep(){
		SQLiteDatabase myDb = myDbHelper.getReadableDatabase();
		// The previous result is closed before the field is replaced, so each refresh holds only
		// one open query.
		if (cursor != null) {
			cursor.close();
		}
		try {
			// Reads every row of sleep and splits the tgl text with strftime. tanggal is the
			// two-digit day, bulan is a short month name from the CASE (empty outside 01 to 12)
			// and tahun is the year. tgl must be in a form strftime reads, such as the YYYY-MM-DD
			// that SleepOn writes.
			cursor = myDb.rawQuery("SELECT _id, millisecond, strftime('%d', tgl) AS tanggal, " +
					"case strftime('%m', tgl) " +
					"when '01' then 'Jan' " +
					"when '02' then 'Feb' " +
					"when '03' then 'Mar' " +
					"when '04' then 'Apr' " +
					"when '05' then 'Mei' " +
					"when '06' then 'Jun' " +
					"when '07' then 'Jul' " +
					"when '08' then 'Aug' " +
					"when '09' then 'Sep' " +
					"when '10' then 'Okt' " +
					"when '11' then 'Nov' " +
					"when '12' then 'Des' " +
					"else '' " +
					"end AS bulan, strftime('%Y', tgl) AS tahun, tgl, waktu FROM sleep", null);
			
			// grafik depends on the cursor starting on row one. On an empty table the cursor ends
			// up after the last row, so grafik adds no data points.
			cursor.moveToFirst();
  			int hasil = cursor.getCount();
  			
  			list_sleep.setAdapter(new TidurAdapter(Sleep.this,cursor));
  			grafik();
		}
		catch (SQLException mSQLException) {
			throw mSQLException;
		}
	}
	
    /**
     * Builds a line chart from the rows left in cursor and replaces whatever chart is inside
     * rl_info. It must run right after viewSleep has positioned the cursor, and it consumes the
     * cursor by moving it to the end.
     */
    public void grafik(){
    	SharedPreferences sp = getSharedPreferences("tidur", MODE_PRIVATE);
    	sts= sp.getString("status", "");
    	bln= sp.getString("bulan", "");
    	// An empty or non-numeric "bulan" value makes parseInt throw NumberFormatException. A
    	// number outside 1 to 12 makes the mMonth lookup below go out of range.
    	bulan_ini = Integer.parseInt(bln);
		
		XYSeries sleep = new XYSeries("Tidur");
		// A fixed origin point comes before the rows, so the line always starts at (0,0).
		sleep.add(0,0);
		int i = 0;
		// Each row becomes one point, with x as the day of the month and y as the stored
		// milliseconds. A row with tanggal "07" and millisecond "28800000" adds the point (7,
		// 28800000).
		while(!cursor.isAfterLast()){
			i++;
			String v1 = cursor.getString(cursor.getColumnIndex("millisecond"));
			String v2 = cursor.getString(cursor.getColumnIndex("tanggal"));
			sleep.add(Double.parseDouble(v2),Double.parseDouble(v1));
			cursor.moveToNext();
		}
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(sleep);
		
        XYSeriesRenderer Xrenderer = new XYSeriesRenderer();
        Xrenderer.setColor(Color.parseColor("#DCAAF2")); //warna garis series 1
        Xrenderer.setPointStyle(PointStyle.CIRCLE); //dot
        Xrenderer.setDisplayChartValues(true); //angka
        Xrenderer.setLineWidth(4); //lebar garis
        Xrenderer.setFillPoints(true); //warna dot
        
        XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
        
        // Converts the 1-based month to the 0-based array index, so month 4 picks "April".
        int b_bru = Integer.parseInt(bln)-1;
        mRenderer.setChartTitle("Grafik Kualitas Tidur Bulan "+mMonth[b_bru]);
        mRenderer.setXTitle("Tanggal");
        mRenderer.setYTitle("Waktu (millisecond)");
        mRenderer.setZoomButtonsVisible(false);
        // Zero automatic X labels means only the day-number text labels added below appear on the
        // axis.
        mRenderer.setXLabels(0);
        mRenderer.setPanEnabled(true);
        // Panning is limited to x from 0 to 100 and y from -100 to 100.
        mRenderer.setPanLimits(new double[] {0, 100, -100, 100 });
        mRenderer.setZoomEnabled(true);
        mRenderer.setShowGrid(true);
        mRenderer.setGridColor(Color.parseColor("#CF86F0")); //warna grid
        mRenderer.setApplyBackgroundColor(true); //dirubahwarnanya
        mRenderer.setBackgroundColor(Color.parseColor("#56067A")); //warna latar
        mRenderer.setMarginsColor(Color.parseColor("#56067A")); //warna sekitar gambar
        mRenderer.setAxesColor(Color.parseColor("#ffffff")); //warna garis sumbu
        mRenderer.setLabelsColor(Color.parseColor("#ffffff")); //warna label
        mRenderer.setXLabelsColor(Color.parseColor("#ffffff")); //warna label x
        mRenderer.setYLabelsColor(0, Color.parseColor("#ffffff")); //warna label y
        mRenderer.setChartTitleTextSize(16);
        mRenderer.setLabelsTextSize(14);
        mRenderer.setXLabelsAlign(Paint.Align.CENTER);
        mRenderer.setClickEnabled(true);
        Date sekarang = new Date();
        int tahun = sekarang.getYear();
        		
        // number of days in the selected month
        int xx = 0;
        // For bulan_ini 4, xx becomes 30 and the axis gets labels 1 to 30. A value outside 1 to 12
        // matches no case, so xx stays 0 and no labels are added.
        switch (bulan_ini)
        {
	        case 1:  xx = 31;
	                 break;
	        // February gets 29 days when tahun passes this leap-year test and 28 days otherwise.
	        case 2:  if((tahun % 400 == 0) || ( tahun % 100 > 0 && tahun % 4 == 0 )){
	        			xx = 29;
	        		 }
	        		 else{
	        			xx = 28;
	        		 }
	                 break;
	        case 3:  xx = 31;
	                 break;
	        case 4:  xx = 30;
	                 break;
	        case 5:  xx = 31;
	                 break;
	        case 6:  xx = 30;
	                 break;
	        case 7:  xx = 31;
	                 break;
	        case 8:  xx = 31;
	                 break;
	        case 9:  xx = 30;
	                 break;
	        case 10: xx = 31;
	                 break;
	        case 11: xx = 30;
	                 break;
	        case 12: xx = 31;
	                 break;
        }       

        
        // Each label sits at the x value equal to its day, which is the same x that grafik gives
        // that day's points.
        for (int i2 = 1; i2 <= xx; i2++) {
      	  mRenderer.addXTextLabel(i2, String.valueOf(i2));
        }
        // The series renderer must be added before the chart is built, because the renderer at
        // index 0 draws the series at index 0.
        mRenderer.addSeriesRenderer(Xrenderer);
        
        RelativeLayout chart_container = (RelativeLayout) findViewById(R.id.rl_info);
    	mChart = ChartFactory.getLineChartView(getBaseContext(), dataset, mRenderer);
		mChart.setBackgroundColor(Color.parseColor("#56067A")); //warna latar gambar
	
		mChart.setOnClickListener(
		      new View.OnClickListener() {
		         @Override
		         public void onClick(View arg0) {
		            // The selection is null when the tap lands away from any point, and then
		            // nothing is shown.
		            SeriesSelection series_selection = mChart.getCurrentSeriesAndPoint();
		            if (series_selection != null) {
		               int series_index = series_selection.getSeriesIndex();
		               String select_series;
		               // Only one series is added, so any selected point has index 0 and gets the
		               // "X Series" label.
		               if (series_index == 0)
		                  select_series = "X Series";
		               else
		                  select_series = "Y Series";
		               // The toast shows the point's y value cut to an int, for example 28800000.9
		               // shows as 28800000.
		               int amount = (int) (series_selection.getValue());
		               Toast.makeText(getBaseContext(), select_series + "in: " + amount,
		                  Toast.LENGTH_LONG).show();
		            }
		         }
		      });		
		
        // The chart drawn before is removed, so only the one for the current rows shows.
        chart_container.removeAllViews();
        chart_container.addView(mChart);
		
    }
	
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
		// Closes the cursor left open by the last viewSleep call.
		cursor.close();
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

/*
 * Shows one month's BMI records from the bmi table as a list and a line chart, and lets the user
 * step between months, pick which value is plotted, and delete records. The selected month (key
 * "bulan", a number stored as text) and the plotted column (key "status") live in the "bmi"
 * SharedPreferences. Every button writes these keys and then calls viewTampung to reload.
 * viewTampung queries the month's rows into the shared cursor field, binds them to the list, then
 * calls grafik, which walks the same cursor to build the chart. Deletes run SQL through
 * databasehelper2's database and then reload through viewTampung.
 */
package com.dorrodor.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrodor.adapter.databasehelper2;
import com.dorrodor.apasakitku.R;

import java.util.Date;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class BmiHistory extends Activity {
 
	/**
	 * Rows of the month on screen; viewTampung closes and replaces it, the list adapter reads it,
	 * and grafik advances it to the end.
	 */
	protected Cursor cursor;
	private GraphicalView mChart;
	databasehelper2 myDbHelper;
	ImageButton btn_back; ImageButton btn_next;
	/**
	 * bln holds the month as stored in preferences; bln2 is the same month padded to two digits
	 * for the LIKE patterns.
	 */
	Button b_clear; String bln;
	String bln2;
	String sts;
	/**
	 * Parsed month number, kept between 1 and 12 by the arrow buttons' enable rules.
	 */
	int bulan_ini;
	protected ListAdapter adapter;
	/**
	 * Indexed by month minus one to name the month in the chart title.
	 */
	private String[] mMonth = new String[] { "Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli", "Agustus", "September",
		"Oktober", "November", "Desember" };
	/**
	 * alphaUp dims a disabled arrow; alphaDown ends that dimming.
	 */
	AlphaAnimation alphaUp,alphaDown;
	float alpha,alpha2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.bmi_history);
		myDbHelper = new databasehelper2(this);
		// "bulan" must already hold an integer string here, because parseInt on the "" default
		// throws NumberFormatException.
		SharedPreferences prefs = getSharedPreferences("bmi", Context.MODE_PRIVATE);
		sts = prefs.getString("status", "");
		bln = prefs.getString("bulan", "");
		//convert bulan ke integer
		bulan_ini = Integer.parseInt(bln);
		
		TextView text_date = (TextView)this.findViewById(R.id.txtTitle);
		TextView txt_tab = (TextView)this.findViewById(R.id.txtTag);
			b_clear = (Button)this.findViewById(R.id.imageButton1);
		btn_back = (ImageButton)this.findViewById(R.id.btn_back_date);
		btn_next = (ImageButton)this.findViewById(R.id.btn_next_date);
		final Button bt_1 = (Button)this.findViewById(R.id.btn_tinggi);
		final Button bt_2 = (Button)this.findViewById(R.id.btn_berat);
		final Button bt_3 = (Button)this.findViewById(R.id.btn_hasil);
		
		
		alpha = 0.35f;
	    alpha2 = 0.0f;
	 // Both alphaUp values are 0.35 and fill-after is set, so the button stays at 35% opacity.
	 // alphaDown sets no fill-after, so once it ends the button draws normally again.
	 alphaUp = new AlphaAnimation(alpha, alpha);
    alphaDown = new AlphaAnimation(alpha2, alpha2); 
    alphaUp.setFillAfter(true);
    //disable tombol back
	if (bulan_ini<2){
    	btn_back.startAnimation(alphaUp);
    	btn_back.setEnabled(false);
    	
    }else {
    	btn_back.startAnimation(alphaDown);
    	btn_back.setEnabled(true);
    	
    }
	//disable tombol next
	if(bulan_ini>11){
    	btn_next.startAnimation(alphaUp);
    	btn_next.setEnabled(false);
    }else{
    	btn_next.startAnimation(alphaDown);
    	btn_next.setEnabled(true);
    	
    }
		// Highlights the tab for the stored status; any other value, including the "" default,
		// highlights the hasil tab.
		if(sts.equals("tinggi")){
			bt_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_opsi_left_dark_active));
		}else if(sts.equals("berat")){
			bt_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_opsi_center_dark_active));
		}else{
			bt_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_opsi_right_dark_active));
		}
		
		// Clear-all opens a confirmation dialog; only its ok button deletes, and the other button
		// just dismisses it.
		b_clear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Dialog dialogx = new Dialog(BmiHistory.this,android.R.style.Theme_Translucent);
				 dialogx.requestWindowFeature(Window.FEATURE_NO_TITLE);
				 dialogx.setCancelable(true);
				 dialogx.setContentView(R.layout.dialogdelete);
				 dialogx.getWindow().getAttributes().windowAnimations = R.style.Animations_PopUpMenu_SlideTop;
				 								
				 /** Setting up dialog **/
				final Button lat = (Button) dialogx.findViewById(R.id.bt_related);
				final Button ok = (Button) dialogx.findViewById(R.id.bt_ok);
				final TextView tit = (TextView)dialogx.findViewById(R.id.text_quest);
				final TextView view = (TextView)dialogx.findViewById(R.id.please);
				tit.setText("Apakah anda yakin akan menghapus semua BMI history anda dibulan ini?");
				 lat.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialogx.dismiss();
				}
				});
				ok.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						SQLiteDatabase db = myDbHelper.getReadableDatabase();
						// bln2 is set by the viewTampung call at the end of onCreate, before any
						// click can happen. Month "3" gives '%-03-%', which removes every row
						// whose tgl has that month part, in any year.
						String sql = "DELETE FROM bmi WHERE tgl LIKE '%-"+bln2+"-%'";
						db.execSQL(sql);
						// Reloads so the list and chart drop the deleted rows.
						viewTampung();
						dialogx.dismiss();

					}
				});
				dialogx.show();
			}
		});

		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences prefs = getSharedPreferences("bmi", Context.MODE_PRIVATE);
				bln = prefs.getString("bulan", "");
				//convert string ke integer
				 bulan_ini = Integer.parseInt(bln);
				 // Re-reads the month from preferences rather than trusting the field, then sets
				 // both arrows for the new month. Stored "5" gives x1 4 with both arrows enabled;
				 // stored "2" gives x1 1 with back disabled.
				 int x1 = bulan_ini-1;
				 if (x1<2){
				    	btn_back.startAnimation(alphaUp);
				    	btn_back.setEnabled(false);
				    }else {
				    	btn_back.startAnimation(alphaDown);
				    	btn_back.setEnabled(true);
				    }
				 if(x1>11){
				    	btn_next.startAnimation(alphaUp);
				    	btn_next.setEnabled(false);
				    }else{
				    	btn_next.startAnimation(alphaDown);
				    	btn_next.setEnabled(true);
				    }
					// The chart goes back to "hasil", so its tab is the one highlighted.
					bt_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_left_dark_indicator));
					bt_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_center_dark_indicator));
					bt_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_opsi_right_dark_active));
					//update value
					Editor uEditor3 = prefs.edit();
					// Must be committed before viewTampung, which reads month and status back from
					// preferences, not from these fields.
					uEditor3.putString("bulan", String.valueOf(x1));
					uEditor3.putString("status", "hasil");
					uEditor3.commit();
					viewTampung();
			}
		});
		
		btn_next.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			SharedPreferences prefs = getSharedPreferences("bmi", Context.MODE_PRIVATE);
			bln = prefs.getString("bulan", "");
			//convert string ke integer
			 bulan_ini = Integer.parseInt(bln);
			 // Stored "11" gives x1 12, so next is disabled and back enabled.
			 int x1 = bulan_ini+1;
			 if (x1>11){
			    	btn_next.startAnimation(alphaUp);
			    	btn_next.setEnabled(false);
			    }else {
			    	btn_next.startAnimation(alphaDown);
			    	btn_next.setEnabled(true);
			    }
			 if(x1<2){
			    	btn_back.startAnimation(alphaUp);
			    	btn_back.setEnabled(false);
			    }else{
			    	btn_back.startAnimation(alphaDown);
			    	btn_back.setEnabled(true);
			    }
				// The chart goes back to "hasil", so its tab is the one highlighted.
				bt_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_left_dark_indicator));
				bt_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_center_dark_indicator));
				bt_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_opsi_right_dark_active));
				//update value
				Editor uEditor3 = prefs.edit();
				uEditor3.putString("bulan", String.valueOf(x1));
				uEditor3.putString("status", "hasil");
				uEditor3.commit();
				viewTampung();
		}
		});
		
		// Each tab highlights itself and stores a status equal to one of the query's column names
		// (tinggi, berat, hasil), which grafik uses as the Y value.
		bt_1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bt_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_opsi_left_dark_active));
				bt_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_center_dark_indicator));
				bt_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_right_dark_indicator));
				SharedPreferences prefs = getSharedPreferences("bmi", Context.MODE_PRIVATE);
				//update value
				Editor uEditor3 = prefs.edit();
				uEditor3.putString("status", "tinggi");
				uEditor3.commit();
				viewTampung();
			}
		});
		bt_2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bt_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_left_dark_indicator));
				bt_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_opsi_center_dark_active));
				bt_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_right_dark_indicator));
				SharedPreferences prefs = getSharedPreferences("bmi", Context.MODE_PRIVATE);
				//update value
				Editor uEditor3 = prefs.edit();
				uEditor3.putString("status", "berat");
				uEditor3.commit();
				viewTampung();
			}
		});
		bt_3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bt_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_left_dark_indicator));
				bt_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_center_dark_indicator));
				bt_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_opsi_right_dark_active));
				SharedPreferences prefs = getSharedPreferences("bmi", Context.MODE_PRIVATE);
				//update value
				Editor uEditor3 = prefs.edit();
				uEditor3.putString("status", "hasil");
				uEditor3.commit();
				viewTampung();
			}
		});
		// First load, after all listeners exist; it also sets bln2, which clear-all relies on.
		viewTampung();

	}

	/**
	 * Reloads list and chart for the stored month: pads the month, closes the old cursor, queries
	 * and binds the rows, wires per-row delete, then draws the chart.
	 */
	public void viewTampung() {
		SharedPreferences prefs2 = getSharedPreferences("bmi", Context.MODE_PRIVATE);
		bln = prefs2.getString("bulan", "");
		// tgl stores the month as two digits, so "7" becomes "07" for the pattern; "11" is used as
		// is.
		if (bln.length() == 1) {
			bln2 = '0' + bln;
		} else {
			bln2 = bln;
		}		SQLiteDatabase db = myDbHelper.getReadableDatabase();

		final ListView gv = (ListView) findViewById(R.id.listView1);
		
		// Null only on the first call; later calls release the previous result before replacing
		// it.
		if (cursor != null) {
			cursor.close();
		}
		try {
			// strftime splits tgl into day (tanggal), a three-letter month name (bulan) and year
			// (tahun). The LIKE filter picks the padded month in any year, and ascending tgl order
			// keeps chart points in date order.
			cursor = db
					.rawQuery("SELECT _id, bmi.tinggi, bmi.berat, bmi.hasil, strftime('%d', tgl) AS tanggal, case strftime('%m', tgl) when '01' then 'Jan' when '02' then 'Feb' when '03' then 'Mar' when '04' then 'Apr' when '05' then 'Mei' when '06' then 'Jun' when '07' then 'Jul' when '08' then 'Aug' when '09' then 'Sep' when '10' then 'Okt' when '11' then 'Nov' when '12' then 'Des' else '' end AS bulan, strftime('%Y', tgl) AS tahun FROM bmi WHERE tgl LIKE '%-"+bln2+"-%' ORDER BY tgl ASC",
							null);
			// grafik starts reading from this position, so this must run before it. On an empty
			// result the cursor is already past the end and no data points are added.
			cursor.moveToFirst();
			// Column names map by position to the views, tinggi to textView5 through bulan to
			// txtbulan; SimpleCursorAdapter needs the _id column the query selects.
			adapter = new SimpleCursorAdapter(this,
					R.layout.item_bmi_history, cursor, new String[] { "tinggi",
							"berat", "hasil" ,"tanggal","tahun","bulan" }, new int[] {
							R.id.textView5, R.id.textView7, R.id.textView8, R.id.txtday, R.id.txttahun,R.id.txtbulan});
			
			int x = cursor.getCount();
			gv.setAdapter(adapter);
			// Tapping a row opens the same confirmation dialog for that single record.
			gv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent,
						View view, final int position, long id) {
					final Dialog dialogx = new Dialog(BmiHistory.this,android.R.style.Theme_Translucent);
					 dialogx.requestWindowFeature(Window.FEATURE_NO_TITLE);
					 dialogx.setCancelable(true);
					 dialogx.setContentView(R.layout.dialogdelete);
					 dialogx.getWindow().getAttributes().windowAnimations = R.style.Animations_PopUpMenu_SlideTop;
					 								
					 /** Setting up dialog **/
					final Button lat = (Button) dialogx.findViewById(R.id.bt_related);
					final Button ok = (Button) dialogx.findViewById(R.id.bt_ok);
					final TextView tit = (TextView)dialogx.findViewById(R.id.text_quest);
					final TextView view1 = (TextView)dialogx.findViewById(R.id.please);
					tit.setText("Apakah anda yakin akan menghapus History BMI ini?");
					 lat.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialogx.dismiss();
					}
					});
					ok.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
						// The adapter's getItemAtPosition returns its cursor moved to the tapped
						// row, so _id identifies that record. The row is deleted and the screen
						// reloads.
						Cursor cs = (Cursor) gv.getItemAtPosition(position);
						String sql = "delete from bmi where _id = "+cs.getString(cs.getColumnIndexOrThrow("_id"));
						db.execSQL(sql);
						viewTampung();
						dialogx.dismiss();

						}
					});
					dialogx.show();
				}
			});
			
		} catch (SQLException sqle) {
			// SQLException is passed on unchanged.
			throw sqle;
		}
		// Relies on the cursor having just been moved to its first row above.
		grafik();
	}

	/**
	 * The View parameter matches the signature Android needs for a layout onClick attribute; the
	 * method just closes the activity.
	 */
	public void backToBody(View b) {
		finish();
	}
	
	/**
	 * Builds a line chart of the current cursor's rows for the stored month and status, sets its
	 * axes and colours, and swaps it into the grafik container. It must follow viewTampung's
	 * moveToFirst.
	 */
	public void grafik(){
		SharedPreferences prefs = getSharedPreferences("bmi", Context.MODE_PRIVATE);
		sts = prefs.getString("status", "");
		bln = prefs.getString("bulan", "");
		//convert bulan ke integer
		bulan_ini = Integer.parseInt(bln);
		XYSeries xSeries = new XYSeries("BMI");
		// The series starts at (0,0), so the line rises from the origin before the first day.
		xSeries.add(0, 0);
		int ix = 0;
			
		// Each row adds x = day of month and y = the column named by sts. With sts "hasil", a row
		// with tanggal "15" and hasil "22.5" adds (15, 22.5). The loop leaves the cursor past its
		// last row.
		while (!cursor.isAfterLast()) {
			ix++;	
				xSeries.add(Double.parseDouble(cursor.getString(cursor.getColumnIndex("tanggal"))), Double.parseDouble(cursor.getString(cursor.getColumnIndex(sts))));
						cursor.moveToNext();
		}
				
				XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
				dataset.addSeries(xSeries);
				// ini plot series warna kurva
				XYSeriesRenderer Xrenderer = new XYSeriesRenderer();             
				Xrenderer.setColor(Color.GREEN);
				Xrenderer.setPointStyle(PointStyle.CIRCLE);
				Xrenderer.setDisplayChartValues(true);
				Xrenderer.setLineWidth(4);
				Xrenderer.setFillPoints(true);
				XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
				// Month 1 gives index 0 ("Januari"), and month 12 gives index 11 ("Desember").
				int b_bru = Integer.parseInt(bln)-1; 
				mRenderer.setChartTitle("Grafik History BMI Bulan "+mMonth[b_bru]);
				mRenderer.setXTitle("Tanggal");
				mRenderer.setYTitle("Total BMI");
				mRenderer.setZoomButtonsVisible(false);
				// Zero turns off the automatic X labels, so only the day labels added below are
				// drawn.
				mRenderer.setXLabels(0);
				mRenderer.setPanEnabled(true);
				// The order is xmin, xmax, ymin, ymax: panning stays within 0 to 100 on X and -100
				// to 100 on Y.
				mRenderer.setPanLimits(new double[] { 0, 100, -100, 100 });
				mRenderer.setZoomEnabled(true);
				mRenderer.setShowGrid(true);
				mRenderer.setGridColor(Color.parseColor("#47ddbf"));
				
				mRenderer.setApplyBackgroundColor(true);
				mRenderer.setBackgroundColor(Color.parseColor("#1CAD90"));
				mRenderer.setMarginsColor(Color.parseColor("#1CAD90"));
				mRenderer.setAxesColor(Color.parseColor("#ffffff"));
				mRenderer.setLabelsColor(Color.parseColor("#ffffff"));
				mRenderer.setXLabelsColor(Color.parseColor("#ffffff"));
				mRenderer.setYLabelsColor(0, Color.parseColor("#ffffff"));
				mRenderer.setChartTitleTextSize(16);
				mRenderer.setLabelsTextSize(14);
				mRenderer.setXLabelsAlign(Paint.Align.CENTER);
				mRenderer.setClickEnabled(true);
				  Date sekarang = new Date();
				  int tahun = sekarang.getYear();
				  // xx is the day count of bulan_ini, and one X label is added per day; April gets
				  // labels 1 to 30. For February, tahun divisible by 400, or by 4 but not by 100,
				  // gives 29 and anything else gives 28.
				  int xx = 0;
				  switch (bulan_ini){
				  case 1: xx = 31;break;
				  case 2:
					  if( (tahun % 400 == 0) || (tahun % 100 > 0 && tahun % 4 == 0))
					  {
						  xx = 29;break;
					  }else{
						  xx = 28;break;
					  }
					  
				  case 3: xx = 31;break;
				  case 4: xx = 30;break;
				  case 5: xx = 31;break;
				  case 6: xx = 30;break;
				  case 7: xx = 31;break;
				  case 8: xx = 31;break;
				  case 9: xx = 30;break;
				  case 10: xx = 31;break;
				  case 11: xx = 30;break;
				  case 12: xx = 31;break;
				  }
				  for(int i = 1; i <= xx; i++){
					  mRenderer.addXTextLabel(i, String.valueOf(i));
				  }
				  mRenderer.addSeriesRenderer(Xrenderer);
				  
				  
				  RelativeLayout chart_container = (RelativeLayout) findViewById(R.id.grafik);
				  
				  // The chart is rebuilt on every reload, so mChart always refers to the newest
				  // one.
				  mChart = ChartFactory.getLineChartView(getBaseContext(), dataset,mRenderer);
				  mChart.setBackgroundColor(Color.parseColor("#1CAD90"));
				  mChart.setOnClickListener(new View.OnClickListener() {
				    /** get the select series of chart **/
					public void onClick(View v) {
					   // Null when the last touch hit no point, in which case no toast is shown.
					   SeriesSelection series_selection = mChart.getCurrentSeriesAndPoint(); 
					   if(series_selection != null) {
						   String select_series;
						   int series_index = series_selection.getSeriesIndex();
						   // Only one series is added to the dataset, so a selected point has
						   // index 0 and is labelled "X Series".
						   if(series_index==0) {
							   select_series = "X Series";
						   } 
						   else {
						    select_series = "Y Series";
						   }
						   
						   // The value is cut to an int, so a point at 22.7 shows "X Seriesin:
						   // 22".
						   int amount = (int)series_selection.getValue();
						  
						   Toast.makeText(getBaseContext(), select_series + "in: " + amount, Toast.LENGTH_LONG).show();
					    }
					   
					} 
					});   
				
				  // The chart drawn before is removed, so only the one for the current values shows.
				  chart_container.removeAllViews();
				  chart_container.addView(mChart);
				
	}
	
	@Override
	protected void onStart(){
		super.onStart();
	}
@Override
protected void onRestart(){
	super.onRestart();
}
@Override
protected void onStop(){
	super.onStop();
}
@Override
protected void onDestroy(){
	super.onDestroy();
	// Releases the cursor left by the last viewTampung call when the activity is destroyed.
	cursor.close();
}

/**
 * These lifecycle overrides only call the superclass.
 */
@Override protected void onPause(){
	super.onPause();
}
@Override protected void onResume(){
	super.onResume();
}
}

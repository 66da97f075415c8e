/*
 * Lists the diseases of the category chosen in FrameActivity3.fa, fetched as JSON from the server
 * whose address is stored under "ip" in the "app_setting" preferences. LoadData downloads and
 * parses the list into three parallel arrays off the UI thread. onPostExecute then either hands
 * them to ShowResult, which fills the ListView and opens DetailPenyakit for a tapped row, or shows
 * the retry panel rl2. Tapping rl2 hides it and runs LoadData again, so each reload replaces the
 * arrays.
 */
package com.dorrodor.apasakitku;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dorrodor.adapter.DetailPenyakitCategoryAdapter;
import com.dorrodor.adapter.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListPenyakitActivity extends Activity {
	
	/**
	 * Parallel arrays: index i of each holds the id, title and status of the same JSON entry, and
	 * list positions index into them directly.
	 */
	String[] id, caption, status;
	TextView t_title, statusx;
	ListView l_detail_body;
	RelativeLayout rl2;
	String urlget = null;
	String ip = null;
	public Typeface fbold, fnormal, flight;
	JSONParser koneksijson = new JSONParser();
	private JSONObject jObject;
	/**
	 * Raw response body. jObject holds its parse and also serves as the success flag read in
	 * onPostExecute.
	 */
	private String jsonResult = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_penyakit_activity);
		SharedPreferences get = getSharedPreferences("app_setting", MODE_PRIVATE);
		ip = get.getString("ip", "");
		String light = "font/arifl.ttf", bcl = "font/arif.ttf", bold = "font/arifb.ttf";
		flight = Typeface.createFromAsset(getAssets(), light);
		fnormal = Typeface.createFromAsset(getAssets(), bcl);
		fbold = Typeface.createFromAsset(getAssets(), bold);
		
		t_title = (TextView) findViewById(R.id.txtTitle);
		statusx = (TextView) findViewById(R.id.txtStatus);
		TextView t1 = (TextView) findViewById(R.id.textView16);
		TextView t_5 = (TextView) findViewById(R.id.textView15);
		rl2 = (RelativeLayout) findViewById(R.id.rl_koneksi);
		l_detail_body = (ListView) findViewById(R.id.listcatdetail);
		t_title.setText(FrameActivity3.fa.caption);
		
		t_title.setTypeface(fnormal);
		statusx.setTypeface(fnormal);
		t1.setTypeface(fnormal);
		t_5.setTypeface(fnormal);
		
		// Retry panel: it hides itself and the list before reloading, so only the progress bar
		// shows while LoadData runs.
		rl2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rl2.setVisibility(View.GONE);
				l_detail_body.setVisibility(View.GONE);
				new LoadData().execute();
			}
		});

		new LoadData().execute();
	}
	/**
	 * Any failure getting or sending the tracker is caught and printed, so analytics cannot stop
	 * an item click from opening the detail screen.
	 */
	private void analyticSend(String value) {
	    	try {
	    	Tracker t = ((Analytics) getApplication()).getTracker(Analytics.TrackerName.APP_TRACKER);
	 	    // Set screen name.
	 	    t.setScreenName(value);

	 	    // Send a screen view.
	 	    t.send(new HitBuilders.AppViewBuilder().build());
	    	} catch (Exception e) {
	    		System.out.println("Error"+e.getMessage());
	    	}
	 	}
	/**
	 * Closes this screen and asks PenyakitActivity.pa to run totalTampung.
	 */
	public void backToBody(View v){
		
		finish();
		PenyakitActivity.pa.totalTampung();
	}
	public class LoadData extends AsyncTask<String, Void, Void> {
		ArrayList<HashMap<String, Object>> mArrList;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			((ProgressBar) findViewById(R.id.progressBar1))
					.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(String... params) {

			try {
				
				jsonResult = koneksijson.AmbilJSONUrl("http://"+ip+"detail_penyakit_category.php?id_cat="+FrameActivity3.fa.jk);
				jObject = new JSONObject(jsonResult);
				// A response without the "detailpenyakitcategory" array throws JSONException and
				// ends in the catch, the same as an unparsable body.
				JSONArray history = jObject
						.getJSONArray("detailpenyakitcategory");

				// An empty array gives zero-length arrays and an empty list rather than the error
				// panel.
				id = new String[history.length()];
				caption = new String[history.length()];
				status = new String[history.length()];

				for (int i = 0; i < history.length(); i++) {
					id[i] = history.getJSONObject(i).getString("id").toString();
					caption[i] = history.getJSONObject(i).getString("title")
							.toString();
					status[i] = history.getJSONObject(i).getString("status")
							.toString();
					
				}

				return null;
			} catch (JSONException e) {
				e.printStackTrace();
				// a null object tells onPostExecute the server gave no list
				jObject = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// update display
			if (jObject != null) {
				ShowResult(mArrList);
			} else {
				statusx.setText("Server tidak merespon.\nSilahkan cek koneksi internet anda.");
				rl2.setVisibility(View.VISIBLE);
				l_detail_body.setVisibility(View.GONE);
			}

			// hide loading bar
			((ProgressBar) findViewById(R.id.progressBar1))
					.setVisibility(View.GONE);

		}
	}
	private boolean isConnectingToNetwork() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		} else {
			return false;
		}
		
	}

	public void ShowResult(ArrayList<HashMap<String, Object>> MyArrList) {
		// Connectivity is checked again here, so if the device has gone offline since the response
		// arrived, the offline message is shown instead of the list.
		if (isConnectingToNetwork()) {
			rl2.setVisibility(View.GONE);
			l_detail_body.setVisibility(View.VISIBLE);
			
			l_detail_body.setAdapter(new DetailPenyakitCategoryAdapter(this, id, caption, status));
			l_detail_body.setClickable(true);
			l_detail_body.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> myAdapter, View myView,
						int position, long myItemInt) {
					l_detail_body.getItemAtPosition(position);
	                
					// The row position maps straight into the arrays that built the adapter.
					// "jalur" is passed as an empty string.
					String idx = id[position];                                                    
		            String judulx = caption[position];
		            
		            analyticSend("Penyakit dari detail spesialis selected : "
							+ judulx);
		            
		            Intent intent = new Intent(ListPenyakitActivity.this, DetailPenyakit.class);
		            intent.putExtra("id", idx);
		            intent.putExtra("caption",judulx);
		            intent.putExtra("jalur", "");
		            startActivity(intent);


				}
			});
			
			
		} else {
			statusx.setText("Saat ini anda tidak terhubung ke internet.");

			rl2.setVisibility(View.VISIBLE);
			l_detail_body.setVisibility(View.GONE);
		}
		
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

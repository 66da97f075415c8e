/*
 * Shows the details of one generic drug entry fetched as JSON. onCreate reads the "ip" preference,
 * sets up the WebView and starts LoadData, and onResume starts another. LoadData picks the request
 * by the intent extra "from": "obat" sends id, bid and i=obat, any other value sends i=c with id.
 * It copies the first "generic" entry into one-element arrays, and ShowResult renders ginfo
 * through an HTML template, filling three text views in "obat" mode or hiding two of them
 * otherwise. The intent must carry "from", because both doInBackground and ShowResult call equals
 * on it.
 */
package com.dorrodor.apasakitku;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Debug;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrodor.adapter.JSONParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailGeneric extends Activity {
	WebView myWebView;
	/**
	 * Only index 0 of these arrays is written, by LoadData, from the first "generic" entry.
	 */
	String[] brandname = null;
	String[] brandcinfo = null;
	String[] brandclass = null;
	String[] genericname = null;
	String[] genericinfo = null;

	RelativeLayout koneksiLayout;
	TextView statusx;
	JSONParser koneksijson = new JSONParser();
	/**
	 * Null after any JSONException in LoadData; onPostExecute shows the error panel in that case.
	 */
	private JSONObject jObject = null;
	private String jsonResult = "";

	String textxx = null;
	String ip = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_generic);
		SharedPreferences settingapps = getSharedPreferences("app_setting", MODE_PRIVATE);
		ip = settingapps.getString("ip", "");

		myWebView = (WebView) findViewById(R.id.webView1);
		koneksiLayout = (RelativeLayout) findViewById(R.id.rl_koneksi);
		statusx = (TextView) findViewById(R.id.txtStatus);
		final WebSettings webSettings = myWebView.getSettings();

		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setRenderPriority(RenderPriority.HIGH);
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setAppCacheEnabled(false);
		myWebView.setBackgroundColor(Color.parseColor("#e9f2f0"));

		// First load; onResume, which follows onCreate, starts a second one.
		new LoadData().execute();

	}

	public void backToBody(View b) {
		finish();
	}

	/**
	 * Called only after a successful parse. Any exception inside is caught and ignored, leaving
	 * the views as they were, and without an active network the offline panel replaces the page.
	 */
	@SuppressLint("ResourceAsColor")
	public void ShowResult() {
		final TextView t_4 = (TextView) findViewById(R.id.txtcinfo);
		TextView t_5 = (TextView) findViewById(R.id.textView5);
		final TextView t_7 = (TextView) findViewById(R.id.textView7);

		if (isConnectingToNetwork()) {
			try {

				koneksiLayout.setVisibility(View.GONE);

				if (getIntent().getStringExtra("from").equals("obat")) {
					// This template adds the .hz2 and .cz2 styles and a 50px top margin. The other
					// branch uses a 0px margin and only .hz and .cz, and the classes take effect
					// only where ginfo's markup uses them.
					textxx = "<html><head><style type=\"text/css\">body{margin-top:50px;}a{color:#30c4a6;text-decoration:none} .hz, .hz2 { background: #d8e1e0; color:#626867; font-size:14px; padding: 5px; border-radius: 4px 4px 0 0; border:1px solid #9cb0ae; border-bottom:0; margin-top:10px;} .hz2 { background: #f5e31d; border-color:#bcaf19; color:#a6920a;} .cz,.cz2{ border:1px solid #9cb0ae; padding:5px; border-radius:0 0 5px 5px; font-size:13px; background:#fff} .cz2 { border-color:#bcaf19; background:#fbf9df}</style></head><body>"
							+ " %s " + "</body></Html>";
					myWebView.setVisibility(View.VISIBLE);
					myWebView.loadDataWithBaseURL(null, String.format(textxx, genericinfo[0]), "text/html", "UTF-8", null);

					t_4.setText(brandcinfo[0]);
					t_5.setText(brandclass[0]);
					t_7.setText(genericname[0]);

				} else {
					textxx = "<html><head><style type=\"text/css\">body{margin-top:0px;}a{color:#30c4a6;text-decoration:none} .hz{ background: #d8e1e0; color:#626867; font-size:14px; padding: 5px; border-radius: 4px 4px 0 0; border:1px solid #9cb0ae; border-bottom:0; margin-top:10px;}.cz{ border:1px solid #9cb0ae; padding:5px; border-radius:0 0 5px 5px; font-size:13px; background:#fff}</style></head><body>"
							+ " %s " + "</body></Html>";

					myWebView.setVisibility(View.VISIBLE);
					myWebView.loadDataWithBaseURL(null, String.format(textxx, genericinfo[0]), "text/html", "UTF-8", null);
					// Outside "obat" mode the reply's brand fields are not shown, so their two
					// views are hidden.
					t_4.setVisibility(View.GONE);
					t_5.setVisibility(View.GONE);
					t_7.setText(genericname[0]);
				}

			} catch (Exception e) {

			}
		} else {
			statusx.setText("Saat ini anda tidak terhubung ke internet.");
			koneksiLayout.setVisibility(View.VISIBLE);
			myWebView.setVisibility(View.GONE);
		}
	}

	/**
	 * True only when an active network exists and reports itself connected.
	 */
	private boolean isConnectingToNetwork() {
		ConnectivityManager cmObj = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo aninfo = cmObj.getActiveNetworkInfo();
		return (aninfo != null) && (aninfo.isConnected());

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
		// Nulling the field here and in onPause and onDestroy is why onResume and onPostExecute
		// look the WebView up again.
		myWebView = null;
		Debug.stopMethodTracing();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		myWebView = null;
		Debug.stopMethodTracing();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		myWebView = null;
		Debug.stopMethodTracing();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Restores the nulled field, then reloads, so each return to the screen fetches again.
		myWebView = (WebView) findViewById(R.id.webView1);
		new LoadData().execute();
		super.onResume();

	}

	public class LoadData extends AsyncTask<String, Void, Void> {
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar1);
			pb.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				if (getIntent().getStringExtra("from").equals("obat")) {

					DetailGeneric.this.jsonResult = koneksijson.AmbilJSONUrl("http://" + DetailGeneric.this.ip
							+ "detail_generic.php?id=" + getIntent().getStringExtra("id") + "&bid="
							+ getIntent().getStringExtra("bid") + "&i=" + getIntent().getStringExtra("from"));
				} else {
					DetailGeneric.this.jsonResult = koneksijson.AmbilJSONUrl("http://" + DetailGeneric.this.ip
							+ "detail_generic.php?i=c&id=" + getIntent().getStringExtra("id"));
				}
				DetailGeneric.this.jObject = new JSONObject(DetailGeneric.this.jsonResult);
				JSONArray history = DetailGeneric.this.jObject.getJSONArray("generic");

				DetailGeneric.this.genericname = new String[history.length()];
				DetailGeneric.this.genericinfo = new String[history.length()];
				DetailGeneric.this.brandclass = new String[history.length()];
				DetailGeneric.this.brandcinfo = new String[history.length()];

				DetailGeneric.this.genericname[0] = history.getJSONObject(0).getString("gname").toString();
				DetailGeneric.this.genericinfo[0] = history.getJSONObject(0).getString("ginfo").toString();
				// The server's key is spelled "classs", and it is read exactly as that.
				DetailGeneric.this.brandclass[0] = history.getJSONObject(0).getString("classs").toString();
				DetailGeneric.this.brandcinfo[0] = history.getJSONObject(0).getString("cinfo").toString();

			} catch (JSONException e) {
				e.printStackTrace();
				DetailGeneric.this.jObject = null;
			}

			return null;
		}

		protected void onPostExecute(Void unused) {
			// A finishing activity gets no view updates.
			if (!isFinishing()) {
				// Looked up again because onPause may have nulled the field while the task ran.
				myWebView = (WebView) findViewById(R.id.webView1);
				if (DetailGeneric.this.jObject != null) {
					ShowResult();
				} else {
					statusx.setText("Server tidak merespon.\nSilahkan cek koneksi internet anda.");
					koneksiLayout.setVisibility(View.VISIBLE);
					myWebView.setVisibility(View.GONE);
				}
				ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar1);
				pb.setVisibility(View.GONE);

			}
		}
	}

}

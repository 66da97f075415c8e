/*
 * Shows one article fetched as JSON from a server. onCreate takes the article id and caption from
 * saved state or the launching intent, sets up the WebView and buttons, and starts a LoadData
 * task. LoadData builds the request from the stored "ip" preference and copies the first "artikel"
 * entry into one-element arrays. Its onPostExecute then calls ShowResult, which wraps content[0]
 * in an HTML template, or it shows the connection panel instead. onResume starts another LoadData,
 * so a fresh launch fetches twice, and the myWebView field is nulled in onPause, onStop and
 * onDestroy and looked up again before use.
 */
package com.dorrodor.apasakitku;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dorrodor.adapter.AnimatedGifImageView;
import com.dorrodor.adapter.JSONParser;
import com.dorrodor.adapter.databasehelper2;
import com.dorrodor.apasakitku.Analytics.TrackerName;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ShowToast")
public class DetailArtikel extends Activity {
	WebView myWebView;
	databasehelper2 myDbHelper;
	String urlget = null;
	JSONParser koneksijson = new JSONParser();
	final Context context = this;
	/**
	 * Only index 0 of these arrays is written, by LoadData, from the first "artikel" entry; the
	 * share button and ShowResult read that slot.
	 */
	String[] content = null;
	String[] tgl = null;
	String[] link = null;
	String[] tanggal_comment = null;
	String[] komentator = null;
	String[] komentar = null;
	String[] post_name = null;
	String[] category = null;

	RelativeLayout koneksiLayout;
	TextView statusx;

	public static final int DIALOG_DOWNLOAD_JSON_PROGRESS = 0;
	// Most recently created instance
	public static DetailArtikel db;

	/**
	 * Set to the parsed reply on success and to null by any JSONException; onPostExecute chooses
	 * between ShowResult and the error panel on this value alone.
	 */
	private JSONObject jObject = null;
	private String jsonResult = "";
	private AnimatedGifImageView animatedGifImageView;
	/**
	 * HTML page with a single %s slot, filled by String.format in ShowResult.
	 */
	String textxx = null;
	String ip = null;
	String getid = null;
	String caption = null;
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_artikel);
		final TextView txtcaption = (TextView) findViewById(R.id.txtTitleArtikel);
		koneksiLayout = (RelativeLayout) findViewById(R.id.rl_koneksi);
		DetailArtikel.db = this;
		final SharedPreferences settingapps = getSharedPreferences(
				"app_setting", MODE_PRIVATE);
		ip = settingapps.getString("ip", "");

		final ImageButton btn1 = (ImageButton) findViewById(R.id.button1);
		final ImageButton btn2 = (ImageButton) findViewById(R.id.button2);
		final ImageButton btn3 = (ImageButton) findViewById(R.id.button3);
		myWebView = (WebView) findViewById(R.id.webView1);
		final WebSettings webSettings = myWebView.getSettings();
		statusx = (TextView) findViewById(R.id.txtStatus);

		// A recreated activity reads what onSaveInstanceState stored, so the caption keeps the
		// lowercase form it got on first launch.
		if (savedInstanceState != null) {
			getid = savedInstanceState.getString("id");
			caption = savedInstanceState.getString("caption");

		} else {
			getid = getIntent().getStringExtra("id");
			// The launching intent must carry a "caption" extra, since toLowerCase is called on it
			// directly.
			caption = getIntent().getStringExtra("caption").toLowerCase();
		}

		txtcaption.setText(caption);
		analyticSend("Artikel Select : " + caption);
		// Starts at SMALLER, the same size that btn1 selects.
		webSettings.setTextSize(WebSettings.TextSize.SMALLER);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setRenderPriority(RenderPriority.HIGH);
		// Cached resources are used when present, even if stale, and the network only otherwise.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setAppCacheEnabled(false);
		myWebView.setBackgroundColor(Color.parseColor("#eeeeee"));

		final ImageButton btnallnews = (ImageButton) findViewById(R.id.btnJk);
		ImageButton btn = (ImageButton) findViewById(R.id.btnShare);
		final ImageButton btn_web = (ImageButton) findViewById(R.id.btnWeb);
		ImageButton btn_reload = (ImageButton) findViewById(R.id.btnReload);

		btn.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Nothing is shared before a load has filled category, nor after an empty reply.
				if (category == null || category.length == 0) {
					return;
				}
				Intent share = new Intent(android.content.Intent.ACTION_SEND);
				share.setType("text/plain");
				share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

				// Add data to the intent, the receiving app will decide
				// what to do with it.
				share.putExtra(Intent.EXTRA_SUBJECT, caption);
				caption.toLowerCase();
				// The link ends with category[0] and post_name[0] from the last load, e.g.
				// category "a" and post_name "b" end it with "/a/b".
				share.putExtra(
						Intent.EXTRA_TEXT,
						"http://www.healthsite.example/" + category[0] + "/"
								+ post_name[0]);

				DetailArtikel.this.startActivity(Intent.createChooser(share,
						"Share!"));
			}
		});

		// Opens the Artikel list with a slide animation and finishes this screen, so Back does not
		// return here.
		btnallnews.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(DetailArtikel.this, Artikel.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);

				finish();
			}
		});

		// Shows a full-screen translucent dialog from layout dialogoops; the "later" button or
		// Back closes it.
		btn_web.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// custom dialog
				final Dialog dialogx = new Dialog(DetailArtikel.this,
						android.R.style.Theme_Translucent);
				dialogx.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogx.setCancelable(true);
				dialogx.setContentView(R.layout.dialogoops);
				dialogx.getWindow().getAttributes().windowAnimations = R.style.Animations_PopUpMenu_SlideTop;
				Button lat = (Button) dialogx.findViewById(R.id.later);
				lat.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogx.dismiss();
					}
				});
				dialogx.show();

			}
		});

		btn_reload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new LoadData().execute();

			}
		});

		// Tapping the connection panel hides it and the WebView, then retries; onPostExecute makes
		// one of them visible again.
		koneksiLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				koneksiLayout.setVisibility(View.GONE);
				myWebView.setVisibility(View.GONE);
				new LoadData().execute();
			}
		});

		// The three font buttons work as one segmented control: each sets a text size and resets
		// the backgrounds and icons of all three, so only the pressed one looks active.
		btn1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Looked up by id rather than taken from the field, which the lifecycle methods
				// set to null.
				WebView myWebView = (WebView) findViewById(R.id.webView1);
				WebSettings webSettings = myWebView.getSettings();
				webSettings.setTextSize(WebSettings.TextSize.SMALLER);
				btn1.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bg_font_left_active));
				btn1.setImageResource(R.drawable.decrease_a);
				btn2.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.button_normal_indicator));
				btn2.setImageResource(R.drawable.normal);
				btn3.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.button_perbesar_indicator));
				btn3.setImageResource(R.drawable.increase);

			}
		});

		btn2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				WebView myWebView = (WebView) findViewById(R.id.webView1);
				WebSettings webSettings = myWebView.getSettings();
				webSettings.setTextSize(WebSettings.TextSize.NORMAL);
				btn1.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.button_perkecil_indicator));
				btn1.setImageResource(R.drawable.decrease);
				btn2.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bg_font_center_active));
				btn2.setImageResource(R.drawable.normal_a);
				btn2.setPadding(30, 16, 30, 16);
				btn3.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.button_perbesar_indicator));
				btn3.setImageResource(R.drawable.increase);

			}
		});

		btn3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				WebView myWebView = (WebView) findViewById(R.id.webView1);
				webSettings.setTextSize(WebSettings.TextSize.LARGER);
				btn1.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.button_perkecil_indicator));
				btn1.setImageResource(R.drawable.decrease);
				btn2.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.button_normal_indicator));
				btn2.setImageResource(R.drawable.normal);
				btn3.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bg_font_right_active));
				btn3.setImageResource(R.drawable.increase_a);
			}

		});

		// First load; onResume, which follows onCreate, starts a second one.
		new LoadData().execute();
	}

	/**
	 * Any exception, such as the Application not being an Analytics, is printed and dropped, so a
	 * tracking failure does not stop onCreate.
	 */
	private void analyticSend(String value) {
		try {
			Tracker t = ((Analytics) getApplication())
					.getTracker(TrackerName.APP_TRACKER);
			// Set screen name.
			t.setScreenName(value);

			// Send a screen view.
			t.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {
			System.out.println("Error" + e.getMessage());
		}
	}

	/**
	 * Closes the screen; the View parameter gives it the click-handler signature.
	 */
	public void backToBody(View b) {
		finish();
	}

	/**
	 * Reached only after a successful parse, so content[0] and tgl[0] are set. It still checks
	 * connectivity, and with no active network it shows the offline message instead of the article
	 * that already arrived.
	 */
	@SuppressLint("ResourceAsColor")
	public void ShowResult() {

		final TextView t_5 = (TextView) findViewById(R.id.textView5);

		myWebView = (WebView) findViewById(R.id.webView1);

		if (isNetworkAvailable()) {
			textxx = "<html><head><style type=\"text/css\">body{margin-top:50px;}a{color:#30c4a6; font-weight:bold; text-decoration:none} img{width:345px; height:auto;}</style></head><body>"
					+ " %s "
					+ "</body></Html>";
			koneksiLayout.setVisibility(View.GONE);
			myWebView.setVisibility(View.VISIBLE);
			// content[0] goes in as a format argument, so any "%" in the article's HTML is not
			// read as a format code.
			myWebView.loadDataWithBaseURL(null, String.format(textxx, content[0]),
					"text/html", "UTF-8", null);
			t_5.setText(tgl[0]);
		} else {
			statusx.setText("Saat ini anda tidak terhubung ke internet.");
			koneksiLayout.setVisibility(View.VISIBLE);
			myWebView.setVisibility(View.GONE);
		}

	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Stores the id from the launching intent and the current caption under the keys onCreate
	 * reads back.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("id", getIntent().getStringExtra("id"));
		outState.putString("caption", caption);
		super.onSaveInstanceState(outState);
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
		// Nulling the field here and in onPause and onDestroy is why other code looks the WebView
		// up by id again.
		myWebView = null;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		myWebView = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		myWebView = null;
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Restores the field nulled in onPause, then reloads, so every return to the screen
		// fetches the article again.
		myWebView = (WebView) findViewById(R.id.webView1);
		new LoadData().execute();
		super.onResume();

	}

	/**
	 * Fetches the article as JSON and copies the first entry's fields into the activity. Any
	 * JSONException, such as a reply that is not JSON or an empty "artikel" array, leaves
	 * jObject null. onPostExecute treats that as a server failure.
	 */
	public class LoadData extends AsyncTask<String, Void, Void> {
		/**
		 * Runs on the UI thread before the fetch; onPostExecute hides the same progress bar in
		 * both of its branches.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar1);
			pb.setVisibility(View.VISIBLE);

		}

		ArrayList<HashMap<String, Object>> mArrList;

		@Override
		protected Void doInBackground(String... params) {
			try {

				DetailArtikel.this.jsonResult = koneksijson
						.AmbilJSONUrl("http://" + ip + "detail_artikel.php?id="
								+ getid);
				DetailArtikel.this.jObject = new JSONObject(
						DetailArtikel.this.jsonResult);

				JSONArray history = DetailArtikel.this.jObject
						.getJSONArray("artikel");
				// Arrays are sized to the entry count but only slot 0 is filled.
				DetailArtikel.this.content = new String[history.length()];
				DetailArtikel.this.tgl = new String[history.length()];
				DetailArtikel.this.link = new String[history.length()];
				DetailArtikel.this.post_name = new String[history.length()];
				DetailArtikel.this.category = new String[history.length()];
				DetailArtikel.this.content[0] = history.getJSONObject(0)
						.getString("content").toString();
				DetailArtikel.this.tgl[0] = history.getJSONObject(0)
						.getString("tgl").toString();
				DetailArtikel.this.link[0] = history.getJSONObject(0)
						.getString("link").toString();
				DetailArtikel.this.post_name[0] = history.getJSONObject(0)
						.getString("post_name").toString();
				DetailArtikel.this.category[0] = history.getJSONObject(0)
						.getString("category").toString();

			} catch (JSONException e) {
				e.printStackTrace();
				DetailArtikel.this.jObject = null;
			}
			return null;
		}

		protected void onPostExecute(Void unused) {
			// A finishing activity, e.g. after the list button called finish, gets no view
			// updates.
			if (!isFinishing()) {
				if (jObject != null) {
					ShowResult();
				} else {
					statusx.setText("Server tidak merespon.\nSilahkan cek koneksi internet anda.");
					koneksiLayout.setVisibility(View.VISIBLE);
					// Looked up again because onPause may have nulled the field while the task
					// ran.
					myWebView = (WebView) findViewById(R.id.webView1);
					myWebView.setVisibility(View.GONE);
				}
				ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar1);
				pb.setVisibility(View.GONE);

			}
		}
	}
}

/*
 * Shows one disease's detail screen and the list of its symptoms. It reads the user's saved
 * symptom ids from the local SQLite table "tampung" and joins them into one string. It sends that
 * string with the disease id from the intent to a server, parses the JSON reply into shared string
 * arrays, and fills a list, a triage banner and a match-percentage bar from them. LoadData fills
 * the main screen. LoadData2 fills the symptom dialog that DialogMenu opens. Both tasks write
 * activity fields that ShowResult and ShowResult1 read later on the UI thread.
 */
package com.dorrodor.apasakitku;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dorrodor.adapter.DaftarGejalaPenyakitAdapter;
import com.dorrodor.adapter.DetailPenyakitAdapter;
import com.dorrodor.adapter.JSONParser;
import com.dorrodor.adapter.databasehelper2;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ShowToast")
public class DetailPenyakit extends Activity {
	String urlget = null;
	JSONParser koneksijson = new JSONParser();
	/**
	 * Set to the newest instance in onCreate, so it always points at the most recently created
	 * screen.
	 */
	public static DetailPenyakit db;
	final Context context = this;
	/**
	 * Filled by LoadData with length n+1 for n server rows: index 0 is the description row and
	 * rows 1..n are the detail sections, so id[0] stays null.
	 */
	String[] id = null;
	String[] content = null;
	String[] detail = null;
	String[] titledetail = null;
	/**
	 * Length n, but only index 0 is ever assigned. The values come from the first JSON object.
	 */
	String[] status = null;
	/**
	 * Filled by LoadData2, one entry per symptom row, with the matching status in statusada.
	 */
	String[] gejala = null;
	String[] total = null;
	String[] cocok = null;
	String[] statusada = null;
	String[] post_name = null;
	
	RelativeLayout rl2, rl3;
	Dialog dialog;
	protected ListView lv;
	private JSONObject jObject = null;

    private String jsonResult = null;
    private String ip = null;
	protected ListView gv;
	protected ListAdapter adapter;
	protected Cursor cursor;
	protected Cursor ceksedia;
	/**
	 * Row count of the "tampung" table, as text.
	 */
	String totalgejalatampung = null;
	ListView l_detail_body;

	// sqlite
	databasehelper2 myDbHelper;
	/**
	 * Column 0 of every "tampung" row joined with "_". It stays null when the table is empty, and
	 * string concatenation then puts the text "null" into the request URLs.
	 */
	public String id_gejala = null;
	public String tampung = null;
	public int preLast = 0;
	public TextView dialogKonsultasi;
	TextView statusx = null;
	TextView statusy = null;

	/**
	 * Written by asyncTaskUpdateProgress's background thread.
	 */
	Double prgs = null;
	int prgs3 = 0;
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_penyakit);
		db = this;
		SharedPreferences pref = getSharedPreferences("app_setting", Context.MODE_PRIVATE);
		ip = pref.getString("ip", "");
		
		TextView txtcaption = (TextView) findViewById(R.id.txtTitle);
		TextView view = (TextView) findViewById(R.id.textView10);
		dialogKonsultasi = (TextView) findViewById(R.id.textView3);
		txtcaption.setText(getIntent().getStringExtra("caption"));
		analyticSend("Penyakit: "+getIntent().getStringExtra("caption"));

		rl2 = (RelativeLayout) findViewById(R.id.rl_koneksi);
		l_detail_body = (ListView) findViewById(R.id.listView1);		

		myDbHelper = new databasehelper2(this);
		// Both reads must finish before LoadData at the end of onCreate, because LoadData puts
		// id_gejala into its URL.
		totalTampung();
		ambilSqlite();

		Button b_konsul = (Button) findViewById(R.id.btnWeb);
		Button b_gejala = (Button) findViewById(R.id.btnGejala);
		statusx = (TextView) findViewById(R.id.txtStatus);

		ImageButton menubtn = (ImageButton) findViewById(R.id.btnList);
		menubtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// show dialog menu
				DialogMenu();
			}
		});

		// Opens the same symptom dialog as the list button, and also logs an analytics view.
		b_gejala.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogMenu();
				analyticSend("Penyakit: Menu Gejala");
			}
		});

		b_konsul.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				analyticSend("Penyakit: Menu Konsultasi");
				// The "konsultasi" button starts KonsulActivity and leaves this dialog open,
				// "related" closes the whole screen, and tapping the background only dismisses the
				// dialog.
				final Dialog dialogx = new Dialog(DetailPenyakit.this,
						android.R.style.Theme_Translucent);
				dialogx.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogx.setCancelable(true);
				dialogx.setContentView(R.layout.dialog_informasi_detail_penyakit);
				dialogx.getWindow().getAttributes().windowAnimations = R.style.Animations_PopUpMenu_SlideTop;

				Button b_1 = (Button) dialogx.findViewById(R.id.bt_konsultasi);
				Button b_2 = (Button) dialogx.findViewById(R.id.bt_related);
				RelativeLayout rl_b = (RelativeLayout) dialogx.findViewById(R.id.bg_gp);

				b_1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Konsultasi
						Intent intent = new Intent(DetailPenyakit.this, KonsulActivity.class);
						startActivity(intent);
					}
				});

				b_2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

				rl_b.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogx.dismiss();
					}
				});

				dialogx.show();
			}
		});

		// Until ShowResult replaces this listener, the share button only explains that the data is
		// not shown yet.
		Button btn = (Button) findViewById(R.id.btnShare);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final Dialog dialogx = new Dialog(DetailPenyakit.this,
						android.R.style.Theme_Translucent);
				dialogx.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogx.setCancelable(true);
				dialogx.setContentView(R.layout.dialogstop);
				dialogx.getWindow().getAttributes().windowAnimations = R.style.Animations_PopUpMenu_SlideTop;

				Button lat = (Button) dialogx.findViewById(R.id.bt_related);
				TextView tit = (TextView) dialogx.findViewById(R.id.text_quest);
				TextView view = (TextView) dialogx.findViewById(R.id.please);

				tit.setText("Maaf, Aksi ini tidak dapat digunakan sebelum data penyakit selesai ditampilkan.");

				lat.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogx.dismiss();
					}
				});

				dialogx.show();
			}
		});

		// Tapping the error panel hides it and the list, then runs the download again.
		rl2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Looked up again because onPause sets this field to null.
				l_detail_body = (ListView) findViewById(R.id.listView1);
				rl2.setVisibility(View.GONE);
				l_detail_body.setVisibility(View.GONE);
				new LoadData().execute();
			}
		});

		new LoadData().execute();
	}

	/**
	 * Any exception, including a failed cast of the application to Analytics, is printed and
	 * swallowed, so tracking never interrupts the screen.
	 */
	private void analyticSend(String value) {
		try
		{
		       // Get tracker.
		       Tracker t = ((Analytics)getApplication()).getTracker(Analytics.TrackerName.APP_TRACKER);
		      
		       // Set screen name.
		       t.setScreenName(value);      
		      
		       // Send a screen view.
		       t.send(new HitBuilders.AppViewBuilder().build());    
		}
		catch(Exception e)
		{
		       System.out.println("Error"+ e.getMessage()); 
		}
	}
	
	// animation is prepared but not started
	public void hidesq() 
	{
		Animation animate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_top);
		animate.setDuration(500);
		animate.setFillAfter(true);
	}

	// animation is prepared but not started
	public void showsq() {		
		Animation animate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_from_bottom);
		animate.setDuration(500);
		animate.setFillAfter(true);
	}

	/**
	 * Takes a View so that a layout onClick attribute can call it. It only closes the activity.
	 */
	public void backToBody(View b) {
		finish();
	}

	/**
	 * Returns true only when there is an active network and it reports connected.
	 */
	private boolean isConnectingToNetwork() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Runs on the UI thread after LoadData parsed a reply. It also re-checks connectivity and
	 * shows the offline panel instead when there is no network.
	 */
	@SuppressLint("ResourceAsColor")
	public void ShowResult() {		
		TextView triage = (TextView) findViewById(R.id.textView2);		
		ImageView img = (ImageView) findViewById(R.id.imageView1);
		RelativeLayout rl_t = (RelativeLayout) findViewById(R.id.rl_triage);
		Button btn = (Button) findViewById(R.id.btnShare);
		
		// Replaces the placeholder listener from onCreate now that post_name[0] is known.
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				analyticSend("Penyakit: Menu Share");
				String[] separated = getIntent().getStringExtra("caption").split("/");
				String title = "";
				if(separated.length == 1)
				{
					title = separated[0].trim();
				}
				else
				{
					title = separated[0].trim();
				}
				
				Intent share = new Intent(Intent.ACTION_SEND);  
		        share.setType("text/plain");  
		        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);  
		        share.putExtra(Intent.EXTRA_SUBJECT, getIntent().getStringExtra("caption"));  
		        // The shared link ends with the first row's post_name.
		        share.putExtra(Intent.EXTRA_TEXT,"http://www.health-site.example/disease/"+ post_name[0]); 		        
		        startActivity(Intent.createChooser(share, "Bagikan Keteman Anda"));
			}	
		});
		
		
		if (isConnectingToNetwork()) {
			

			// An empty "jalur" extra hides the match count and its bar. Any other value shows them
			// and starts the animated progress.
			if (getIntent().getStringExtra("jalur").equals("")) {
				TextView ttl = (TextView) findViewById(R.id.txtTag);	
				TextView ttl2 = (TextView) findViewById(R.id.textView5);
				ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar2);
				RelativeLayout rl_p = (RelativeLayout) findViewById(R.id.rl_progress);
				
				ttl.setVisibility(View.GONE);			
				ttl2.setVisibility(View.GONE);
				pb.setVisibility(View.GONE);
				rl_p.setVisibility(View.GONE);				
			} else {
				
				TextView ttl = (TextView) findViewById(R.id.txtTag);
				TextView ttl2 = (TextView) findViewById(R.id.textView5);
				RelativeLayout rl_p = (RelativeLayout) findViewById(R.id.rl_progress);
				
				ttl.setVisibility(View.VISIBLE);			
				ttl2.setVisibility(View.VISIBLE);
				rl_p.setVisibility(View.VISIBLE);
				
				ttl.setText(cocok[0]+" gejala cocok dari "+ total[0]+" gejala");
				new asyncTaskUpdateProgress().execute();
			}
			rl2.setVisibility(View.GONE);
			l_detail_body.setVisibility(View.VISIBLE);

			// Values other than "", "1" to "4" change nothing, so the banner keeps its layout
			// state.
			if(status[0].equals("") || status[0].equals("1"))
			{
				triage.setVisibility(View.GONE);
				rl_t.setVisibility(View.GONE);
			}
			else if(status[0].equals("2"))
			{
				// warna triage Biru
				triage.setVisibility(View.VISIBLE);
				triage.setText("Konsultasikan kondisi Anda dengan Dokter");
				rl_t.setVisibility(View.VISIBLE);
				img.setImageResource(R.drawable.phone);
				triage.setBackgroundColor(getResources().getColor(R.color.blue));
			}
			else if(status[0].equals("3"))
			{
				// warna triage Oranye
				triage.setVisibility(View.VISIBLE);
				triage.setText("Segera temui dokter Anda dalam 24 jam");
				rl_t.setVisibility(View.VISIBLE);
				img.setImageResource(R.drawable.doctor);
				triage.setBackgroundColor(getResources().getColor(R.color.orange));
			}		
			else if(status[0].equals("4"))
			{
				// warna triage Merah
				triage.setVisibility(View.VISIBLE);
				triage.setText("GAWAT! panggil ambulan atau kerumah sakit segera!");
				rl_t.setVisibility(View.VISIBLE);
				img.setImageResource(R.drawable.ambulance);
				triage.setBackgroundColor(getResources().getColor(R.color.red));
			}
			// The adapter gets the n+1-entry arrays, so the list's first row is the description.
			l_detail_body.setAdapter(new DetailPenyakitAdapter(DetailPenyakit.this, id, content, detail, titledetail));
		} else {
			// No network: the parsed data is kept but not shown, and the panel offers a retry.
			statusx.setText("Saat ini anda tidak terhubung ke internet.");
			rl2.setVisibility(View.VISIBLE);
			l_detail_body.setVisibility(View.GONE);
		}
	}

	/**
	 * Downloads and parses the disease details off the UI thread into the activity's shared
	 * arrays. Each run reallocates them.
	 */
	public class LoadData extends AsyncTask<String, Void, Void> {
		ArrayList<HashMap<String, Object>> mArrList;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar1);
			pb.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(String... params) {			
			try {
				// The server reply comes from the disease id passed in the intent and the joined
				// symptom ids.
				jsonResult = koneksijson.AmbilJSONUrl("http://" + ip +"detail_penyakit.php?id_gejala="+id_gejala+"&id_penyakit="+ getIntent().getStringExtra("id"));
									
				jObject = new JSONObject(jsonResult);

			    JSONArray history = jObject.getJSONArray("penyakitdetail");
			    
			    // Example: 3 JSON rows give id, content, detail and titledetail arrays of length
			    // 4, and status, total, cocok and post_name arrays of length 3.
			    int total_meta = history.length();
			    int total_meta_real = total_meta + 1;
			    id = new String[total_meta_real];
			    content = new String[total_meta_real];
				detail = new String[total_meta_real];	
				post_name = new String[total_meta];
				titledetail = new String[total_meta_real];			
				status = new String[total_meta];
				total = new String[total_meta];
				cocok = new String[total_meta];
				int x = 0;
				
				// An empty array makes getJSONObject(0) throw JSONException here, so the run ends
				// in the error branch.
				content[0] = history.getJSONObject(0).getString("content").toString();
				post_name[0] = history.getJSONObject(0).getString("post_name").toString();
				detail[0] = "";
				titledetail[0] = "Deskripsi";		
				
				// x is always i+1, so JSON row i lands in array slot i+1 behind the description
				// row.
				for (int i = 0; i < total_meta; i++) {		
					x = x + 1;
					content[x] = "";
					detail[x] = history.getJSONObject(i).getString("detail").toString();
					titledetail[x] = history.getJSONObject(i).getString("titledetail").toString();
					id[x] = history.getJSONObject(i).getString("id").toString();
				}

				// Triage status and the match counts are taken from the first object only.
				status[0] = history.getJSONObject(0).getString("status").toString();
				total[0] = history.getJSONObject(0).getString("total").toString();
				cocok[0] = history.getJSONObject(0).getString("cocok").toString();
				
			} catch (JSONException e) {
				e.printStackTrace();
				// A null jObject is how onPostExecute tells failure from success.
				jObject = null;
			}
			return null;
		}	

		@Override
		protected void onPostExecute(Void unused) {

			// Skips all view work when the activity is already closing.
			if (!isFinishing()) {
				// Looked up again because onPause sets this field to null.
				l_detail_body = (ListView) findViewById(R.id.listView1);
				// cek hasil jObject
				if (jObject != null) {
					// sukses
					ShowResult();
				} else {
					statusx.setText("Server tidak merespon.\nSilahkan cek koneksi internet anda.");
					rl2.setVisibility(View.VISIBLE);
					l_detail_body.setVisibility(View.GONE);
				}

				ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar1);
				pb.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Needs the field dialog to be set, which DialogMenu does before it starts this task.
	 */
	public class LoadData2 extends AsyncTask<String, Void, Void> {
		ArrayList<HashMap<String, Object>> mArrList2;
		// This task's own result fields, so it never overwrites the result that LoadData reads.
		private JSONObject jObject = null;
		private String jsonResult = null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress bar is looked up inside the dialog, not the activity layout.
			ProgressBar pb = (ProgressBar) dialog.findViewById(R.id.progressBar1);
			pb.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(String... params) {			
			try {
				jsonResult = koneksijson.AmbilJSONUrl("http://" + ip + "daftar_gejala_penyakit.php?id_gejala="+ id_gejala+"&id_penyakit="+ getIntent().getStringExtra("id"));
									
				jObject = new JSONObject(jsonResult);

			    JSONArray history = jObject.getJSONArray("gejalapenyakitdetail");
			    // Both arrays have one slot per JSON row. An empty array leaves them empty, and
			    // that still counts as success.
			    gejala = new String[history.length()];	
			    statusada = new String[history.length()];	
				
				for (int i = 0; i < history.length(); i++) {					
					gejala[i] = history.getJSONObject(i).getString("gejala").toString();
					statusada[i] = history.getJSONObject(i).getString("status").toString();
				}				
			} catch (JSONException e) {
				e.printStackTrace();
				jObject = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {

			// On failure only the dialog's retry panel is shown. The main screen is left alone.
			if (!isFinishing()) {
				// cek hasil jObject
				if (jObject != null) {
					// sukses
					ShowResult1();
				} else {
					rl3 = (RelativeLayout) dialog.findViewById(R.id.rl_koneksi);
					lv = (ListView) dialog.findViewById(R.id.list_gejala_penyakit);
					
					statusy.setText("Server tidak merespon.\nSilahkan cek koneksi internet anda.");
					rl3.setVisibility(View.VISIBLE);
					lv.setVisibility(View.GONE);
				}

				ProgressBar pb = (ProgressBar) dialog.findViewById(R.id.progressBar1);
				pb.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Fills the symptom dialog. It reads gejala and statusada from LoadData2 and cocok and total
	 * from LoadData.
	 */
	@SuppressLint("ResourceAsColor")
	public void ShowResult1() {		
		rl3 = (RelativeLayout) dialog.findViewById(R.id.rl_koneksi);
		lv = (ListView) dialog.findViewById(R.id.list_gejala_penyakit);

		if (isConnectingToNetwork()) {
			rl3.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
			lv.setAdapter(new DaftarGejalaPenyakitAdapter(DetailPenyakit.this, gejala, statusada));

			// The counts come from LoadData. Until it has read them cocok is null, and they are
			// hidden as for an empty "jalur".
			if (getIntent().getStringExtra("jalur").equals("") || cocok == null) {				
				
				TextView ttl = (TextView) dialog.findViewById(R.id.textView2);
				ProgressBar pb = (ProgressBar) dialog.findViewById(R.id.progressBar2);
				
				ttl.setVisibility(View.GONE);
				pb.setVisibility(View.GONE);
				
			} else {
				TextView ttl = (TextView) dialog.findViewById(R.id.textView2);
				ttl.setVisibility(View.VISIBLE);
				ttl.setText(cocok[0]+" dari "+ total[0]);

				ProgressBar pb = (ProgressBar) dialog.findViewById(R.id.progressBar2);

				// Example: cocok "3" and total "4" give 75.0, so the bar is set to 75. These
				// locals shadow the fields of the same name.
				Double prgs = (Double.parseDouble(cocok[0]) / Double.parseDouble(total[0])) * 100;

				pb.setVisibility(View.VISIBLE);
				int prgs3 = prgs.intValue();
				pb.setProgress(prgs3);
			}
		} else {
			statusy.setText("Saat ini anda tidak terhubung ke internet.");
			rl3.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a new dialog on each call and stores it in the field dialog. Later callbacks
	 * therefore always act on the newest dialog.
	 */
	protected void DialogMenu() {
		dialog = new Dialog(DetailPenyakit.this, android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog_daftar_gejala);
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_PopUpMenu_SlideRight;

		statusy = (TextView) dialog.findViewById(R.id.txtStatus);
		TextView view = (TextView) dialog.findViewById(R.id.textView16);
		TextView view2 = (TextView) dialog.findViewById(R.id.textView15);
		rl3 = (RelativeLayout) dialog.findViewById(R.id.rl_koneksi);
		lv = (ListView) dialog.findViewById(R.id.list_gejala_penyakit);

		Button linkKembali = (Button) dialog.findViewById(R.id.link_profil);
		linkKembali.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		RelativeLayout rl = (RelativeLayout) dialog.findViewById(R.id.bg_gp);
		rl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		rl3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ListView lvx = (ListView) dialog.findViewById(R.id.list_gejala_penyakit);
				lvx.setVisibility(View.GONE);
				rl3.setVisibility(View.GONE);
				new LoadData2().execute();
			}
		});

		// The task starts before show(). This works because the content view is already set, so
		// its views can be found.
		new LoadData2().execute();

		dialog.show();
	}

	/**
	 * Only the row count is kept. The cursor is closed right after counting.
	 */
	void totalTampung() {
		SQLiteDatabase db2 = myDbHelper.getReadableDatabase();
		try {
			cursor = db2.rawQuery("SELECT * FROM tampung", null);			
			cursor.moveToFirst();
			adapter = new SimpleCursorAdapter(this, R.layout.item_tampung_all, 
					cursor,new String[] { "nama", "_id" }, 
					new int[] { R.id.namaTampung, R.id.id_tampung });
			int a = cursor.getCount();
			totalgejalatampung = String.valueOf(a);
			cursor.close();
		}catch (SQLException sqle){
			throw sqle;
		}
	}

	/**
	 * Example: rows (5, "a") and (7, "b") give id_gejala "5_7" and tampung "a_b".
	 */
	public void ambilSqlite() {
		SQLiteDatabase db2 = myDbHelper.getReadableDatabase();
		try {
			cursor = db2.rawQuery("SELECT * FROM tampung", null);
			cursor.moveToFirst();
			
			int a = cursor.getCount();
			// With no rows both strings stay null and only a log line is written.
			if(a>0)
			{
				int d = 1;
				
				for(d=1;d<=a;d++)
				{					
					if(d==1)
					{
						id_gejala = cursor.getString(0);
						tampung = cursor.getString(1);
					}
					else
					{
						id_gejala = id_gejala +"_"+cursor.getString(0);
						tampung = tampung +"_"+cursor.getString(1);
					}				
					cursor.moveToNext();
				}

				Log.i("Pesan", id_gejala);				
			}
			else
			{				
				Log.i("Pesan", "Tidak ada data");
			}
			cursor.close();

		} catch (SQLException sqle) {
			throw sqle;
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
		// stopMethodTracing is called in onPause, onStop and onDestroy alike.
		Debug.stopMethodTracing();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		l_detail_body = null;
		Debug.stopMethodTracing();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Cleared on pause. Code that uses it afterwards looks it up again first.
		l_detail_body = null;
		Debug.stopMethodTracing();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Animates the main screen's match bar from 0 up to cocok/total as a percentage, one point per
	 * tick.
	 */
	public class asyncTaskUpdateProgress extends AsyncTask<Void, Integer, Void> {

		int progress;

		@Override
		protected void onPostExecute(Void result) {

		}

		@Override
		protected void onPreExecute() {
			progress = 0;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Runs on the UI thread for each published value and updates the bar and its "%" label
			// together.
			ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar2);	
			TextView t = (TextView) findViewById(R.id.textView10);
			pb.setVisibility(View.VISIBLE);
			pb.setProgress(values[0]);
			t.setText(String.valueOf(values[0])+"%");		
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			// Example: cocok "2" and total "5" give 40.0, so prgs3 is 40.
			prgs = (Double.parseDouble(cocok[0]) / Double.parseDouble(total[0])) * 100;
			prgs3 = prgs.intValue();

			// Each step sleeps 80 ms, so 40% takes about 3.2 seconds to reach.
			while (progress < prgs3) {
				// Pause thread for mimic delay
				progress = progress + 1;

				publishProgress(progress);
				SystemClock.sleep(80);

			}
			return null;
		}
	}

}

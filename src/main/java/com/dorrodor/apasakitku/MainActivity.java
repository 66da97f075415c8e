/*
 * Hosts four tabbed screens, keeps the ApaSakitKuChat service started and bound while the activity
 * is in the foreground, and reports tab switches to the analytics tracker. Tapping button1 opens a
 * sliding menu dialog (DialogMenuArticle) whose article list comes from the LoadData task. That
 * task's background step fills the id/title/content/gambar arrays and jObject, and its main-thread
 * finish step passes them to ShowResult or shows an error panel. The menu also stores a "jk"
 * choice of "p" or "w" in the "kelamin" preferences, then calls HomeActivity.ha to redraw. The
 * static ma exposes the latest instance to other classes.
 */
package com.dorrodor.apasakitku;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dorrodor.adapter.ArtikelAdapter;
import com.dorrodor.adapter.JSONParser;
import com.dorrodor.chat.interfaces.IAppManager;
import com.dorrodor.chat.services.ApaSakitKuChat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends TabActivity {
	/**
	 * Set in onCreate to the most recently created instance and kept until another instance
	 * replaces it.
	 */
	public static MainActivity ma;
	Bitmap btIcon;
	Dialog dialog;
	Dialog dialog2;
	Dialog dialogx;
	public ProgressDialog pDialog;
	public IAppManager imService;
	ImageView icon;
	public EditText usernameText;
	public EditText passwordText;
	/**
	 * Copied from the launching intent's "jk" extra when present, otherwise null; it is separate
	 * from the "jk" preference that DialogMenuArticle reads into a local variable.
	 */
	public String jk = null;
	JSONParser koneksijson = new JSONParser();
	ListView l_detail_artikel;
	RelativeLayout rl2;
	TextView statusx;
	TextView t1;
	TextView t_5;
	/**
	 * Parallel arrays filled by LoadData, one slot per element of the server's "artikel" array,
	 * and handed unchanged to ArtikelAdapter; index i in each array describes the same article.
	 */
	String[] id = null;
	String[] title = null;
	String[] content = null;
	String[] gambar = null;
	
	String[] id2 = null;
	String[] title2 = null;
	String[] content2 = null;
	String[] tgl_selesai = null;
	String[] status = null;
	String[] ada = null;
	
	// Dialog
	public static final int NOT_CONNECTED_TO_SERVICE = 0;
	public static final int FILL_BOTH_USERNAME_AND_PASSWORD = 1;
	public static final int MAKE_SURE_USERNAME_AND_PASSWORD_CORRECT = 2;
	public static final int NOT_CONNECTED_TO_NETWORK = 3;
	
	// Menu Id
	public static final int SIGN_UP_ID = Menu.FIRST;
	public static final int EXIT_APP_ID = Menu.FIRST + 1;
	TabHost tabHost;
	public static final String FRIEND_LIST = "FRIEND_LIST";
	public static final String AUTHENTICATION_FAILED = "0";
	String uid = null;
	/**
	 * Set by a successful LoadData run and nulled on a JSONException; onPostExecute treats null as
	 * the failure signal.
	 */
	private JSONObject jObject = null;
    private String jsonResult = null;
    public String sta = null;
    public String tta = null;
	
	/** Defines callbacks for service binding, passed to bindService() */
	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// The binder must be an ApaSakitKuChat.IMBinder or this cast throws; imService is
			// non-null only between this callback and a disconnect.
			imService = ((ApaSakitKuChat.IMBinder) service).getService();
			imService.isUserAuthenticated();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			imService = null;
			Toast.makeText(MainActivity.this, R.string.local_service_stopped,
					Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * True only during the 2000 ms after a first back press; see onBackPressed.
	 */
	boolean doubleBackToExitPressedOnce = false;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Starting the service as well as binding it in onResume keeps it running after onPause
		// unbinds, since a started service is not destroyed when its last client unbinds.
		startService(new Intent(MainActivity.this, ApaSakitKuChat.class));
		ma =this;
		
		if (getIntent().getStringExtra("jk") != null) {
			jk = getIntent().getStringExtra("jk");
		}
		
		RelativeLayout btn_more = (RelativeLayout) findViewById(R.id.button1);
		btn_more.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DialogMenuArticle();
			}
		});

		tabHost = getTabHost();
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				// Tab ids are "tab" plus the label given in setTabs, so these strings must track
				// those labels; for example "SAKIT APA?" becomes "tabSAKIT APA?".
				if (tabId.equals("tabSAKIT APA?")) {
					analyticSend("Tab SakitApa?");
				}

				if (tabId.equals("tabKONSUL")) {
					analyticSend("Tab Konsultasi");
				}

				if (tabId.equals("tabMAP")) {
					analyticSend("Tab Lokasi Map");
				}

				if (tabId.equals("tabPENYAKIT")) {
					analyticSend("Tab Penyakit");
				}
			}

		});
		setTabs();
	}

	private void setTabs() {
		addTab("SAKIT APA?", R.drawable.tab_body,
				HomeActivity.class);
		addTab("KONSUL", R.drawable.tab_gejala,
				KonsulActivity.class);
		addTab("MAP", R.drawable.tab_lokasi, LokasiActivity.class);
		addTab("PENYAKIT", R.drawable.tab_penyakit,
				PenyakitActivity.class);
		// The order of addTab calls sets tab indices, so index 0 is the SAKIT APA? tab backed by
		// HomeActivity.
		tabHost.setCurrentTab(0);
	}

	private void addTab(String labelId, int drawableId, Class<?> c) {
		Intent intent = new Intent(this, c)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// This tag is the id that onTabChanged compares against.
		TabHost.TabSpec spec = tabHost.newTabSpec("tab" + labelId);

		View tabIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		TextView title = (TextView) tabIndicator.findViewById(R.id.title);
		title.setText(labelId);
		title.setTextColor(Color.parseColor("#" + "FFFFFF"));
		// Reassigned by every addTab call, so it ends up holding the last tab's icon view; the
		// lifecycle methods below clear it.
		icon = (ImageView) tabIndicator.findViewById(R.id.icon);
		icon.setImageResource(drawableId);

		spec.setIndicator(tabIndicator);
		spec.setContent(intent);

		tabHost.addTab(spec);
	}
    
	@Override
	public void onBackPressed() {
		// A second press within 2000 ms falls through to normal back handling. Example: a press at
		// 0 s shows the toast, a press at 1.5 s exits, but a press at 2.5 s only shows the toast
		// again.
		if (doubleBackToExitPressedOnce) {
			super.onBackPressed();
			return;
		}

		this.doubleBackToExitPressedOnce = true;
		Toast.makeText(this, "Back Sekali Lagi Untuk Keluar", Toast.LENGTH_SHORT)
				.show();

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				doubleBackToExitPressedOnce = false;
			}
		}, 2000);
	}
	private void analyticSend(String value) {
		try {
			// The application object must be an Analytics instance. Any exception here, including
			// a failed cast, is printed and swallowed, so tracking never interrupts the caller.
			Tracker t = ((Analytics) getApplication())
					.getTracker(Analytics.TrackerName.APP_TRACKER);
			t.setScreenName(value);
			t.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {
			System.out.println("Error" + e.getMessage());
		}
	}
	
	/**
	 * Builds a new dialog on every call and reassigns dialog2, statusx, t1, t_5, l_detail_artikel
	 * and rl2, which LoadData and ShowResult read.
	 */
	public void DialogMenuArticle() {
		dialog2 = new Dialog(MainActivity.this, android.R.style.Theme_Translucent);
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setCancelable(true);
		dialog2.setContentView(R.layout.dialog_menu_article);
		dialog2.getWindow().getAttributes().windowAnimations = R.style.Animations_PopUpMenu_SlideRight;
		
		Button linkKembali = (Button) dialog2.findViewById(R.id.link_profil);
		statusx = (TextView) dialog2.findViewById(R.id.txtStatus);
		t1 = (TextView) dialog2.findViewById(R.id.textView16);
		t_5 = (TextView) dialog2.findViewById(R.id.textView5);
		l_detail_artikel = (ListView) dialog2.findViewById(R.id.list_gejala_penyakit);

		// rl2 is only assigned further down, which works because onPreExecute uses only dialog2,
		// and onPostExecute, which reads rl2, runs on the main thread after this method returns.
		new LoadData().execute();
		
		linkKembali.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				analyticSend("More Menu Select : Semua Artikel");
				Intent intent=new Intent(MainActivity.this, Artikel.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);
				
			 }
		 });
		 
		 RelativeLayout rv = (RelativeLayout) dialog2.findViewById(R.id.bg_gp);
		 Animation am = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
		 rv.startAnimation(am);
		 rl2 = (RelativeLayout) dialog2.findViewById(R.id.rl_koneksi);
		 
		rv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});

		// The retry panel hides itself and the list, then starts a fresh LoadData, which shows the
		// spinner again.
		rl2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rl2.setVisibility(View.GONE);
				l_detail_artikel.setVisibility(View.GONE);
				new LoadData().execute();
			}
		});
		
		RelativeLayout rv2 = (RelativeLayout) dialog2.findViewById(R.id.rlTools1);
		rv2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				analyticSend("More Menu Select : Tools Kesehatan");
				Intent intent=new Intent(MainActivity.this, ToolsActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);
			}
		});

		RelativeLayout rlobat = (RelativeLayout) dialog2.findViewById(R.id.rlObat);
		TextView textView22;
		textView22 = (TextView) dialog2.findViewById(R.id.textView231);
		
		rlobat.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				analyticSend("More Menu Select : Obat");
				Intent intent=new Intent(MainActivity.this, ObatActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);
			}
		});
		
		final ImageView bt1 = (ImageView) dialog2.findViewById(R.id.imageView1);
		final ImageView bt2 = (ImageView) dialog2.findViewById(R.id.imageView2);
		final Button btnp = (Button) dialog2.findViewById(R.id.btn_pria);
		final Button btnw = (Button) dialog2.findViewById(R.id.btn_wanita);
		
		 // A stored "p" marks the btnp side active and a stored "w" marks the btnw side; any other
		 // value, including the "" default when nothing was saved, hides both markers.
		 SharedPreferences prefs = getSharedPreferences("kelamin", MODE_PRIVATE);
		 String jk = prefs.getString("jk", ""); 
		 
		 
		 if(jk.equals("p")) {
				bt1.setVisibility(View.VISIBLE);
				btnp.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_jk_p_active));
				btnp.setTextColor(Color.parseColor("#" + "ffffff"));
			}
		 else if(jk.equals("w")) {
				bt2.setVisibility(View.VISIBLE);
				btnw.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_jk_w_active));
				btnw.setTextColor(Color.parseColor("#" + "ffffff"));
			}
		 else {
			 bt1.setVisibility(View.GONE);
			 bt2.setVisibility(View.GONE);
		 }
		final TextView view1 = (TextView) dialog2.findViewById(R.id.textView23);
		final TextView view2 =(TextView) dialog2.findViewById(R.id.textView2);
		
		// Saves "p" and swaps both buttons' styles. commit writes synchronously, so the value is
		// stored before HomeActivity.ha is told to redraw and the menu closes.
		btnp.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SharedPreferences login = getSharedPreferences("kelamin", MODE_PRIVATE);
				SharedPreferences.Editor uEditor = login.edit();
				uEditor.putString("jk", "p");
				uEditor.commit();
				bt1.setVisibility(View.VISIBLE);
				btnp.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_jk_p_active));
				btnp.setTextColor(Color.parseColor("#" + "ffffff"));
				bt2.setVisibility(View.GONE);
				btnw.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_wanita_indicator));
				btnw.setTextColor(Color.parseColor("#" + "000000"));
				HomeActivity.ha.showBodyAnatomy();
				HomeActivity.ha.bodyactive();
				dialog2.dismiss();
			}
		});
		
		// Mirror of the btnp handler for the "w" value.
		btnw.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SharedPreferences login = getSharedPreferences("kelamin", MODE_PRIVATE);
				SharedPreferences.Editor uEditor = login.edit();
				uEditor.putString("jk", "w");
				uEditor.commit();
				bt2.setVisibility(View.VISIBLE);
				btnw.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_jk_w_active));
				btnw.setTextColor(Color.parseColor("#" + "ffffff"));
				bt1.setVisibility(View.GONE);
				btnp.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pria_indicator));
				btnp.setTextColor(Color.parseColor("#" + "000000"));
				HomeActivity.ha.showBodyAnatomy();
				HomeActivity.ha.bodyactive();
				dialog2.dismiss();
			}
		});
		
		dialog2.show();	
		
		// The tutorial overlay appears on every menu opening until the overlay itself is tapped,
		// which stores status "1"; closing it with back (it is cancelable) stores nothing, so it
		// returns next time.
		SharedPreferences prefsx = getSharedPreferences("tutor_1", MODE_PRIVATE);
	    String sts = prefsx.getString("status", "");
	    if (!sts.equals("1")) {
			// This local shadows the dialogx field, which stays unset.
			final Dialog dialogx = new Dialog(MainActivity.this, android.R.style.Theme_Translucent);
			dialogx.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogx.setCancelable(true);
			dialogx.setContentView(R.layout.dialog_tutor_menu_artikel);
			RelativeLayout rl = (RelativeLayout) dialogx.findViewById(R.id.lay);
			rl.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					dialogx.dismiss();
					SharedPreferences login = getSharedPreferences("tutor_1", MODE_PRIVATE);
					SharedPreferences.Editor uEditor = login.edit();
					uEditor.putString("status", "1");
					uEditor.commit();
				}
			});
			dialogx.show();
	    }
		
	}	
	
	// Check Connection Function
	private boolean isConnectingToNetwork() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivityManager
				.getActiveNetworkInfo();
		// False when there is no active network at all, as well as when one exists but is not
		// connected.
		return activeNetwork != null && activeNetwork.isConnected();
	}
	
	/**
	 * Rechecks connectivity after loading, so going offline during a load shows the offline panel
	 * even if the arrays were filled.
	 */
	public void ShowResult() {
		boolean networkState = isConnectingToNetwork();
		if (!networkState) {
			statusx.setText("Saat ini anda tidak terhubung ke internet.");
			rl2.setVisibility(View.VISIBLE);
			l_detail_artikel.setVisibility(View.GONE);
		} else {
			rl2.setVisibility(View.GONE);
			l_detail_artikel.setVisibility(View.VISIBLE);
			l_detail_artikel.setAdapter(new ArtikelAdapter(MainActivity.this, id, title, content, gambar));
		}
	}
	
	/**
	 * onPreExecute shows the spinner in dialog2, doInBackground writes the activity's fields off
	 * the main thread, and onPostExecute reads them back on the main thread.
	 */
	public class LoadData extends AsyncTask<String, Void, Void> {

		protected void onPreExecute() {
			super.onPreExecute();
			
			ProgressBar pb = (ProgressBar) dialog2.findViewById(R.id.progressBar1);
			pb.setVisibility(View.VISIBLE);
		}

		protected Void doInBackground(String... params) {

			SharedPreferences prefs = getSharedPreferences("app_setting", MODE_PRIVATE);
			String ip = prefs.getString("ip", "");
			
			try {
				jsonResult = koneksijson.AmbilJSONUrl("http://" + ip + "artikel.php");
	        	jObject = new JSONObject(jsonResult);
	        	JSONArray history = jObject.getJSONArray("artikel");
	   		 	// Arrays are sized from the JSON array, so an empty "artikel" list gives
	   		 	// zero-length arrays and an empty adapter.
	   		 	id = new String[history.length()];
				title = new String[history.length()];
				content = new String[history.length()];
				gambar = new String[history.length()];
				
				for (int i = 0; i < history.length(); i++) {
					// A missing "id", "title", "content" or "gambar" key throws JSONException,
					// which ends the loop and leaves later slots null.
					id[i] = history.getJSONObject(i).getString("id").toString();
					title[i] = history.getJSONObject(i).getString("title").toString();
		    		content[i] = history.getJSONObject(i).getString("content").toString();
		    		gambar[i] = history.getJSONObject(i).getString("gambar").toString();
		    	}
				
	        } catch (JSONException e) {
	        	e.printStackTrace();
	        	// Clearing jObject here makes onPostExecute show the server-error panel instead of
	        	// the list.
	        	jObject = null;
	        }
			return null;
		}

		protected void onPostExecute(Void unused) {
			// Skips touching views once the activity is finishing, since the result would have
			// nowhere to go.
			if (!MainActivity.this.isFinishing()) {
				if (jObject != null) {
					ShowResult();
				} else {
					statusx.setText("Server tidak merespon.\nSilahkan cek koneksi internet anda.");
					rl2.setVisibility(View.VISIBLE);
					l_detail_artikel.setVisibility(View.GONE);
				}	
				// The spinner is hidden after both the success and the failure branches.
				ProgressBar pb = (ProgressBar) dialog2.findViewById(R.id.progressBar1);
				pb.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// -1 marks an unknown id, for which null is returned and no dialog is shown; the OK button
		// has no action beyond closing the dialog.
		int message = -1;

		switch (id) {
		case NOT_CONNECTED_TO_SERVICE:
			message = R.string.not_connected_to_service;
			break;
		case FILL_BOTH_USERNAME_AND_PASSWORD:
			message = R.string.fill_both_username_and_password;
			break;
		case MAKE_SURE_USERNAME_AND_PASSWORD_CORRECT:
			message = R.string.make_sure_username_and_password_correct;
			break;
		case NOT_CONNECTED_TO_NETWORK:
			message = R.string.not_connected_to_network;
			break;
		}

		if (message == -1)
			return null;

		return new AlertDialog.Builder(MainActivity.this).setMessage(message)
				.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create();
	}

	@Override
	protected void onPause() {
		icon = null;
		// Paired with the bind in onResume, so each resume/pause cycle binds and unbinds once.
		unbindService(mConnection);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// BIND_AUTO_CREATE creates the service if it is not already running; onServiceConnected
		// then sets imService asynchronously.
		bindService(new Intent(MainActivity.this, ApaSakitKuChat.class), mConnection,
				Context.BIND_AUTO_CREATE);

		super.onResume();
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
		icon = null;
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		icon = null;
		super.onDestroy();
	}
}

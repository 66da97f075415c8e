/*
 * Hosts the app's four tabbed screens and a slide-in "more" menu dialog. onCreate reads the server
 * host from the "app_setting" preferences and takes caption and jk from the saved state or the
 * launching intent. It then builds the tabs, and each tab change sends an analytics screen view.
 * Tapping the more button builds the menu in DialogMenuArticle, which starts LoadData to fetch an
 * article list in the background. LoadData fills the shared id, title, content and gambar arrays,
 * then ShowResult binds them to the list or shows a retry panel; the menu also switches a gender
 * setting kept in the "kelamin" preferences and refreshes HomeActivity.
 */
package com.dorrodor.apasakitku;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrameActivity2 extends TabActivity {
	TabHost tabHost;
	public String caption;
	public String jk, tta, sta;
	public Typeface fnormal;
	/**
	 * Static handle to the most recently created instance, set in onCreate, so other classes can
	 * reach the live activity.
	 */
	public static FrameActivity2 fa;
	/**
	 * dialog2 always refers to the menu opened last, because each DialogMenuArticle call replaces
	 * it; LoadData looks up its progress bar through this field.
	 */
	Dialog dialog,dialog2,dialogx;
	RelativeLayout rl2;
	/**
	 * These views are reassigned every time the menu opens, so a running LoadData writes into
	 * whichever menu is current when it finishes.
	 */
	TextView status,t1,t_5;
	ListView l_detail_artikel;
	JSONParser koneksijson = new JSONParser();
	private JSONObject jObject;
	String uid = null;
	private String jsonResult = "";
	/**
	 * Filled by LoadData on its background thread and read by ShowResult on the UI thread; each
	 * run replaces all four arrays with new ones of equal length.
	 */
	String[] id,id2,title,title2,content,content2,gambar;
	/**
	 * Server host prefix read from preferences; it is concatenated directly before "artikel.php",
	 * so it must carry its own trailing slash.
	 */
	private String ip = null;
  	

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		fa = this;
		
		SharedPreferences aset = FrameActivity2.this.getSharedPreferences("app_setting",
				Context.MODE_PRIVATE);
		ip = aset.getString("ip", "");
		
		// A non-null bundle means onSaveInstanceState ran earlier, which stores these two values
		// under the same keys read here.
		if (savedInstanceState != null) {/* restored after the activity was recreated */
			caption = savedInstanceState.getString("caption");			
			jk = savedInstanceState.getString("b_map");
		} else {/* first launch, values come from the intent */
		    caption = getIntent().getStringExtra("caption");
		    jk = getIntent().getStringExtra("b_map");
		}	
		
		RelativeLayout btn_more = (RelativeLayout) findViewById(R.id.button1);
		btn_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				DialogMenuArticle(); 
			}
		});
		
		TelephonyManager tManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
	    // The device id is kept in uid.
	    uid = tManager.getDeviceId();
		
		tabHost = getTabHost(); 

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
	        @Override
	        public void onTabChanged(String tabId) {

                // Tab ids come from addTab as "tab" plus the label, so the label "SAKIT APA?"
                // yields the id "tabSAKIT APA?" matched here; an id that matches no branch sends
                // nothing.
                if(tabId.equals("tabSAKIT APA?")){
                    analyticSend("Tab SakitApa?");
                }else if(tabId.equals("tabKONSUL")){
                    analyticSend("Tab Konsultasi");
                }else if(tabId.equals("tabMAP")){
                    analyticSend("Tab Lokasi Map");              
                }else if(tabId.equals("tabPENYAKIT")){
                    analyticSend("Tab Penyakit");
                }
                
	    	}
		} );		 
		// Called after the listener is set, so adding the first tab, which the TabHost selects,
		// also reports through the listener.
		setTabs();
		
	}

	/**
	 * The order of these calls fixes the tab order; the labels double as tab ids and must stay in
	 * step with the strings checked in onTabChanged.
	 */
	private void setTabs(){
	    addTab("SAKIT APA?", R.drawable.tab_body, DaftarPenyakit.class);
	    addTab("KONSUL", R.drawable.tab_gejala, KonsulActivity.class);   
	    addTab("MAP", R.drawable.tab_lokasi, LokasiActivity.class);
	    addTab("PENYAKIT", R.drawable.tab_penyakit, PenyakitActivity.class);		
	}
	 

	private void addTab(String labelId, int drawableId, Class<?> c){
	    // FLAG_ACTIVITY_CLEAR_TOP asks the tab's embedded activity to reuse an existing instance
	    // of the target instead of stacking a new one.
	    Intent intent = new Intent(this, c).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    TabHost.TabSpec spec = tabHost.newTabSpec("tab" + labelId);

	    View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, getTabWidget(), false);
	    TextView title = (TextView) tabIndicator.findViewById(R.id.title);
	    title.setText(labelId);
	    title.setTypeface(fnormal);
	    title.setTextColor(Color.parseColor("#FFFFFF"));
	    ImageView icon = (ImageView) tabIndicator.findViewById(R.id.icon);
	    icon.setImageResource(drawableId);

	    spec.setIndicator(tabIndicator);
	    spec.setContent(intent);
	    tabHost.addTab(spec);
	}
	 
	/**
	 * Any failure, including a failed cast of the application to Analytics, is caught and printed,
	 * so analytics problems never interrupt navigation.
	 */
	private void analyticSend(String value){
		try{
			// Get tracker.
			Tracker t = ((Analytics) getApplication()).getTracker(Analytics.TrackerName.APP_TRACKER);
			// Set screen name.
			t.setScreenName(value);
			// Send a screen view.
			t.send(new HitBuilders.AppViewBuilder().build());
		}catch(Exception e){
			System.out.println("Error" + e.getMessage());
		}		
	}
	
	/**
	 * Builds a new menu dialog on every call, wires its rows and gender buttons, starts loading
	 * articles, and on first use overlays a one-time tutorial dialog.
	 */
	public void DialogMenuArticle() {
		dialog2 = new Dialog(this,android.R.style.Theme_Translucent);
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setCancelable(true);
		dialog2.setContentView(R.layout.dialog_menu_article);
		
		dialog2.getWindow().getAttributes().windowAnimations = R.style.Animations_PopUpMenu_SlideRight;
		Button linkKembali = (Button) dialog2.findViewById(R.id.link_profil);	
		status = (TextView) dialog2.findViewById(R.id.txtStatus);	
		t1 = (TextView) dialog2.findViewById(R.id.textView16);	
		t_5 = (TextView) dialog2.findViewById(R.id.textView5);	
		l_detail_artikel = (ListView) dialog2.findViewById(R.id.list_gejala_penyakit);
		
		// The load starts before the dialog is shown; its onPreExecute immediately makes the
		// dialog's progress bar visible.
		new LoadData().execute();
		
		linkKembali.setTypeface(fnormal);
		status.setTypeface(fnormal);
		
		t1.setTypeface(fnormal);
		t_5.setTypeface(fnormal);
		linkKembali.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				analyticSend("More Menu Select : Semua Kesehatan");
				Intent intent = new Intent(FrameActivity2.this, Artikel.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			}
		});
	
		
		RelativeLayout rv = (RelativeLayout) dialog2.findViewById(R.id.bg_gp);
		Animation am = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
 
		rv.startAnimation(am);
		
		rl2 = (RelativeLayout) dialog2.findViewById(R.id.rl_koneksi);
		
		// Tapping the dialog's background closes the menu.
		rv.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        	    	dialog2.dismiss();
        	}
        });
		
		
		
		// Retry panel: hides itself and the list, then runs a fresh LoadData, which shows the
		// progress bar again.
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
				Intent intent = new Intent(FrameActivity2.this, ToolsActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        	}
        });
		
		RelativeLayout rlobat = (RelativeLayout) dialog2.findViewById(R.id.rlObat);
		TextView view = (TextView) dialog2.findViewById(R.id.textView231);
		
		rlobat.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				analyticSend("More Menu Select : Obat");
				Intent intent = new Intent(FrameActivity2.this, ObatActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			}
		});
		
        final ImageView bt1 = (ImageView) dialog2.findViewById(R.id.imageView1);
        final ImageView bt2 = (ImageView) dialog2.findViewById(R.id.imageView2);
        final Button btnp = (Button) dialog2.findViewById(R.id.btn_pria);
        final Button btnw = (Button) dialog2.findViewById(R.id.btn_wanita);
        
        	final	SharedPreferences prefs = getSharedPreferences("kelamin", Context.MODE_PRIVATE);
        	// This local shadows the jk field; it holds the stored gender code "p" or "w", and any
        	// other value, including the empty default, shows neither selection marker.
        	String jk = prefs.getString("jk", "");
			
			if(jk.equals("p")){
				bt1.setVisibility(View.VISIBLE);
		        btnp.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_jk_p_active));
		        btnp.setTextColor(Color.parseColor("#ffffff"));
			}else if(jk.equals("w")){
				bt2.setVisibility(View.VISIBLE);
		        btnw.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_jk_w_active));
		        btnw.setTextColor(Color.parseColor("#ffffff"));
			}else{
				bt1.setVisibility(View.GONE);
				bt2.setVisibility(View.GONE);
			}

        
    	TextView t23 = (TextView) dialog2.findViewById(R.id.textView23);
    	TextView t2 = (TextView) dialog2.findViewById(R.id.textView2);
			btnp.setTypeface(fnormal);
			btnw.setTypeface(fnormal);
			
	    	t23.setTypeface(fnormal);
	    	t2.setTypeface(fnormal);
        
        
        // Saves "p" with a synchronous commit before updating the buttons, so HomeActivity reads
        // the new value when showBodyAnatomy and bodyactive run; this expects HomeActivity.ha to
        // be set.
        btnp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

				SharedPreferences login = getSharedPreferences("kelamin",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor uEditor = login.edit();
				uEditor.putString("jk", "p");
				uEditor.commit();

	        	bt1.setVisibility(View.VISIBLE);
	            btnp.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_jk_p_active));
	            btnp.setTextColor(Color.parseColor("#ffffff"));
	            bt2.setVisibility(View.GONE);
	            btnw.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_wanita_indicator));
	            btnw.setTextColor(Color.parseColor("#000000"));
	            
	            HomeActivity.ha.showBodyAnatomy();
	            HomeActivity.ha.bodyactive();
	            dialog2.dismiss();
    			Toast.makeText(getApplicationContext(),"Status Jenis Kelamin Berhasil Diganti Menjadi Pria.", Toast.LENGTH_SHORT).show();
            }
        });
        
        // Mirror of the male button: stores "w", highlights the female button, resets the male
        // one, refreshes HomeActivity and closes the menu.
        btnw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

				SharedPreferences login = getSharedPreferences("kelamin",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor uEditor = login.edit();
				uEditor.putString("jk", "w");
				uEditor.commit();

				bt2.setVisibility(View.VISIBLE);
	            btnw.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_jk_w_active));
	            btnw.setTextColor(Color.parseColor("#ffffff"));
	            bt1.setVisibility(View.GONE);
	            btnp.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pria_indicator));
	            btnp.setTextColor(Color.parseColor("#000000"));
	            HomeActivity.ha.showBodyAnatomy();
	            HomeActivity.ha.bodyactive();
	            dialog2.dismiss();
    			Toast.makeText(getApplicationContext(),"Status Jenis Kelamin Berhasil Diganti Menjadi Wanita.", Toast.LENGTH_SHORT).show();
            }
        });
        
        
		dialog2.show();
		
		
		// The tutorial opens alongside the menu each time until its layout is tapped, which stores
		// status "1"; dismissing it any other way leaves the flag unset.
		final SharedPreferences prefsx = getSharedPreferences("tutor_1", Context.MODE_PRIVATE);
		String sts = prefsx.getString("status", "");
		if(!sts.equals("1")){
			
			
			final Dialog dialogx = new Dialog(this,android.R.style.Theme_Translucent);
			dialogx.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogx.setCancelable(true);
			dialogx.setContentView(R.layout.dialog_tutor_menu_artikel);
			
			RelativeLayout rl = (RelativeLayout) dialogx.findViewById(R.id.lay);
			
			rl.setOnClickListener(new View.OnClickListener() {
	        	public void onClick(View v) {
					dialogx.dismiss();
					
					SharedPreferences login = getSharedPreferences("tutor_1",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor uEditor = login.edit();
					uEditor.putString("status", "1");
					uEditor.commit();
	        	    	
	        	}
	        });        
			
			dialogx.show();	
		}
		
	}
	
	
	
	/**
	 * Returns true only when an active network exists and reports itself connected; a null active
	 * network yields false.
	 */
	private boolean isConnectingToNetwork() {
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if(info != null)
		{
			if(info.isConnected()){
				return true;	
			}				
		}
		return false;
	}
	
	/**
	 * The adapter is built from the shared arrays, not from the list argument, which is ignored.
	 * Connectivity is checked again here, so data that loaded still gives way to the offline
	 * message if the network has dropped meanwhile.
	 */
	public void ShowResult(final ArrayList<HashMap<String, Object>> MyArrList) {
		
		if(isConnectingToNetwork()){
			rl2.setVisibility(View.GONE);
			l_detail_artikel.setVisibility(View.VISIBLE);
			l_detail_artikel.setAdapter(new ArtikelAdapter(this, id, title, content, gambar));
		}else{
			status.setText("Saat ini anda tidak terhubung ke internet.");
			rl2.setVisibility(View.VISIBLE);
			l_detail_artikel.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Runs in three steps: onPreExecute shows the spinner, doInBackground downloads and parses the
	 * list, and onPostExecute on the UI thread chooses between the list and the error panel.
	 */
	public class LoadData extends AsyncTask<String, Void, Void> {
		ArrayList<HashMap<String, Object>> mArrList ;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressBar pb = (ProgressBar) dialog2.findViewById(R.id.progressBar1);
			pb.setVisibility(View.VISIBLE);
		}
	 
		@Override
		protected Void doInBackground(String... params) {			 
			try {
				// A JSON reply of the form
				// {"artikel":[{"id":..,"title":..,"content":..,"gambar":..}, ...]} is expected;
				// any missing key raises JSONException, which is the only exception caught.
				jsonResult = koneksijson.AmbilJSONUrl("http://"+ip+"artikel.php");
				jObject = new JSONObject(jsonResult);
				
				JSONArray history = jObject.getJSONArray("artikel");
				
				// All four arrays are sized from one array length, so index i in each refers to
				// the same article; an empty array gives zero-length arrays and an empty list.
				id = new String[history.length()];
				title = new String[history.length()];
				content = new String[history.length()];
				gambar = new String[history.length()];
				
				for (int i = 0; i < history.length(); i++) {
						id[i] = history.getJSONObject(i).getString("id").toString();
						title[i] = history.getJSONObject(i).getString("title").toString();
						content[i] = history.getJSONObject(i).getString("content").toString();
						gambar[i] = history.getJSONObject(i).getString("gambar").toString();
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				// A null jObject is the failure signal for onPostExecute; it is cleared even when
				// parsing failed after jObject had already been assigned.
				jObject = null;
			}
			return null;
		}
	 
		@Override
		protected void onPostExecute(Void unused) {			

			// A non-null jObject means parsing finished, so the arrays are complete before
			// ShowResult reads them.
			if (jObject != null) {
				ShowResult(mArrList);
			} else {
				status.setText("Server tidak merespon.\nSilahkan cek koneksi internet anda.");
				rl2.setVisibility(View.VISIBLE);
				l_detail_artikel.setVisibility(View.GONE);
			}
			
			// The spinner is hidden on both success and failure.
			ProgressBar pb = (ProgressBar) dialog2.findViewById(R.id.progressBar1);
			pb.setVisibility(View.GONE);

		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The keys match those read in onCreate; super is called afterwards so the base class
		// saves its own state too.
		outState.putString("caption", caption);
		outState.putString("b_map", jk);

		super.onSaveInstanceState(outState);
	}
	
	/**
	 * These lifecycle overrides only delegate to the base class and add no behavior.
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

/*
 * Hosts a four-tab main screen and a slide-in "more" menu dialog. onCreate reads the server
 * address from the app_setting preferences, restores caption and jk from the saved state or the
 * launching intent, and builds the tabs, reporting each tab switch as an analytics screen view.
 * Tapping button1 calls DialogMenuArticle, which builds dialog2, binds the status, list and retry
 * views into fields, and starts LoadData. LoadData fetches the article list on a background thread
 * into the id, title, content and gambar arrays, then calls ShowResult, which shows either the
 * list or an offline message. The menu also stores the chosen gender in the kelamin preferences
 * and opens other screens.
 */
package com.dorrodor.apasakitku;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dorrodor.adapter.ArtikelAdapter;
import com.dorrodor.adapter.JSONParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrameActivity3 extends TabActivity {
	
	TabHost tabHost;
	/**
	 * dialog2 holds the menu dialog built by DialogMenuArticle; LoadData finds its progress bar
	 * through this field, so the task can only run once a dialog has been built.
	 */
	Dialog dialog,dialog2,dialogx;
	/**
	 * Come from the launching intent extras "caption" and "id", or from saved state under the same
	 * keys, and are written back by onSaveInstanceState.
	 */
	public String jk = null, caption = null;
	
	JSONParser koneksijson = new JSONParser();
	String uid=null;
	public String sta = null;
	public String tta = null;
	public String jsonResult = null;
	/**
	 * rlKoneksi, status and l_detail_artikel are bound in DialogMenuArticle each time it runs, so
	 * they point at the views of the most recently built dialog.
	 */
	RelativeLayout rlKoneksi;
	TextView status,t1,t_5;
	public String ip = null;
	//data artikel
	String[] id=null;
	/**
	 * Parallel arrays filled by LoadData, one slot per item of the artikel array; index i of each
	 * belongs to the same article, and all four are handed together to ArtikelAdapter.
	 */
	String[] title=null;
	String[] content=null;
	String[] gambar=null;
	
	String[] id2=null;
	String[] title2=null;
	String[] content2=null;
	
	/**
	 * Set by doInBackground to the parsed reply, or to null when parsing fails; onPostExecute
	 * reads it to choose between the list and the server error.
	 */
	private JSONObject jObject=null;
	ListView l_detail_artikel;
	/**
	 * Set to this activity in onCreate so other code can reach the running instance statically;
	 * each later onCreate replaces it.
	 */
	public static FrameActivity3 fa;
	ImageView bt1;
	ImageView bt2;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		fa=this;
		//set ip
		SharedPreferences prefs2 = getSharedPreferences("app_setting", MODE_PRIVATE);
		ip = prefs2.getString("ip", "");
		RelativeLayout btn_more = (RelativeLayout)findViewById(R.id.button1);
		btn_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DialogMenuArticle();
				
			}
		});
		
		// Saved state takes priority, so a recreated activity keeps the values it had instead of
		// rereading the intent.
		if(savedInstanceState!=null){
			caption 	= savedInstanceState.getString("caption");
			jk 			= savedInstanceState.getString("id");
		}
		else{
			caption 	= getIntent().getStringExtra("caption");
			jk 			= getIntent().getStringExtra("id");
		}		
		tabHost = getTabHost();
		
		// Tab ids are "tab" plus the label given in setTabs, so a label change there must be
		// matched in these comparisons or that tab's switch is no longer reported.
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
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
		});
	
		setTabs();
		
	}
	
	private void setTabs() {
		
		
		//khusus untuk menu utama
		addTab("SAKIT APA?", R.drawable.tab_body, HomeActivity.class);
		addTab("KONSUL", R.drawable.tab_gejala, KonsulActivity.class);
		addTab("MAP",  R.drawable.tab_lokasi, LokasiActivity.class);
		addTab("PENYAKIT", R.drawable.tab_penyakit, ListPenyakitActivity.class);
		
		// Indexes follow the order of the addTab calls, so 3 selects the PENYAKIT tab; reordering
		// the calls changes which tab opens first.
		tabHost.setCurrentTab(3);
	}
	
	private void addTab(String labelId, int drawableId, Class<?> c) {
		
		// Each tab hosts its own activity started from this intent; the tab id built next is what
		// the change listener in onCreate compares against.
		Intent intent = new Intent(this, c).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TabHost.TabSpec spec = tabHost.newTabSpec("tab" + labelId);
        
       
        
        // Inflated against the tab widget with attachToRoot false, so the widget supplies layout
        // params while TabSpec adds the view itself.
        View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator,getTabWidget(),false);
        TextView title = (TextView) tabIndicator.findViewById(R.id.title);
        title.setText(labelId);
        title.setTextColor(Color.parseColor("#FFFFFF"));
        // icon is a field, so after setTabs it refers to the indicator image of the last tab
        // added.
        icon = (ImageView) tabIndicator.findViewById(R.id.icon);
        icon.setImageResource(drawableId);
        
        spec.setIndicator(tabIndicator);
        spec.setContent(intent);
        tabHost.addTab(spec);
    }

	ImageView icon;
	
	/**
	 * True only when an active network exists and reports itself connected; a null active network
	 * counts as offline.
	 */
	private boolean isConnectingToNetwork() {
	    ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}


	Bitmap btIcon;
	public void ShowResult(){
		
		// Connectivity is checked again after the download, so a load that succeeded still ends in
		// the offline message if the network dropped before this point.
		if(isConnectingToNetwork()) 	{
			rlKoneksi.setVisibility(View.GONE);
			l_detail_artikel.setVisibility(View.VISIBLE);
			
			l_detail_artikel.setAdapter(new ArtikelAdapter(this,id,title,content,gambar));
			
		}
		else {
			status.setText("Saat ini anda tidak terhubung ke internet.");
			rlKoneksi.setVisibility(View.VISIBLE);
			l_detail_artikel.setVisibility(View.GONE);
		}
			
	}
	/**
	 * Any Exception, including the application object not being an Analytics instance, is printed
	 * and swallowed so a tracking error does not interrupt tab switching or menu actions.
	 */
	private void analyticSend(String value){
		try {
			Tracker t = ((Analytics) this.getApplication()).getTracker(
					Analytics.TrackerName.APP_TRACKER);

			// Set screen name.
			t.setScreenName(value);

			// Send a screen view.
			t.send(new HitBuilders.AppViewBuilder().build());
	
		} catch (Exception e) {
			System.out.println("Error"+e.getMessage());
		}
	}
	/**
	 * Builds a new menu dialog on every call and rebinds the shared view fields to it, so LoadData
	 * and ShowResult always update the latest dialog.
	 */
	public void DialogMenuArticle(){
		this.dialog2 = new Dialog(this,android.R.style.Theme_Translucent);
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setCancelable(true);
		dialog2.setContentView(R.layout.dialog_menu_article);
		dialog2.getWindow().getAttributes().windowAnimations = R.style.Animations_PopUpMenu_SlideRight;
		Button linkKembali = (Button)dialog2.findViewById(R.id.link_profil);
		
		status = (TextView)dialog2.findViewById(R.id.txtStatus);
		
		t1 = (TextView)dialog2.findViewById(R.id.textView16);
		t_5 = (TextView)dialog2.findViewById(R.id.textView5);
		l_detail_artikel = (ListView)dialog2.findViewById(R.id.list_gejala_penyakit);
		
		// rlKoneksi is bound a few lines below this call, but onPostExecute runs on this same UI
		// thread only after this method returns, so the field is set before the task touches it.
		new LoadData().execute();
		linkKembali.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				analyticSend("More Menu Select : Semua Artikel");
				Intent intent = new Intent(FrameActivity3.this,Artikel.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			}
		});
		RelativeLayout rv = (RelativeLayout)dialog2.findViewById(R.id.bg_gp);
		
		Animation am = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
 	    rv.startAnimation(am);
 	   rlKoneksi = (RelativeLayout)dialog2.findViewById(R.id.rl_koneksi);
       rv.setOnClickListener(new OnClickListener() {
           @Override
           public void onClick(View arg0) {
             dialog2.dismiss();
           }
       });
       // Tapping the connection notice hides both the notice and the list and retries the
       // download; onPreExecute shows the progress bar meanwhile.
       rlKoneksi.setOnClickListener(new OnClickListener() {
	           @Override
	           public void onClick(View arg0) {
	        	   rlKoneksi.setVisibility(View.GONE);
	        	   l_detail_artikel.setVisibility(View.GONE);
	             new LoadData().execute();
	           }
	       });
       RelativeLayout rv2 = (RelativeLayout)dialog2.findViewById(R.id.rlTools1);
       rv2.setOnClickListener(new OnClickListener() {
           @Override
           public void onClick(View arg0) {
        	   	analyticSend("More Menu Select : Tools Kesehatan");
				Intent intent = new Intent(FrameActivity3.this,ToolsActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
           }
       });
       RelativeLayout rlobat = (RelativeLayout)dialog2.findViewById(R.id.rlObat);
       TextView view =(TextView)dialog2.findViewById(R.id.textView231);
      
       rlobat.setOnClickListener(new OnClickListener() {
           @Override
           public void onClick(View arg0) {
        	   analyticSend("More Menu Select : Obat");
				Intent intent = new Intent(FrameActivity3.this,ObatActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
           }
       });
       
      final ImageView bt1 = (ImageView)dialog2.findViewById(R.id.imageView1);
	  final ImageView bt2 = (ImageView)dialog2.findViewById(R.id.imageView2);
      
      
         
      final Button btnp= (Button)dialog2.findViewById(R.id.btn_pria);
      
      final Button btnw = (Button)dialog2.findViewById(R.id.btn_wanita);
      SharedPreferences prefs2 = getSharedPreferences("kelamin", MODE_PRIVATE);
      // This local jk shadows the field of the same name: it holds the stored gender code "p" or
      // "w" from the kelamin preferences, not the intent id.
      String jk = prefs2.getString("jk", "");
      // Only the stored choice gets the active style and its marker image; any other value,
      // including no stored choice, hides both markers.
      if(jk.equals("p")){
      	bt1.setVisibility(View.VISIBLE);
      	btnp.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_jk_p_active));
      	btnp.setTextColor(Color.parseColor("#ffffff"));
      }
      else if(jk.equals("w")){
      	bt2.setVisibility(View.VISIBLE);
      	btnw.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_jk_w_active));
      	btnw.setTextColor(Color.parseColor("#ffffff"));
      }
      else{
      	bt1.setVisibility(View.GONE);
      	bt2.setVisibility(View.GONE);
    	  
      }
      TextView view1 =(TextView)dialog2.findViewById(R.id.textView23);
      TextView view2 =(TextView)dialog2.findViewById(R.id.textView2);
      
      btnp.setOnClickListener(new OnClickListener() {
       @Override
       public void onClick(View v) {
	        // commit writes synchronously, so the choice is already stored when showBodyAnatomy
	        // and bodyactive are called on HomeActivity.ha below.
	        SharedPreferences login = getSharedPreferences("kelamin", MODE_PRIVATE);
	        SharedPreferences.Editor uEditor = login.edit();
	        uEditor.putString("jk","p");
	        uEditor.commit();
          // Both buttons are restyled together so exactly one shows as active whichever was
          // selected before.
          bt1.setVisibility(View.VISIBLE);
          btnp.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_jk_p_active));
          btnp.setTextColor(Color.parseColor("#ffffff"));
          bt2.setVisibility(View.GONE);
          btnw.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_wanita_indicator));
          btnw.setTextColor(Color.parseColor("#000000"));
        HomeActivity.ha.showBodyAnatomy();
       HomeActivity.ha.bodyactive();
       dialog2.dismiss();
       Toast.makeText(getApplicationContext(), "Status Jenis Kelamin Berhasil Diganti Menjadi Pria.",Toast.LENGTH_SHORT).show();
       }
      });
      
      btnw.setOnClickListener(new OnClickListener() {
       @Override
       public void onClick(View v) {
       	 // Mirrors the pria handler with the roles of the two buttons swapped.
       	 SharedPreferences login = getSharedPreferences("kelamin", MODE_PRIVATE);
	        SharedPreferences.Editor uEditor = login.edit();
	        uEditor.putString("jk","w");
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
       	 Toast.makeText(getApplicationContext(), "Status Jenis Kelamin Berhasil Diganti Menjadi Wanita.",Toast.LENGTH_SHORT).show();
       }
      });
       
      dialog2.show();
      
      // one-time tutorial overlay for the menu
      SharedPreferences prefsx = getSharedPreferences("tutor_1", MODE_PRIVATE);
		// The overlay appears on each menu opening until its layout is tapped, which stores status
		// "1"; dismissing it with back skips that listener, so it shows again next time.
		String sts = prefsx.getString("status", "");
		if(!sts.equals("1")){
			final Dialog dialogx = new Dialog(this,android.R.style.Theme_Translucent);
			dialogx.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogx.setCancelable(true);
			dialogx.setContentView(R.layout.dialog_tutor_menu_artikel);
			
			RelativeLayout rl = (RelativeLayout)dialogx.findViewById(R.id.lay);
			rl.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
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
	

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keys must match the ones onCreate reads when restoring.
		outState.putString("caption",caption);
		outState.putString("id",jk);
		super.onSaveInstanceState(outState);
		
	}
	/**
	 * A new instance is created for every load because an AsyncTask instance can only be executed
	 * once.
	 */
	public class LoadData extends AsyncTask<String, Void, Void>{


		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			ProgressBar pb = (ProgressBar)dialog2.findViewById(R.id.progressBar1);
			pb.setVisibility(View.VISIBLE);
			
			}
			
		@Override
		protected Void doInBackground(String... params) {
			try{
				
				 // The array fields are replaced from this worker thread; the UI reads them only
				 // after onPostExecute, which runs once this method has returned.
				 jsonResult = koneksijson.AmbilJSONUrl("http://"+ip+"artikel.php");
				   jObject = new JSONObject(jsonResult);
					// The reply must be {"artikel":[...]} with string keys id, title, content and
					// gambar in every item. A missing key throws JSONException, which nulls
					// jObject so onPostExecute shows the server error.
					JSONArray history = jObject.getJSONArray("artikel");
					id = new String[history.length()];
					title= new String[history.length()];
					content= new String[history.length()];
					gambar = new String[history.length()];
					final int panjang = history.length();
					for ( int i=0;i<panjang;i++){
						id[i]=history.getJSONObject(i).getString("id").toString();
						title[i]=history.getJSONObject(i).getString("title").toString();
						content[i]=history.getJSONObject(i).getString("content").toString();
						gambar[i]=history.getJSONObject(i).getString("gambar").toString();
			    	}
					
			    	
				
				}
			catch (JSONException e1) {
				e1.printStackTrace();
				   jObject = null;
				  
			  }
		
		return null;
			
		}
				
		@Override
		protected void onPostExecute(Void result) {
	
			// Once the activity is finishing, no view is touched, including the progress bar, so a
			// late reply does nothing.
			if(! isFinishing()){
				if (jObject != null) 		{
	     				ShowResult();
	     			}
		     	else 	{ 
		     		status.setText("Server tidak merespon.\nSilahkan cek koneksi internet anda.");
		     		
		     		rlKoneksi.setVisibility(View.VISIBLE);
		     		l_detail_artikel.setVisibility(View.GONE);
		     		}
				ProgressBar pb = (ProgressBar)dialog2.findViewById(R.id.progressBar1);
				pb.setVisibility(View.GONE);
		     			
					
			}
		}
	}

	

}

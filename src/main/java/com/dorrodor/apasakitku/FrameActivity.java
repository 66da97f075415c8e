/*
 * Hosts four tabs, each running its own activity, and sends an analytics screen name whenever
 * certain tabs are selected. A header button opens a slide-in menu dialog. The dialog loads an
 * article list from a server on a background task and shows a retry panel when offline or when
 * parsing fails. It also stores the user's gender choice in preferences and asks HomeActivity to
 * redraw its body view. The background task fills the shared article arrays and jObject, which
 * onPostExecute and ShowResult then read on the UI thread, so DialogMenuArticle must set dialog2,
 * status, rl2 and l_detail_artikel before any load starts.
 */
package com.dorrodor.apasakitku;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.view.WindowManager;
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
import com.dorrodor.apasakitku.Analytics.TrackerName;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrameActivity extends TabActivity {
	
	TabHost tabHost;
    Bitmap btIcon;
    Dialog dialog, dialog2,dialogx;
    
    public String jk = null;
    public String caption = null;
    JSONParser koneksijson = new JSONParser();
    String uid = null;
  

	public String sta = null;
	public String tta = null;
	/**
	 * Assigned in onCreate, so it always points at the most recently created instance.
	 */
	public static FrameActivity fa;
	
	/**
	 * Parallel arrays: index i in each holds one article. LoadData fills them and ShowResult
	 * passes them together to ArtikelAdapter.
	 */
	String[] id = null;
	String[] title = null;
	String[] content = null;
	String[] gambar = null;
	
	String[] id2 = null;
	String[] title2 = null;
	String[] content2 = null;
	
	/**
	 * After a load, a non-null value tells onPostExecute the parse succeeded; the catch block sets
	 * it to null.
	 */
	private JSONObject jObject = null;
	private String jsonResult = null;
	private String ip = null;
	
	RelativeLayout rl2;
	TextView status,t1,t_5;
	ListView l_detail_artikel;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.main);
        // A restored state wins over the launch intent, and onSaveInstanceState writes the value
        // back, so caption survives recreation.
        if (savedInstanceState != null) {
			caption = savedInstanceState.getString("caption");
		} else {
			caption = getIntent().getStringExtra("caption");
		}
        fa = this;
        SharedPreferences setting = getSharedPreferences("app_setting", MODE_PRIVATE);
		ip = setting.getString("ip", "");
        
		final RelativeLayout btn_more = (RelativeLayout) findViewById(R.id.button1);
		btn_more.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				DialogMenuArticle();
			
			}
		});
	
		tabHost = getTabHost();

		
		// Tab IDs are "tab" plus the label given to addTab, so "SAKIT APA?" becomes "tabSAKIT
		// APA?". An ID matching none of the four sends no hit.
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {  
  
            public void onTabChanged(String tabId) {  
            if(tabId.equals("tabSAKIT APA?")){  
                   
              analyticSend("Tab SakitApa?");
              
            }else if(tabId.equals("tabKONSUL")){  
                
                
                 analyticSend("Tab Konsultasi");
                
                
                }  
            else if(tabId.equals("tabMAP")){  
                

                 analyticSend("Tab Lokasi Map");
                
                }
            else if(tabId.equals("tabPENYAKIT")){  
                

                analyticSend("Tab Penyakit");
               
               }
                
            }  
        });
        
		// Call order sets the tab indices: body is 0, KONSUL 1, MAP 2 and PENYAKIT 3.
		setTabs();	
    }
	
	private void setTabs()
    {
        addTab("SAKIT APA?", R.drawable.tab_body, DetailBody.class);
        addTab("KONSUL", R.drawable.tab_gejala, KonsulActivity.class);
        addTab("MAP", R.drawable.tab_lokasi, LokasiActivity.class);
        addTab("PENYAKIT", R.drawable.tab_penyakit, PenyakitActivity.class);
    }
	
	private void addTab(String labelId, int drawableId, Class<?> c)
    {
        // FLAG_ACTIVITY_CLEAR_TOP applies to each tab's launch intent; TabActivity starts the
        // activity as the tab's content.
        Intent intent = new Intent(this, c).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
     
        TabHost.TabSpec tabSpec = tabHost.newTabSpec("tab" + labelId);
        
        // Inflated with the tab widget as parent for layout params but not attached (false),
        // because the TabSpec attaches the indicator itself.
        View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, getTabWidget(), false);
        TextView title = (TextView) tabIndicator.findViewById(R.id.title);
        title.setText(labelId);
        title.setTextColor(Color.parseColor("#FFFFFF"));
        ImageView icon = (ImageView) tabIndicator.findViewById(R.id.icon);
        icon.setImageResource(drawableId);
        tabSpec.setIndicator(tabIndicator);
        tabSpec.setContent(intent);
        tabHost.addTab(tabSpec);

    }
	
	/**
	 * Any exception, including a ClassCastException if the application object is not Analytics, is
	 * printed and swallowed, so a tracking failure never stops tab switching or menu actions.
	 */
	private void analyticSend(String value){
		 try{
		
			Tracker Atrac = ((Analytics)getApplication()).getTracker(TrackerName.APP_TRACKER);
		 	Atrac.setScreenName(value);
		 	Atrac.send(new HitBuilders.AppViewBuilder().build());
		}catch(Exception e){
			System.out.println("Error"+e.getMessage()) ;
		}
	}
	
	/**
	 * Builds a new dialog on every call and repoints the fields status, t1, t_5, rl2 and
	 * l_detail_artikel at its views. LoadData and ShowResult always act on the latest dialog.
	 */
	public void DialogMenuArticle(){
    	
		dialog2 = new Dialog(FrameActivity.this, android.R.style.Theme_Translucent);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setCancelable(true);
        dialog2.setContentView(R.layout.dialog_menu_article);
        dialog2.getWindow().getAttributes().windowAnimations = R.style.Animations_PopUpMenu_SlideRight;;
        
        Button linkKembali = (Button) dialog2.findViewById(R.id.link_profil);
        status = (TextView) dialog2.findViewById(R.id.txtStatus);
        t1 = (TextView) dialog2.findViewById(R.id.textView16);
        t_5 = (TextView) dialog2.findViewById(R.id.textView5);
       
        l_detail_artikel = (ListView) dialog2.findViewById(R.id.list_gejala_penyakit);
       
        // execute() runs onPreExecute at once on this thread, and it looks up the progress bar
        // through dialog2, so dialog2 must already have its content view.
        new LoadData().execute();
        
		linkKembali.setOnClickListener(new OnClickListener () {
 			    @Override
 			    public void onClick(final View view) {
 				
 				
 			    analyticSend("More Menu Select : Semua Artikel");
 			      
 			    Intent intent = new Intent(FrameActivity.this,Artikel.class);
		 		startActivity(intent);
		 		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			       
 			}
 			});
		
 		RelativeLayout rv = (RelativeLayout) dialog2.findViewById(R.id.bg_gp);
 		Animation am = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_in_left);
 		rv.startAnimation(am);
		
		rl2 = (RelativeLayout) dialog2.findViewById(R.id.rl_koneksi);
 		
 		// Tapping the translucent background closes the menu; the load task keeps running and
 		// still writes into this dialog's views.
 		rv.setOnClickListener(new OnClickListener() {
 		    @Override
 		    public void onClick(final View view) {
 			dialog2.dismiss();
 		    }
 		});
 		// Retry hides both the error panel and the list, then starts a fresh load, which shows the
 		// progress bar again.
 		rl2.setOnClickListener(new OnClickListener() {
 		    @Override
 		    public void onClick(final View view) {
 		    	rl2.setVisibility(View.GONE);
 		    	l_detail_artikel.setVisibility(View.GONE);
 		    	new LoadData().execute();
 		    }
 		});
 		
 		
 	    
 		
 		RelativeLayout rv2 = (RelativeLayout) dialog2.findViewById(R.id.rlTools1);
 		
 		
 	    
 		rv2.setOnClickListener(new OnClickListener() {
 			    @Override
 			    public void onClick(final View view) {
 				
 			    analyticSend("More Menu Select : Tools Kesehatan");
 			    
 			    Intent intent = new Intent(FrameActivity.this,ToolsActivity.class);
		 		startActivity(intent);
		 		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			       
 			}
 			})	;
 		
 		RelativeLayout rlobat = (RelativeLayout) dialog2.findViewById(R.id.rlObat);
 		final TextView view = (TextView) dialog2.findViewById(R.id.textView231);
 		
 	    
 		rlobat.setOnClickListener(new OnClickListener() {
 			    @Override
 			    public void onClick(final View views) {
 					analyticSend("More Menu Select : Obat");
 			    	
 			    Intent intent = new Intent(FrameActivity.this, ObatActivity.class);
			       startActivity(intent);
			       overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			       
 			}
 			});
 		
 		
 		final ImageView bt1 = (ImageView) dialog2.findViewById(R.id.imageView1);
 		final ImageView bt2 = (ImageView) dialog2.findViewById(R.id.imageView2);
 		
    	final Button btnp  = (Button) dialog2.findViewById(R.id.btn_pria);
     	final Button btnw  = (Button) dialog2.findViewById(R.id.btn_wanita);
    	   // Reads the local jk, not the field. "p" and "w" highlight one button; any other value,
    	   // including the empty default, hides both markers and leaves both buttons in their
    	   // layout style.
    	   SharedPreferences pref = getSharedPreferences("kelamin", MODE_PRIVATE);
    	   String jk =pref.getString("jk", "");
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
    	   
    	   final TextView view1 = (TextView) dialog2
					.findViewById(R.id.textView23);
    	   final TextView view2 = (TextView) dialog2
					.findViewById(R.id.textView2);
    		// Stores "p" with commit(), which writes synchronously, so HomeActivity reads the new
    		// value when it redraws right after. HomeActivity.ha must be non-null here or the
    		// click throws.
    		btnp.setOnClickListener(new View.OnClickListener()  {
			@Override
				public void onClick(View v) {
				

				SharedPreferences setting = getSharedPreferences("kelamin", MODE_PRIVATE);
					Editor uEditor = setting.edit();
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
   						Toast.makeText(getApplicationContext(), "Status Jenis Kelamin Berhasil Diganti Menjadi Pria.",Toast.LENGTH_SHORT).show();
			}});
    		
    	   
    	   // Mirror of the pria handler: stores "w", swaps the two button styles the other way and
    	   // triggers the same HomeActivity redraw.
    	   btnw.setOnClickListener(new View.OnClickListener()  {
    			@Override
				public void onClick(View v) {
    				
    				
    				SharedPreferences setting = getSharedPreferences("kelamin", MODE_PRIVATE);
					Editor uEditor = setting.edit();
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
              	   		Toast.makeText(getApplicationContext(), "Status Jenis Kelamin Berhasil Diganti Menjadi Wanita.",Toast.LENGTH_SHORT).show();
    			}});
    	   
        dialog2.show();
        
        // Show the menu tutorial overlay until the user has dismissed it once
        SharedPreferences prefsx = getSharedPreferences("tutor_1", MODE_PRIVATE);

		    // The overlay keeps appearing until "status" equals "1". Only a tap on the overlay
		    // writes it. Dismissing with back, allowed by setCancelable(true), writes nothing, so
		    // the overlay returns the next time the menu opens.
		    String sts =prefsx.getString("status", "");
			if(!sts.equals("1")){
					        
			        // The local dialogx shadows the field of the same name, and the click listener
			        // uses this local.
			        final Dialog dialogx = new Dialog(FrameActivity.this, android.R.style.Theme_Translucent);
			        dialogx.requestWindowFeature(Window.FEATURE_NO_TITLE);
			        dialogx.setCancelable(true);
			        dialogx.setContentView(R.layout.dialog_tutor_menu_artikel);
			        
			        RelativeLayout rl = (RelativeLayout) dialogx.findViewById(R.id.lay);
		    		
		    		rl.setOnClickListener(new OnClickListener() {
		    		    @Override
		    		    public void onClick(final View view) {
		    		    	dialogx.dismiss();
		    		    	
		    		    	SharedPreferences setting = getSharedPreferences("tutor_1", MODE_PRIVATE);
							Editor uEditor = setting.edit();
							uEditor.putString("status", "1");
							uEditor.commit();
		    		   
		    		}
		    			});
		    		dialogx.show();
			}
    }
	
/**
 * Returns true only when an active network exists and reports connected; with no active network
 * getActiveNetworkInfo gives null, and the result is false.
 */
private boolean isConnectingToNetwork(){
        
	    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
	 
	}


/**
 * Connectivity is checked again after the load. If the connection dropped in between, the offline
 * message shows even though the arrays were parsed.
 */
public void ShowResult(){
	
	  if (isConnectingToNetwork()) {
		  	rl2.setVisibility(View.GONE);
		  	l_detail_artikel.setVisibility(View.VISIBLE);
		  	l_detail_artikel.setAdapter(new ArtikelAdapter(FrameActivity.this,id,title,content,gambar));
	  } else {
		  	status.setText("Saat ini anda tidak terhubung ke internet.");
	        rl2.setVisibility(View.VISIBLE);
	        l_detail_artikel.setVisibility(View.GONE);
}
}
	
/**
 * Inner, non-static task: doInBackground writes the activity's fields on a worker thread, and
 * onPostExecute reads them on the UI thread after the work ends.
 */
public class LoadData extends AsyncTask<String, Void, Void>{

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		ProgressBar pb = (ProgressBar) dialog2.findViewById(R.id.progressBar1);
		pb.setVisibility(View.VISIBLE);
	}
	@Override
	protected Void doInBackground(String... params) {
		 // All four arrays are replaced as soon as the count is known. An item missing "id",
		 // "title", "content" or "gambar" throws JSONException part way through, which leaves the
		 // arrays partly filled. jObject is then null, so the list is not shown.
		 try
	       {	       
		
		       	jsonResult = koneksijson.AmbilJSONUrl("http://"+ip+"artikel.php");
		       
		       		jObject = new JSONObject(jsonResult);
		       	        
		       	        // Expects an object with an "artikel" array, each item holding string
		       	        // fields id, title, content and gambar. With three items all four arrays
		       	        // get length 3, and the loop fills indices 0 to 2.
		       	        JSONArray logs = jObject.getJSONArray("artikel"); 
		       	       id = new String[logs.length()];
		       	       title = new String[logs.length()];
		       	       content = new String[logs.length()];    
		       	       gambar = new String[logs.length()];
		       	       	 for (int i = 0; i < logs.length(); i++)
		       	        {
		       	                id[i] = logs.getJSONObject(i).getString("id").toString();
		       	                title[i] = logs.getJSONObject(i).getString("title").toString();
		       	                content[i] = logs.getJSONObject(i).getString("content").toString();
		       	                
		       	                gambar[i] = logs.getJSONObject(i).getString("gambar").toString();
		       	        }
		      
	        }
	        catch (JSONException e)
	        {
	                e.printStackTrace();
	                jObject = null;
	        }
		return null;
	}
	@Override
	protected void onPostExecute(Void result) {
	
		 // A finishing activity is left untouched, so neither the list nor the progress bar is
		 // updated.
		 if (isFinishing())
			 return;
		  else
		     {
			// Non-null means the parse finished; ShowResult then decides between the list and the
			// offline panel.
			if(jObject!=null)
			{
				
					 ShowResult();
			}
			else
			{
				// Reached after a JSONException. The same panel serves as the retry button through
				// its click listener.
				status.setText("Server tidak merespon.\nSilahkan cek koneksi internet anda.");
		  		rl2.setVisibility(View.VISIBLE);
		  	    l_detail_artikel.setVisibility(View.GONE);
				
			}
			// Hidden on both branches, so the spinner stops whether the load worked or failed.
			ProgressBar pb = (ProgressBar) dialog2.findViewById(R.id.progressBar1);
			pb.setVisibility(View.GONE);
		     }
			
		
	}
	
}

@Override
protected void onSaveInstanceState(Bundle savedInstanceState) {
	// Stored before the superclass call so onCreate can restore caption from the bundle.
	savedInstanceState.putString("caption", caption);
	super.onSaveInstanceState(savedInstanceState);
}

    
}

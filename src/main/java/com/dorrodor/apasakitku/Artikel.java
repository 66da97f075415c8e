/*
 * Shows a scrollable list of articles with one headline article above it, loaded as JSON from a
 * server whose address comes from the "app_setting" preferences. ShowData starts a LoadData task.
 * The task parses the response into parallel string arrays held in fields, and then ShowResult
 * binds those arrays to the headline views and to a SemuaArtikelAdapter. A parse failure leaves
 * jObject null, and the task then shows a status panel in place of the list. Tapping the panel or
 * the reload button runs ShowData again. The activity reloads on every resume, and touching the
 * headline WebView opens DetailArtikel.
 */
package com.dorrodor.apasakitku;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrodor.adapter.AnimatedGifImageView;
import com.dorrodor.adapter.JSONParser;
import com.dorrodor.adapter.SemuaArtikelAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Artikel extends Activity implements View.OnTouchListener{
	
	/**
	 * Assigned to the current instance in onCreate, so it points at whichever Artikel was created
	 * most recently.
	 */
	public static Artikel aa;
	String urlget = null;
	 
	private AnimatedGifImageView animatedGifImageView;
	
	ListView l_detail_body;
	RelativeLayout rl2;
	JSONParser koneksijson = new JSONParser();	
	
	/**
	 * Parallel arrays for the list, where index i of each describes the same article; LoadData
	 * fills them on its background thread before ShowResult reads them on the UI thread.
	 */
	String[] id = null;
	String[] caption = null;
	String[] tgl = null;
	String[] content = null;
	String[] kategori = null;
	/**
	 * Sized like the list arrays, but only index 0 is ever filled; it holds the headline that
	 * ShowResult and onTouch read.
	 */
	String[] id2 = null;
	String[] caption2 = null;
	String[] tgl2 = null;
	String[] content2 = null;
	
	/**
	 * Besides holding the parsed response, this acts as the success flag that onPostExecute
	 * checks: non-null means the last parse got through.
	 */
	private JSONObject jObject=null;    
	private String jsonResult=null;
	TextView statusx = null; 
	 private Handler mHandler;
	 
	 String ip = null;
	 /**
	  * Sent as the pos query parameter. No shown code changes it, so every request asks for the
	  * same position.
	  */
	 private int start = 20;
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
	     super.onCreate(savedInstanceState);     
	     
	     setContentView(R.layout.artikel);
	     aa=this;
	     
	     SharedPreferences prefx = getSharedPreferences("app_setting", MODE_PRIVATE);
	     ip = prefx.getString("ip", "");
	     
	     ImageButton bt_reload = (ImageButton) findViewById(R.id.btnJk);
	     ImageButton back = (ImageButton) findViewById(R.id.imageButton1);
	     
	     rl2 = (RelativeLayout) findViewById(R.id.rl_koneksi);
	     statusx = (TextView) findViewById(R.id.txtStatus);
	     
	     l_detail_body = (ListView) findViewById(R.id.listView1);
	     RelativeLayout rl_menu = (RelativeLayout) findViewById(R.id.rl_menu);
	     RelativeLayout rl_header = (RelativeLayout) findViewById(R.id.relativeLayout1);
	     
	     Animation am = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_bottom);
	     rl_header.startAnimation(am);
	     
	     Animation am2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_top);
	     rl_menu.startAnimation(am2);
	     
	     back.setOnClickListener(new View.OnClickListener(){
	    	 public void onClick(View v)
	    	 {
	    		 Artikel.this.finish();
	    	 }
	     });
	     
	     // Tapping the error panel hides it and the list, then retries the whole load.
	     rl2.setOnClickListener(new View.OnClickListener(){

			public void onClick(View arg0) {
				rl2.setVisibility(View.GONE);
				l_detail_body.setVisibility(View.GONE);
				ShowData();				
			}
		});

	     // Unlike the panel tap, this leaves the panel as it is; ShowResult hides it if the retry
	     // succeeds.
	     bt_reload.setOnClickListener(new View.OnClickListener(){
	    	 public void onClick(View v)
	    	 {
	    		 ShowData();
	    	 }
	     });
	    
	     ShowData();
	     

	 }
	 
	public void ShowData(){
				
		// The list stays hidden until a load finishes, so stale rows never show while the spinner
		// runs.
		l_detail_body.setVisibility(View.GONE);
    	
        mHandler = new Handler();

       	new LoadData().execute();
		
	}
	
	public void ShowResult(){
		// Connectivity is checked after the load rather than before, so data that parsed can still
		// be replaced by the offline message if the network dropped meanwhile.
		if(isNetworkAvailable()){
			
			rl2.setVisibility(View.GONE);
	    	
	    	l_detail_body =  (ListView) findViewById(R.id.listView1);
	    	l_detail_body.setVisibility(View.VISIBLE);
	    	
			TextView t_h_t = (TextView) findViewById(R.id.t_headline_title);
		    TextView t_h_tg = (TextView) findViewById(R.id.t_headline_tgl);
		    WebView gmbr = (WebView) findViewById(R.id.webView1);
		    gmbr.setVerticalScrollBarEnabled(false);
		    gmbr.setHorizontalScrollBarEnabled(false);
		    gmbr.setOnTouchListener(this);
		    
		    RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_headline);
		        	
	    	// The CSS forces any image in the headline content into a fixed 360x200 box, shifted
	    	// to hide the WebView's default body margin.
	    	String text = "<html><head>"
	                + "<style type=\"text/css\">img{margin-top:-10px; margin-left:-8px; width:360px; height:200px;}"
	                + "</style></head>"
	                + "<body> %s </body></Html>";
	                        
	        // content2[0] fills the %s in the template, and the null base URL means relative links
	        // in the content are not resolved against the server.
	        gmbr.loadDataWithBaseURL(null, String.format(text, content2[0]), "text/html", "UTF-8", null);
		    t_h_t.setText(caption2[0]);
		    t_h_tg.setText(tgl2[0]);
		    
		    l_detail_body.setAdapter(new SemuaArtikelAdapter(this,id,caption,tgl,content,kategori));
		    
		}else{
			
			statusx.setText("Saat ini anda tidak terhubung ke internet.");
			rl2.setVisibility(View.VISIBLE);
		}
		
	}
	
	public boolean onTouch(View v, MotionEvent event){
		if (v.getId() == R.id.webView1) {   
	          
	            //Do nothing when event is ACTION_MOVE, ACTION_UP, ACTION_CANCEL.
	            //When event is only ACTION_DOWN call back to Activity.
	            if (event.getAction() == MotionEvent.ACTION_DOWN) {
	            	// Opens the headline's detail page using the separate id2/title2 fields, not
	            	// the first list entry's id.
	            	String idx = id2[0];
		        	String captionx = caption2[0];    	
		        	Intent intent = new Intent(Artikel.this,DetailArtikel.class);
		        	intent.putExtra("id", idx);
		        	intent.putExtra("caption", captionx);
		        	startActivity(intent);
		        	Log.i("artikel", idx);
	            }
	    }

		// Returning false lets the WebView still handle the touch itself, including scrolling.
		return false;

	}
	
	 private boolean isNetworkAvailable() {
	        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
	        // getActiveNetworkInfo returns null when no network is active, so that case counts as
	        // offline.
	        return ((activeNetworkInfo != null) && activeNetworkInfo.isConnected());
	    }
	 
	 /**
	  * onPreExecute and onPostExecute run on the UI thread, and doInBackground runs on a worker
	  * thread that writes the activity's shared fields.
	  */
	 public class LoadData extends AsyncTask<String, Void, Void>{

			@Override 
			protected void onPreExecute() {
				super.onPreExecute();
				

				// Shows the animated clock as a loading indicator until onPostExecute hides it.
				animatedGifImageView = (AnimatedGifImageView) findViewById(R.id.animatedGifImageView);
				animatedGifImageView.setAnimatedGif(R.drawable.clock, AnimatedGifImageView.TYPE.AS_IS);
				animatedGifImageView.setVisibility(View.VISIBLE);
			}
			
			@Override
			protected Void doInBackground(String... params) {
					
					try {
					
						jsonResult=koneksijson.AmbilJSONUrl("http://"+ip+"semua_artikel.php?pos="+start);
							
			       		jObject  = new JSONObject(jsonResult);
			       		JSONArray history = jObject.getJSONArray("semuaartikel");
						
						// The arrays are replaced on every load, so a reload drops all earlier
						// rows.
						id = new String[history.length()];
						caption = new String[history.length()];
						tgl = new String[history.length()];
						content = new String[history.length()];
						kategori = new String[history.length()];
						
						id2 = new String[history.length()];
						caption2 = new String[history.length()];
						tgl2 = new String[history.length()];
						content2 = new String[history.length()];
					
						// A missing key in any entry throws JSONException and sends the whole load
						// to the error path.
						for (int i = 0; i < history.length(); i++) {
							id[i] = history.getJSONObject(i).getString("id").toString();
							caption[i] = history.getJSONObject(i).getString("title").toString();
							tgl[i] = history.getJSONObject(i).getString("tgl").toString();
							content[i] = history.getJSONObject(i).getString("content").toString();
		
							kategori[i] = history.getJSONObject(i).getString("kategori").toString();
		
						}
						
						// headline article comes from the first entry
						id2[0] = history.getJSONObject(0).getString("id2").toString();
						caption2[0] = history.getJSONObject(0).getString("title2").toString();
						tgl2[0] = history.getJSONObject(0).getString("tgl2").toString();
						content2[0] = history.getJSONObject(0).getString("content2").toString();
					
					} catch (JSONException e) {
						e.printStackTrace();
						// An empty "semuaartikel" array also lands here, because getJSONObject(0)
						// for the headline fields throws on a zero-length array.
						jObject=null;
					}
				
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				// Skips all view updates once the activity is finishing, because the task can
				// complete after the user has left.
				if (!isFinishing()){
					if (jObject != null) {		
						ShowResult();
					}	
					else{
						statusx.setText("Server tidak merespon.\nSilahkan cek koneksi internet anda.");
		
						rl2.setVisibility(View.VISIBLE);
						// Looked up again because onPause and onStop set this field to null.
						l_detail_body = (ListView) findViewById(R.id.listView1);
						l_detail_body.setVisibility(View.GONE);
					}
						
	
					// The spinner is hidden on both the success and failure paths.
					animatedGifImageView = (AnimatedGifImageView) findViewById(R.id.animatedGifImageView);
					animatedGifImageView.setAnimatedGif(R.drawable.clock, AnimatedGifImageView.TYPE.AS_IS);
					animatedGifImageView.setVisibility(View.GONE);
				}
			}
	        
	    }

	 @Override
		protected void onStart() {
		 // dipanggil saat view Activity ini Aktif
			super.onStart();
		}
		 
	 @Override
		 protected void onRestart() {
		 // dipanggil setiap saat Activity selesai di jalankan dan di panggil lagi
			super.onRestart();
		}
		 
		 @Override
		protected void onStop() {
		// dipanggil setiap Activity ini Finish atau Tertutup View Activity 
		 l_detail_body = null;
		 Debug.stopMethodTracing();
			super.onStop();
		}
		 
		 @Override
		protected void onDestroy() {
		// dipanggil setiap kali view Activity ini Mati
		 l_detail_body = null;
		 Debug.stopMethodTracing();
			super.onDestroy();
		}
		 
		 @Override
		protected void onPause() {
		// dipanggil setiap kali view Activity ini Pause, dan bisa diTriger dengan Back
		 	l_detail_body = null;
		 	Debug.stopMethodTracing();
			super.onPause();
		}
		 
		 @Override
		protected void onResume() {
		// dipanggil setiap kali view Activity ini Aktif kembali, lalu data dimuat ulang
				l_detail_body = (ListView) findViewById(R.id.listView1);
				// This runs on every resume, including the first one right after onCreate, so each
				// return to the screen fetches the list again.
				ShowData();
			super.onResume();
		}
	
}

/*
 * Shows a list of generic entries for the id passed in the molid intent extra and opens
 * DetailGeneric for the tapped entry. onCreate reads the server address from app_setting, binds
 * the views, sets the heading from the title extra and starts LoadData. LoadData downloads and
 * parses the list into the id and generic_title arrays while an animated clock shows, then
 * onPostExecute calls ShowResult, which fills the list and wires item clicks, or shows the server
 * or offline message in rl_koneksi.
 */
package com.dorrodor.apasakitku;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrodor.adapter.AnimatedGifImageView;
import com.dorrodor.adapter.GenericAdapter;
import com.dorrodor.adapter.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GenericActivity extends Activity {
	TextView t_4,t_5;
	final Context context = this;
	ListView l_content;
	JSONParser koneksijson = new JSONParser();
	/**
	 * Null after a parse failure, which onPostExecute uses to show the server message instead of
	 * the list.
	 */
	private JSONObject jObject;
	private String jsonResult = "";
	/**
	 * Parallel with generic_title: index i of both describes the same entry, and list positions
	 * map straight onto these indexes.
	 */
	String[] id;
	private String ip = null;
	String[] generic_title;
	 private AnimatedGifImageView animatedGifImageView;
	RelativeLayout rlKoneksi;
	TextView status;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.generic_activity);
		SharedPreferences prefs2 = getSharedPreferences("app_setting", MODE_PRIVATE);
		ip = prefs2.getString("ip", "");
		ImageView menubtn = (ImageView)findViewById(R.id.imageView1);
		menubtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		l_content = (ListView)findViewById(R.id.listView1);
		
		rlKoneksi = (RelativeLayout)findViewById(R.id.rl_koneksi);
		
		TextView t_1 = (TextView)findViewById(R.id.textView1);
		status = (TextView)findViewById(R.id.txtStatus);
		t_4 = (TextView)findViewById(R.id.textView2);
		t_5 = (TextView)findViewById(R.id.textView5);
		t_1.setText(getIntent().getStringExtra("title"));
		new LoadData().execute();
		
		
	}
	/**
	 * The View parameter gives this the form android:onClick handlers need; it closes the screen
	 * like the menu button.
	 */
	public void backToBody(View b){
		finish();
	}
	
	
	
	private boolean isConnectingToNetwork() {
	    ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	public void ShowResult(ArrayList<HashMap<String, Object>> MyArrList){
		if(isConnectingToNetwork()) {
			try	{
				
				rlKoneksi.setVisibility(View.GONE);
				l_content.setVisibility(View.VISIBLE);
				
				// The adapter is built from the same arrays the click handler indexes, so a
				// position is always a valid array index.
				l_content.setAdapter(new GenericAdapter(GenericActivity.this,id,generic_title));
				l_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> l, View v, int position, long id) {
						l_content.getItemAtPosition(position);
						// The qualified name is needed because the listener's long parameter id
						// shadows the array field.
						String idy = GenericActivity.this.id[position];

						
						
						Intent intent = new Intent(GenericActivity.this,DetailGeneric.class);
						
						
						// from "subcat" travels with the entry id to DetailGeneric.
						intent.putExtra("id",idy);
						intent.putExtra("from","subcat");
						startActivity(intent);
			
					}
				});
				
				
			}
			catch(Exception e){}}
		else {
			status.setText("Saat ini anda tidak terhubung ke internet.");
			rlKoneksi.setVisibility(View.VISIBLE);
			l_content.setVisibility(View.GONE);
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

	 
	public class LoadData extends AsyncTask<String, Void, Void>{
		ArrayList<HashMap<String, Object>> mArrList;

		@Override
		protected void onPreExecute() {
			
				super.onPreExecute();
				 animatedGifImageView = (AnimatedGifImageView) findViewById(R.id.animatedGifImageView);

		         animatedGifImageView.setAnimatedGif(R.drawable.clock,  AnimatedGifImageView.TYPE.AS_IS);
		         
		         animatedGifImageView.setVisibility(View.VISIBLE);
			}
			

		@Override
		protected Void doInBackground(String... params) {
			try{
					// The molid extra is appended as-is; if the extra is absent, string
					// concatenation sends the text null.
					jsonResult =koneksijson.AmbilJSONUrl("http://"+ip+"generic.php?id="+getIntent().getStringExtra("molid"));
					jObject = new JSONObject(jsonResult);
					JSONArray history = jObject.getJSONArray("generic");
					id = new String[history.length()];
			    	generic_title= new String[history.length()];
			    	
		    		for ( int i=0;i<history.length();i++){
		
		    			id[i]=history.getJSONObject(i).getString("id").toString();
		    			generic_title[i]=history.getJSONObject(i).getString("title").toString();
				    }
					// A successful parse leaves jObject non-null, which is what onPostExecute
					// tests.
					return null;
				}
		    	catch (JSONException e1) {
		      	e1.printStackTrace();
		      	jObject = null;
		      }
		    	return null;
			}
		
			@Override
			protected void onPostExecute(Void result) {
				// A failed load shows the server message; otherwise the connectivity check in
				// ShowResult decides between the list and the offline message.
				if (jObject != null) {
					ShowResult(mArrList);
				} else {
					status.setText("Server tidak merespon.\nSilahkan cek koneksi internet anda.");
					rlKoneksi.setVisibility(View.VISIBLE);
					l_content.setVisibility(View.GONE);
				}
				animatedGifImageView = (AnimatedGifImageView)  findViewById(R.id.animatedGifImageView);

		         // The view is looked up again and its gif reset before hiding, so the clock stops
		         // showing whether the load succeeded or failed.
		         animatedGifImageView.setAnimatedGif(R.drawable.clock,  AnimatedGifImageView.TYPE.AS_IS);
		         
		         animatedGifImageView.setVisibility(View.GONE);
				
			}
	}
	

}

/*
 * Searches a remote server for symptoms or diseases as the user types, and lets the user collect
 * chosen symptoms in a local SQLite table named tampung. Typing is debounced through a Handler,
 * which builds a query URL and starts the LoadData task. LoadData parses the JSON off the main
 * thread and copies the parsed arrays into the activity fields only on success; ShowResult then
 * picks the list adapter. Tapping a symptom inserts it into tampung and opens the collection
 * dialog. DialogMenu creates that dialog, and viewTampung fills it, so DialogMenu must run before
 * viewTampung can find any of its views.
 */
package com.dorrodor.apasakitku;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.dorrodor.adapter.DetailBodyAdapter;
import com.dorrodor.adapter.HasilCariPenyakitAdapter;
import com.dorrodor.adapter.JSONParser;
import com.dorrodor.adapter.databasehelper2;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PencarianGejalaPenyakit extends Activity  {

		
		/**
		 * List inside the collection dialog; viewTampung reassigns it each time it rebuilds the
		 * dialog contents.
		 */
		protected ListView gv;
		/**
		 * Cursor that backs the collection adapter. It stays open while the adapter uses it, and
		 * viewTampung closes it only when a new query replaces it.
		 */
		protected Cursor cursor;
		protected ListAdapter adapter;
		databasehelper2 myDbHelper;
		/**
		 * Cursor for the duplicate check in the result click handler, closed right after its count
		 * is read.
		 */
		protected Cursor ceksedia;
		/**
		 * Current collection dialog; each call to DialogMenu replaces it with a new instance.
		 */
		Dialog dialog;
		/**
		 * Number of rows in tampung as of the last count, set by both totalTampung and
		 * viewTampung.
		 */
		int tt_c;
	
		/** Variable String dan Array String **/
		String[] id,caption,bodypos,triage, content;
		
		/** Variable Object Hasil Parsing JSON Array & Object **/
		private String jsonResult = "";
		
		/** Koneksi **/
		
		String urlget = null;
		 /**
		  * Server prefix read from the preferences key "ip" and joined directly before
		  * "pencarian.php", so it must already contain any path and trailing slash.
		  */
		 String ip = null;
		 JSONParser koneksijson = new JSONParser();
		 final Context context = this;

		 /** Progress Bar Dari Loading Data **/
		
		
	   ProgressBar pb;
		
		/** Object-object dari Layout **/
		RelativeLayout rl2;
		/**
		 * load and textView1 are the same view: ShowResult writes the result summary into it, and
		 * the error paths hide it.
		 */
		TextView load,t_tampung,statusx;
		ListView l_detail_body;
		ImageView im_maskot;;

		@Override
		@SuppressLint({ "SetJavaScriptEnabled", "InlinedApi" })
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.pencarian_gejala_penyakit);		
			SharedPreferences myPrefs = this.getSharedPreferences("app_setting", MODE_PRIVATE);
		    ip = myPrefs.getString("ip", "");
			// Runs before the field t_tampung is bound; totalTampung looks up its own TextView, so
			// the order is safe.
			totalTampung();
			Button menubtn = (Button) findViewById(R.id.txtTotalBadge);
			pb = (ProgressBar) findViewById(R.id.progressBar2);
			menubtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogMenu();
				}
			});
			
			  // createDataBase must succeed before any tampung query; an IOException becomes an
			  // Error that ends the activity.
			  myDbHelper = new databasehelper2(this);
			  try {
				  myDbHelper.createDataBase();
			  } catch (IOException ioe) {
				throw new Error("Unable to create database");
			  }
			final TextView view=(TextView) findViewById(R.id.txt_not_found);
			final TextView view2=(TextView) findViewById(R.id.txt_oops);
			t_tampung=(TextView) findViewById(R.id.textView3);
			ex=(EditText) findViewById(R.id.editText1);
			statusx=(TextView) findViewById(R.id.txtStatus);
			TextView saran=(TextView) findViewById(R.id.textView16);
			TextView coba=(TextView) findViewById(R.id.textView15);
			rl2=(RelativeLayout) findViewById(R.id.rl_koneksi);
			l_detail_body=(ListView) findViewById(R.id.listView1);
    		load =(TextView) findViewById(R.id.textView1);
    		im_maskot =(ImageView)findViewById(R.id.imageView1);
    		// Puts the caret after any existing text in the search box.
    		int position = ex.length();
    		// etext is the live Editable of the search box, so the Handler reads the text as it is
    		// when the message fires, not as it was when typing started.
    		Editable etext = ex.getText();
    		Selection.setSelection(etext, position);
    		// The starting intent must carry a "caption" extra, or this line throws. The value
    		// "penyakit" selects disease search and hides the collection badge; any other value
    		// selects symptom search.
    		if((getIntent().getStringExtra("caption")).equals("penyakit")){
    			ex.setHint("Pencarian Cepat Penyakit");
    			menubtn.setVisibility(View.GONE);
    			t_tampung.setVisibility(View.GONE);
    		} else {
    			ex.setHint("Cari Gejala Anda Disini");
    			menubtn.setVisibility(View.VISIBLE);
    		}
    		/** Fungsi mengatur delay jika mengetik kata-kata kunci **/
    		
    		final Handler handler = new Handler() { 
    		@Override 
    	      public void handleMessage(Message msg) 
    	      { 
    		  // Message 1 is the debounced search trigger posted by the TextWatcher below.
    		  if (msg.what == 1) { 
    			  
    				try {
    					if((getIntent().getStringExtra("caption")).equals("penyakit")){
    						urlget = "http://"+ip+"pencarian.php?cari="+URLEncoder.encode(String.valueOf(etext), "UTF-8")+"&type=penyakit";
    					}
    					else {
    						urlget = "http://"+ip+"pencarian.php?cari="+URLEncoder.encode(String.valueOf(etext), "UTF-8");
    					}
    				} catch (UnsupportedEncodingException e) {
    					e.printStackTrace();
    				}
    			
    				// An empty box sends no request; the mascot comes back and both the not-found
    				// and connection panels are hidden.
    				if(String.valueOf(etext).equals("")){
    					l_detail_body.setVisibility(View.GONE);
    					load.setVisibility(View.GONE);
         	  	  		im_maskot.setVisibility(View.VISIBLE);
         	  	  		RelativeLayout rlx=(RelativeLayout) findViewById(R.id.rl1);
       	  	  	 		RelativeLayout rly=(RelativeLayout) findViewById(R.id.rl_koneksi);
       	  	  	 		rlx.setVisibility(View.GONE);
       	  	  			rly.setVisibility(View.GONE);
    	  	  	 	} else {
    	  	  			/** Menjalankan dari Loading Data dari Internet **/
    	  	  			new LoadData().execute();
    	  	  		}
    		  	}}}; 
    		ex.addTextChangedListener(new TextWatcher() { 
    			 
    			      private Handler mHandler=new Handler(); 
    			 
    			     @Override 
    			     public void afterTextChanged(Editable s) { 
    			    	   // Drops any pending trigger and posts a new one 1000 ms later, so only
    			    	   // a pause in typing starts a search. Typing "demam" at 200 ms per key
    			    	   // sends one request, one second after the last key.
    			    	   handler.removeMessages(1);
    				       handler.sendEmptyMessageDelayed(1, 1000);
    			     } 
    			 
    			     @Override 
    			     public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
    			 
    			     } 
    			 
    			     @Override 
    			     public void onTextChanged(CharSequence s, int start, int before, int count) { 
    			      
    			     } 
    			     
    			    });
			
    		rl2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Retry for the connection-error panel: it reruns LoadData with the last built
					// urlget.
					rl2.setVisibility(View.GONE);
					l_detail_body.setVisibility(View.GONE);
					 new LoadData().execute();
				}
    			});
			
			
		}
		
		
		/** Loading Data Kedua **/
		 public class LoadData extends AsyncTask<String, Void, Void> {
				
				/**
				 * Never assigned; ShowResult does not read its parameter and works from the
				 * activity fields.
				 */
				ArrayList<HashMap<String, Object>> mArrList;
				/** This search's own results, handed to the activity in onPostExecute **/
				private JSONObject jObject;
				/**
				 * Task-local result arrays that shadow the activity's fields. Being separate means
				 * a failed or late parse does not touch the arrays the open list is using.
				 */
				String[] id,caption,bodypos,triage, content;
				int banyak = 0;
			protected void onPreExecute() {	
				super.onPreExecute();
				// Cancelling an already cancelled Timer has no effect, so running this on every
				// search is harmless.
				timer.cancel();
				pb.setVisibility(View.VISIBLE);
			}

			protected Void doInBackground(String... params) {
			/** Object JSON Array dan Object **/	
			  
				 try{
					    
					    // Runs on a worker thread and reads urlget as set by the Handler just
					    // before the task started.
					    jsonResult = koneksijson.AmbilJSONUrl(urlget);
						  jObject = new JSONObject(jsonResult);
					  /** Mengambil Data Sesuai Dengan Field_Field Tabel **/
		    		  JSONArray jArray = jObject.getJSONArray("semuabodydetail");
		    		  id=new String[jArray.length()];
		    		  caption=new String[jArray.length()];
		    		  bodypos=new String[jArray.length()];
		    		  triage=new String[jArray.length()];
		    		  content=new String[jArray.length()];
		    		  // Fills the five arrays in parallel, so index i describes the same result in
		    		  // each. For example, a two-element response gives arrays of length 2 and
		    		  // banyak 2.
		    		  for (int i = 0; i < jArray.length();i++) {
		    			  id[i] = jArray.getJSONObject(i).getString("id").toString();
		    			  caption[i] = jArray.getJSONObject(i).getString("caption").toString();
		    			  bodypos[i] = jArray.getJSONObject(i).getString("bodypos").toString();
		    			  triage[i] = jArray.getJSONObject(i).getString("triage").toString();
		    			  content[i] = jArray.getJSONObject(i).getString("content").toString();
		    		  }
		    		  
		    		  banyak = jArray.length();
		    		  
					 }  catch (JSONException e) {
					 e.printStackTrace();	
					 // A null jObject marks the failure that onPostExecute tests; arrays that were
					 // partly filled are then discarded.
					 jObject = null;
					 };
					 
				 
				 
				 return null;
			}
			
			 @Override
		        protected void onPostExecute(Void result) {
				// Runs on the UI thread, so replacing the activity arrays here cannot race with
				// the list's click handler.
				if(jObject != null) {
					PencarianGejalaPenyakit.this.id = id;
					PencarianGejalaPenyakit.this.caption = caption;
					PencarianGejalaPenyakit.this.bodypos = bodypos;
					PencarianGejalaPenyakit.this.triage = triage;
					PencarianGejalaPenyakit.this.content = content;
					PencarianGejalaPenyakit.this.banyak = banyak;
					ShowResult(mArrList);
				} else {
					// A parse failure, including a bad or empty response, shows the connection
					// panel with its retry tap.
					statusx.setText("Server tidak merespon.\nSilahkan cek koneksi internet anda.");
					rl2.setVisibility(View.VISIBLE);
					l_detail_body.setVisibility(View.GONE);
					load.setVisibility(View.GONE);
					load.setText("Silahkan cek jaringan internet anda.");
					im_maskot.setVisibility(View.GONE);
				}
				// On both paths the spinner is hidden and the load text is made visible again.
				pb.setVisibility(View.INVISIBLE);
				load.setVisibility(View.VISIBLE);
			
					  
					
				
			        } 
			 
			 
		 }
		 
		 Timer timer = new Timer();
		 final long DELAY = 500;
		EditText ex = null;
		
		 /** Jumlah Hasil Pencarian **/
		 int banyak = 0;
		
		/**
		 * Sends a screen-view hit named after the query. Any exception is only printed, so
		 * analytics errors never stop the results from showing.
		 */
		private void analyticSend(String value){
			try {
				Tracker t = ((Analytics)getApplication()).getTracker(Analytics.TrackerName.APP_TRACKER);
			    t.setScreenName(value);
			    t.send(new HitBuilders.AppViewBuilder().build());
			} catch (Exception e) {
				System.out.println("Error"+e.getMessage());
			}
		}
		 
		private void totalTampung(){
			// Uses the database helper held by the static HomeActivity.ha, and stores the cursor
			// and adapter on that instance rather than on this one.
			SQLiteDatabase db = HomeActivity.ha.myDbHelper.getReadableDatabase();
			try {
				HomeActivity.ha.cursor =  db.rawQuery("SELECT * FROM tampung", null);
				HomeActivity.ha.cursor.moveToFirst();
				HomeActivity.ha.adapter = new SimpleCursorAdapter(this,R.layout.item_tampung_all,HomeActivity.ha.cursor,
						new String[] {"nama","_id"}, new int[] {R.id.namaTampung, R.id.id_tampung});
				// The count is read before the cursor is closed.
				int count = HomeActivity.ha.cursor.getCount();
				/** Only the count is used here **/
				HomeActivity.ha.cursor.close();
				TextView t_tampung=(TextView) findViewById(R.id.textView3);
				t_tampung.setText(String.valueOf(count));
				tt_c = count;
			} catch (SQLException sqle){
				throw sqle;
			}
			   
  	  }
		
		

		/* Fungsi ngecek koneksi internet */
		private boolean isConnectingToNetwork() {
	        ConnectivityManager connectivityManager = (ConnectivityManager) 
	        		getSystemService(Context.CONNECTIVITY_SERVICE); 
	        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	        // Returns true only when an active network exists and reports itself connected.
	        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
	            return true;
	        }else{
	            return false;
	        }
	    }


		/** Menampilkan Hasil JSON Array List Data **/
		
		@SuppressWarnings("deprecation")
		public void ShowResult(ArrayList<HashMap<String, Object>> MyArrList)
		{
			
			final RelativeLayout rl=(RelativeLayout) findViewById(R.id.rl1);
			
			// Checks the connection again after the download. With no network, the offline message
			// is shown even when a parse succeeded.
			if(isConnectingToNetwork())
			{
				
				rl2.setVisibility(View.GONE);
				l_detail_body.setVisibility(View.VISIBLE);
				analyticSend("Pencarian : "+ex.getText().toString());
				/** Jika Tidak Ditemukan **/
				if(caption.length == 0 || caption[0].equals("Tidak Ditemukan")){
					load.setText("Hasil Tidak Ditemukan");
					load.setVisibility(View.GONE);
					rl.setVisibility(View.VISIBLE);
					l_detail_body.setVisibility(View.GONE);
					im_maskot.setVisibility(View.GONE);
				} else {
					
					load.setText("Hasil Pencarian \""+ex.getText().toString()+"\" ditemukan "+String.valueOf(banyak)+" yang sesuai.");
					rl.setVisibility(View.GONE);
					im_maskot.setVisibility(View.GONE);
					// A hyphen in the first caption makes textView1, the summary text, visible.
					String[] array = caption[0].split("-");
			        if(array.length > 1){
			        	TextView txc=(TextView) findViewById(R.id.textView1);
			        	txc.setVisibility(View.VISIBLE);
			        }
			        l_detail_body.setVisibility(View.VISIBLE);
			        // The first caption decides the adapter for the whole list. A caption such as
			        // "A]Demam" splits into two parts, which selects the disease adapter with
			        // triage and content; a caption without "]" selects the symptom adapter.
			        String[] arrayx = caption[0].split("]");
			        if(arrayx.length>1) {
			        	l_detail_body.setAdapter(new HasilCariPenyakitAdapter(PencarianGejalaPenyakit.this, id, caption,triage,content));
			        } else {
			        	l_detail_body.setAdapter(new DetailBodyAdapter(PencarianGejalaPenyakit.this, id, caption));
			        }
					l_detail_body.setClickable(true);
					
					l_detail_body.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						 

				        @Override
				        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				        	l_detail_body.getItemAtPosition(position);
				        	// Indexes the activity arrays, which hold the latest successful search
				        	// and match the adapter set in the same call.
				        	String idx = (PencarianGejalaPenyakit.this.id[position]);
				      		String namax = caption[position];
				      		String bodyx=bodypos[position];
				      	    String[] array = caption[position].split("]");
				      	  
				        	// Disease rows open DetailPenyakit and pass only the text after the
				        	// first "]". For "A]Demam" that is "Demam", with an empty "jalur".
				        	if(array.length > 1){
				    			Intent i = new Intent(PencarianGejalaPenyakit.this, DetailPenyakit.class);
				    			i.putExtra("id", idx);
				    			i.putExtra("caption",array[1]);
				    			i.putExtra("jalur", "");
								startActivity(i);
				    		} else {
				    			SQLiteDatabase db = myDbHelper.getReadableDatabase();
				    			// Symptom rows are matched by name, so a second entry with the
				    			// same caption is refused even when its id differs.
				    			ceksedia = db.rawQuery("SELECT * FROM tampung WHERE nama = ?", new String[] {namax});
				    			ceksedia.moveToFirst();
				    			int ttl = ceksedia.getCount();
				    			ceksedia.close();
				    			/** Jika Data Tampung Sudah Ada , Tidak Menambahkan Duplikate **/
				    	  		if(ttl > 0){
				    	  		
				    	  			AlertDialog alertDialog = new AlertDialog.Builder(PencarianGejalaPenyakit.this).create();
				    		        alertDialog.setTitle("Oops");
				    		        alertDialog.setMessage("Maaf, Gejala Yang Anda Pilih Sudah Ada di Kumpulan Gejala.");
				    		        alertDialog.setIcon(R.drawable.icon);
				    		        alertDialog.setButton("Tutup", new DialogInterface.OnClickListener() {
				    		            public void onClick(DialogInterface dialog, int which) {
				    		               dialog.dismiss();
				    		            }
				    		        });
				    		        alertDialog.show();
				    	  		} else {
				    				// The positional insert relies on tampung having exactly three
				    				// columns in the order id, nama, bodypos.
				    				String sql = "insert into tampung values(?,?,?)";
				    	    		db.execSQL(sql, new Object[] {idx, namax, bodyx});
				    		        // Refreshes the badge count, then opens the dialog.
				    		        // viewTampung needs the dialog that DialogMenu has just
				    		        // created.
				    		        totalTampung();
				    	           	DialogMenu();
				    	           	viewTampung();
				    	  		}
				    		}
				        	
				        	
				        }
				    });
				}
			} else {
				
				statusx.setText("Saat ini anda tidak terhubung ke internet.");
				rl2.setVisibility(View.VISIBLE);
				l_detail_body.setVisibility(View.GONE);
  	  	  		rl.setVisibility(View.GONE);
  	  			load.setVisibility(View.GONE);
    			load.setText("Silahkan cek jaringan internet anda.");
    			im_maskot.setVisibility(View.GONE);
			}
		}
		

		
		 
			/**
			 * Closes this screen, then refreshes HomeActivity's collection count and clears its
			 * search box, both through the static HomeActivity.ha.
			 */
			public void backToBody(View b){
				finish();
				HomeActivity.ha.totalTampung();
				HomeActivity.ha.e_search.setText("");
				
			}
			
			/** Menampilkan Listview Data Tampungan **/
			private void viewTampung(){
				SQLiteDatabase db = myDbHelper.getReadableDatabase();
				try {
					/** The previous list's cursor is closed before the new one replaces it **/
					if(cursor != null) {
						cursor.close();
					}
					cursor =  db.rawQuery("SELECT * FROM tampung", null);
					cursor.moveToFirst();
					adapter = new SimpleCursorAdapter(this,R.layout.item_tampung,cursor,
							new String[] {"nama","_id"}, new int[] {R.id.namaTampung, R.id.id_tampung});
					int count = cursor.getCount();
					TextView t_tampung=(TextView) findViewById(R.id.textView3);
					// dialog must already hold the collection layout; called before DialogMenu,
					// these lookups fail.
					TextView lb_kosong=(TextView) dialog.findViewById(R.id.textView12);
					TextView tx_kosong=(TextView) dialog.findViewById(R.id.textView14);
					t_tampung.setText(String.valueOf(count));
					tt_c = count;
					Button checkbtn = (Button) dialog.findViewById(R.id.button1);
					RelativeLayout rlx=(RelativeLayout) dialog.findViewById(R.id.empty);
    	  	 		RelativeLayout rly=(RelativeLayout) dialog.findViewById(R.id.rl_menu);
    	  	 		TextView t_111=(TextView) dialog.findViewById(R.id.textView111);
					// An empty collection shows the empty panel and hides the menu and header.
					// Otherwise the check button opens FrameActivity2.
					if(tt_c == 0){
						t_111.setVisibility(View.GONE);
						rly.setVisibility(View.GONE);
						rlx.setVisibility(View.VISIBLE);
						
					} else {
						checkbtn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(PencarianGejalaPenyakit.this, FrameActivity2.class);
					            startActivity(intent);
							}
						});
						t_111.setVisibility(View.VISIBLE);
						rly.setVisibility(View.VISIBLE);
						rlx.setVisibility(View.GONE);
						
					}
					
					gv = (ListView) dialog.findViewById(R.id.list_tampung);
					 gv.setAdapter(adapter);
					 gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// The adapter's item is the cursor moved to the tapped row, so _id
								// is read from that row.
								Cursor cs = (Cursor) gv.getItemAtPosition(position);
				            	
				            	String sql = "delete from tampung where _id = ?";
				            	db.execSQL(sql, new Object[] {cs.getString(cs.getColumnIndexOrThrow("_id"))});
					           	// Rebuilds the cursor, count and adapter so the list and badge
					           	// reflect the deletion.
					           	viewTampung();
							}
				        });
					
				} catch (SQLException sqle){
					throw sqle;
				}
				   
	  	  }
			
			/** Menampilkan Dialog Menu Kumpulan Gejala **/
			
			protected void DialogMenu(){
				 
				// A new Dialog replaces the field each time. Content is set before viewTampung,
				// which looks up views inside it.
				dialog = new Dialog(this,android.R.style.Theme_Translucent);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setCancelable(true);
				dialog.setContentView(R.layout.dialog_tampung_pencarian);	
				dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_PopUpMenu_SlideTop;
				viewTampung();
				 RelativeLayout rv2=(RelativeLayout) dialog.findViewById(R.id.box_bw);
				 Animation am = AnimationUtils.loadAnimation(context, R.anim.slide_in_top);
				 rv2.startAnimation(am);
				
				 Button linkKembali = (Button) dialog.findViewById(R.id.link_profil);
				 linkKembali.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				 
				 /** Mengahapus Semua Tampungan Data Ketika Menekan Icon Delete  **/
				 ImageButton btn_clean = (ImageButton)dialog.findViewById(R.id.button2);
				 RelativeLayout rv=(RelativeLayout) dialog.findViewById(R.id.bg_gp);
				 // Tapping the translucent background dismisses the dialog.
				 rv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						 RelativeLayout rv2=(RelativeLayout) dialog.findViewById(R.id.box_bw);
						 Animation am = AnimationUtils.loadAnimation(context, R.anim.fade_out);
						 rv2.startAnimation(am);
						
					}
				});
				 
				 
				 btn_clean.setOnClickListener(new View.OnClickListener() {
					    
						@Override
						public void onClick(View v) {
							// Confirmation dialog: "bt_related" only closes it, while "bt_ok"
							// empties tampung and refreshes the collection dialog behind it.
							final Dialog dialogx = new Dialog(PencarianGejalaPenyakit.this,android.R.style.Theme_Translucent);
							dialogx.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialogx.setCancelable(true);
							dialogx.setContentView(R.layout.dialogdelete);	
							dialogx.getWindow().getAttributes().windowAnimations = R.style.Animations_PopUpMenu_SlideTop;
							final Button lat=(Button) dialogx.findViewById(R.id.bt_related);
							final Button ok=(Button) dialogx.findViewById(R.id.bt_ok);
							TextView tit=(TextView) dialogx.findViewById(R.id.text_quest);
							TextView view=(TextView) dialogx.findViewById(R.id.please);
							tit.setText("Apakah anda yakin akan menghapus semua kumpulan gejala ini?");
							lat.setOnClickListener(new View.OnClickListener() {
					    		    @Override
					    		    public void onClick(View v) {
					    		    	dialogx.dismiss();
					    		    }
					    		});
							ok.setOnClickListener(new View.OnClickListener() {
					    		    @Override
					    		    public void onClick(View v) {
					    		    	
					    		    	SQLiteDatabase db = myDbHelper.getReadableDatabase();
					    				
					        	  		
					        	  			String sql = "DELETE FROM tampung";
					        	    		// Removes every row; viewTampung then sees a count of
					        	    		// 0 and shows the empty panel.
					        	    		db.execSQL(sql);
					        	           	viewTampung();
					        	    		
					        	  		
					    		    	
					    		    	dialogx.dismiss();
					    		    }
					    		});
							dialogx.show();
						}
					});

				dialog.show();
			}
			 
			/**
			 * These lifecycle overrides only delegate to the superclass and add no behaviour of
			 * their own.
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

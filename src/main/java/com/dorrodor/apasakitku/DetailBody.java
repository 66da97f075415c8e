/*
 * Loads a list from a server for the caption in FrameActivity.fa.caption, shows it, and lets the
 * user copy chosen rows into the local SQLite table tampung. Every load follows one path: a URL is
 * written to urlget, LoadData fetches and parses it off the main thread, and onPostExecute hands
 * the parallel arrays id, caption and bodypos to the activity. ShowResult then binds those arrays,
 * after first refreshing the collected list through viewTampung. Typing in the search box is
 * debounced through handler, and an empty box falls back to the unfiltered load. releaseView drops
 * list adapters and pending searches on pause, stop and destroy, and onResume rebinds the result
 * list and reloads.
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
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.dorrodor.adapter.JSONParser;
import com.dorrodor.adapter.databasehelper2;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ShowToast")
public class DetailBody extends Activity {
	
	public static final int DIALOG_DOWNLOAD_JSON_PROGRESS = 0;
	
	/**
	 * Assigned to the newest instance in onCreate; nothing in this class clears it, so it keeps
	 * pointing at that activity after it finishes.
	 */
	public static DetailBody db = null;
	
	/**
	 * Backs the SimpleCursorAdapter of the collected list; viewTampung closes the previous cursor
	 * before replacing it, so only the one the current adapter uses stays open.
	 */
	protected Cursor cursor;
	public ListView gk;
	public ListView gv;
	public ListAdapter adapter;
	/**
	 * Holds only the duplicate-check query for a tapped result row and is closed as soon as its
	 * count is read.
	 */
	protected Cursor ceksedia;
	/**
	 * Created lazily by viewTampung; the result-row click handler and the delete dialogs use it,
	 * which works because ShowResult calls viewTampung before binding any row.
	 */
	databasehelper2 myDbHelper;
	
	/**
	 * Read by LoadData when its background work runs; ShowData, ShowDataPencarian and the search
	 * handler each overwrite it just before starting a task.
	 */
	String urlget = null;
	public ListView l_detail_body;
	EditText e_search = null;
	
	JSONParser koneksijson  = new JSONParser();
	final Context context = this;
	
	/**
	 * Parallel arrays for the shown result list: index i of each describes the same row, and they
	 * are replaced together only after a successful LoadData.
	 */
	String[] id = null;
	String[] caption = null;
	String[] bodypos = null;
	
	TextView status;
	ImageView im_help;
	
	private String jsonResult = "";
	RelativeLayout connectionLayout;	
	String ip = null;
	
	@SuppressLint("HandlerLeak")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.detail_body);
		db = this;
		
		SharedPreferences setting = getSharedPreferences("app_setting", MODE_PRIVATE);
		ip = setting.getString("ip",""); 
		gv = (ListView) findViewById(R.id.grid_kumpul);
		TextView t_title = (TextView)findViewById(R.id.txtTitle);
		t_title.setText(FrameActivity.fa.caption);
		
		// Reports a screen view named after the current caption as soon as the screen opens.
		analyticSend("BodyMap Select : "+FrameActivity.fa.caption);
		
		TextView t_kumpul = (TextView)findViewById(R.id.txtKumpul);
		e_search = (EditText)findViewById(R.id.txtCariGejala);
		status = (TextView)findViewById(R.id.txtStatus);
		final RelativeLayout rl_s = (RelativeLayout)findViewById(R.id.boxKumpul);
		RelativeLayout rl_tutor = (RelativeLayout)findViewById(R.id.imageButton2);
		
		connectionLayout = (RelativeLayout)findViewById(R.id.rl_koneksi);
		l_detail_body = (ListView)findViewById(R.id.listDetailBody);
		
		im_help = (ImageView)findViewById(R.id.im2);
		Picasso.with(this).load(R.drawable.help).into(im_help);
		
		// The tutorial opens automatically only until the "status" preference holds "1"; it is
		// written right after the first showing, and the help button can still reopen it later.
		SharedPreferences pref = getSharedPreferences("welcome_det_body", MODE_PRIVATE);
		String status = pref.getString("status","");
		if(!status.equals("1")){
			tutorial();
			SharedPreferences login = getSharedPreferences("welcome_det_body", MODE_PRIVATE);
			SharedPreferences.Editor uEditor = login.edit();
			uEditor.putString("status", "1");
			uEditor.commit();
		}
		rl_tutor.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tutorial();
			}
		});
		
		t_kumpul.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Toggles the collected-list panel; line1 and textView3 swap visibility so only
				// the label matching the panel state shows, and setFillAfter keeps the animation's
				// last frame.
				if(rl_s.getVisibility() == View.VISIBLE){
					TextView l_l = (TextView)findViewById(R.id.line1);
					TextView l_u = (TextView)findViewById(R.id.textView3);
					l_l.setVisibility(View.GONE);
					l_u.setVisibility(View.VISIBLE);
					Animation animate = AnimationUtils.loadAnimation(getApplicationContext(),
							R.anim.slide_out_top);
					animate.setDuration(500);
					animate.setFillAfter(true);
					rl_s.startAnimation(animate);
					rl_s.setVisibility(View.GONE);
				}else{
					TextView l_l = (TextView)findViewById(R.id.line1);
					TextView l_u = (TextView)findViewById(R.id.textView3);
					l_u.setVisibility(View.GONE);
					l_l.setVisibility(View.VISIBLE);
					Animation animate = AnimationUtils.loadAnimation(getApplicationContext(), 
							R.anim.slide_from_bottom);
                    animate.setDuration(500);
                    animate.setFillAfter(true);
                    rl_s.startAnimation(animate);
                    rl_s.setVisibility(View.VISIBLE);
				}
				
			}
		});
		
		// The hint embeds the current caption, so it matches the caption sent with every request.
		e_search.setHint("Cari Gejala Yang Meliputi "+FrameActivity.fa.caption);
		
		// Message 1 is the debounced search; when it fires, an empty box reloads the unfiltered
		// list instead of sending an empty search term.
		handler =  new Handler(){
		    @Override public void handleMessage(Message msg) {
		        if(e_search.getText().toString().equals("")){
		        	ShowData();
				}else{
					try {
						// Both values are URL-encoded as UTF-8, so a term such as "nyeri dada" is
						// sent as "nyeri+dada"; if encoding failed, urlget would keep its previous
						// value.
						urlget ="http://"+ip+"detail_body.php?cari="+URLEncoder.encode(e_search.getText().toString(), "utf-8")
								+"&caption="+URLEncoder.encode(FrameActivity.fa.caption, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					new LoadData().execute();	
				}
		    }
		};
		
		e_search.addTextChangedListener(new TextWatcher() {
	        public void beforeTextChanged(CharSequence s, int start, int count,int after) { }
	        public void onTextChanged(CharSequence s, int start, int before, int count) { }

	        // Each edit cancels the pending message 1 and schedules a new one, so typing "abc"
	        // quickly sends one request 1000 ms after the last key instead of three.
	        public void afterTextChanged(Editable et) {
	        	 if( handler.hasMessages(1) ) handler.removeMessages(1);
	 		     handler.sendEmptyMessageDelayed(1, 1000);
	        }
	    });

		// Initial unfiltered load; the search listener only reacts to later edits.
		ShowData();
		
		// Tapping the connection error area hides it and the result list, then retries the
		// unfiltered load.
		connectionLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				connectionLayout.setVisibility(View.GONE);
				l_detail_body.setVisibility(View.GONE);
				ShowData();
			}
		});
	}
	
	/**
	 * Requests the full list for the caption by sending the fixed value "kosong" as the search
	 * term.
	 */
	public void ShowData(){
		
		try {
			urlget ="http://"+ip+"detail_body.php?cari=kosong&caption="+URLEncoder.encode(FrameActivity.fa.caption, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new LoadData().execute();
	}
	
	/**
	 * Any tracker failure is printed and swallowed, so analytics can never interrupt the screen.
	 */
	private void analyticSend(String value){
		try {//Google Analytic
				Tracker t = ((Analytics) getApplication()).getTracker(
			          Analytics.TrackerName.APP_TRACKER);
			      t.setScreenName(value);
			      t.send(new HitBuilders.AppViewBuilder().build());
			} catch (Exception e) {
				System.out.println("Error"+ e.getMessage());
			}
	}
	
	/**
	 * Does what the debounced handler does for a non-empty box, but at once; its View parameter
	 * matches the signature of a layout click handler.
	 */
	public void ShowDataPencarian(View view){
		try {
			urlget ="http://"+ip+"detail_body.php?cari="+URLEncoder.encode(e_search.getText().toString(), "utf-8")
					+"&caption="+URLEncoder.encode(FrameActivity.fa.caption, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new LoadData().execute();
	}
	
	/**
	 * Renders the arrays published by LoadData; it must run only after onPostExecute has set id,
	 * caption and bodypos.
	 */
	public void ShowResult(){
		// Runs first so myDbHelper exists before any row click handler below uses it.
		viewTampung();
		if(isNetworkAvailable()){
			try {
				connectionLayout.setVisibility(View.GONE);
				// A first caption of "nothing" shows the rl1 view instead of the list; an empty
				// array makes caption[0] throw, and the catch below swallows it, so neither view
				// is updated.
				if(caption[0].equals("nothing")){
					RelativeLayout rl = (RelativeLayout)findViewById(R.id.rl1);
					rl.setVisibility(View.VISIBLE);
				}else{
					l_detail_body = (ListView)findViewById(R.id.listDetailBody);
					l_detail_body.setVisibility(View.VISIBLE);
					// The adapter gets id and caption; bodypos is only read in the click handler
					// below.
					l_detail_body.setAdapter(new DetailBodyAdapter(this, id, caption));
					l_detail_body.setClickable(true);
		    		l_detail_body.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					     @Override
					     public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
					    	 try {
						    	Object o =l_detail_body.getItemAtPosition(position);
						    	// position indexes the same parallel arrays the adapter was built
						    	// from, so it selects matching id, caption and bodypos values.
						    	final String idx = id[position];
						    	final String namax = caption[position];
						    	final String bodyx = bodypos[position];
						    	final SQLiteDatabase db = myDbHelper.getReadableDatabase();
						    	final String sql;
					    	
						    	// Duplicates are detected by name, not id, so a row whose caption
						    	// is already collected is refused even if it came from another
						    	// caption list.
						    	ceksedia = db.rawQuery("SELECT * FROM tampung WHERE nama = ?", new String[] { namax });
					    		ceksedia.moveToFirst();
					    		int ttl = ceksedia.getCount();
					    		ceksedia.close();
					    
					    		if(ttl > 0){
					    			final Dialog dialogx = new Dialog(DetailBody.this, android.R.style.Theme_Translucent);
					    		       dialogx.requestWindowFeature(Window.FEATURE_NO_TITLE);
					    		       dialogx.setCancelable(true);
					    		       dialogx.setContentView(R.layout.dialogstop);
					    		       dialogx.getWindow().getAttributes().windowAnimations = R.style.Animations_PopUpMenu_SlideTop;
					    		      
					    		      Button lat = (Button) dialogx.findViewById(R.id.bt_related);
					    		      TextView tit= (TextView) dialogx.findViewById(R.id.text_quest);
					    		      TextView view =  (TextView) dialogx.findViewById(R.id.please);
					    		      tit.setText("Maaf, Gejala Yang Anda Pilih Sudah Ada di Kumpulan Gejala.");

					    		      lat.setOnClickListener(new OnClickListener() {
					    		         @Override
					    		         public void onClick(View v) {
					    		            dialogx.dismiss();
					    		         }
					    		      });
					    		      dialogx.show();
					    		}else{
					    			analyticSend("Gejala Select in "+bodyx+" : "+namax);
					    			// Values bind by column position, so tampung's columns must be
					    			// in the order id, name, body position for the later "_id" and
					    			// "nama" reads to match.
					    			sql = "insert into tampung values(?,?,?)";
					    			db.execSQL(sql, new Object[] { idx, namax, bodyx });
					    			
					    			final RelativeLayout rl_s = (RelativeLayout)findViewById(R.id.boxKumpul);
					    			// Opens the collected panel only if it is hidden, so adding
					    			// rows while it is open does not replay the slide-in.
					    			if(rl_s.getVisibility() == View.GONE){
					    				Animation animate = AnimationUtils.loadAnimation(getApplicationContext(), 
				    							R.anim.slide_from_bottom);
			                            animate.setDuration(500);
			                            animate.setFillAfter(true);
			                            rl_s.startAnimation(animate);
			                            rl_s.setVisibility(View.VISIBLE);
					    			}
					    			
					    			// Refreshes the collected list so the count, adapter and
					    			// button actions reflect the new row.
					    			viewTampung();		    			
					    		}
					    	} catch (Exception e) {
					    		
					    	}
					     }
				    });
				}
			} catch (Exception e) {
			}
	    
		}else{
			// Reached when no active network is connected at render time, even if the request
			// itself returned data.
			status.setText("Saat ini anda tidak terhubung ke internet.");
			connectionLayout.setVisibility(View.VISIBLE);
			l_detail_body.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Called with the tapped View; it only closes this screen, returning to whatever activity is
	 * below it.
	 */
	public void backToBody(View b){
		finish();
	}
	
	/**
	 * Rebuilds the collected list from tampung and rebinds the check and remove buttons, whose
	 * actions depend on whether any rows exist; call it after every change to the table.
	 */
	public void viewTampung(){
		// The helper is created on the first call and kept for the later ones.
		if (myDbHelper == null) {
			myDbHelper = new databasehelper2(this);
		}
		
		SQLiteDatabase readableDatabase = myDbHelper.getReadableDatabase();
        try {
  		final SQLiteDatabase db = readableDatabase;
  		// The previous list's cursor is closed before the new one replaces it.
  		if (cursor != null) {
  			cursor.close();
  		}
  		// SimpleCursorAdapter needs a column named "_id", which SELECT * provides here; the
  		// adapter maps nama and _id onto the item_tampung views.
  		cursor = db.rawQuery("SELECT * FROM tampung", null);
  		cursor.moveToFirst();
  		adapter = new SimpleCursorAdapter(this, R.layout.item_tampung, cursor,
  				new String[] { "nama", "_id" },
  				new int[] { R.id.namaTampung, R.id.id_tampung });
        
        // The count drives the total label, which button actions are bound and whether the list or
        // the empty view is shown.
        int count = cursor.getCount();
        final TextView total = (TextView)findViewById(R.id.tt_total);
        total.setText(String.valueOf(count));
        Log.i("banyak", String.valueOf(count));
      
        Button checkbtn = (Button)findViewById(R.id.checkBtn);
        ImageButton removeAllbtn = (ImageButton)findViewById(R.id.removeBtn);
        Picasso.with(this).load(R.drawable.cleanall).into(removeAllbtn);
        
        // With no rows, both buttons only show a message dialog; because listeners are rebound on
        // every call, they switch back as soon as a row is added.
        if(count == 0){
		      checkbtn.setOnClickListener(new OnClickListener() {
			         @Override
			         public void onClick(View v) {
			        	final Dialog dialogx = new Dialog(DetailBody.this, android.R.style.Theme_Translucent);
		 		        dialogx.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 		        dialogx.setCancelable(true);
		 		        dialogx.setContentView(R.layout.dialogstop);
		 		        dialogx.getWindow().getAttributes().windowAnimations = R.style.Animations_PopUpMenu_SlideTop;
		 			    Button lat = (Button) dialogx.findViewById(R.id.bt_related);
		 			    TextView tit= (TextView) dialogx.findViewById(R.id.text_quest);
		 			    TextView view =  (TextView) dialogx.findViewById(R.id.please);
		 			    tit.setText("Anda tidak dapat melakukan aksi ini dikarenakan daftar gejala anda masih kosong.");
		 		        lat.setOnClickListener(new OnClickListener() {
		 		           @Override
		 		           public void onClick(View v) {
		 		              dialogx.dismiss();
		 		           }
		 		        });
		 		        dialogx.show();
			         }
			    });
		         
		      removeAllbtn.setOnClickListener(new OnClickListener() {
			         @Override
			         public void onClick(View v) {
			        	final Dialog dialogx = new Dialog(DetailBody.this, android.R.style.Theme_Translucent);
		 		        dialogx.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 		        dialogx.setCancelable(true);
		 		        dialogx.setContentView(R.layout.dialogstop);
		 		        dialogx.getWindow().getAttributes().windowAnimations = R.style.Animations_PopUpMenu_SlideTop;
		 			    Button lat = (Button) dialogx.findViewById(R.id.bt_related);
		 			    TextView tit= (TextView) dialogx.findViewById(R.id.text_quest);
		 			    TextView view =  (TextView) dialogx.findViewById(R.id.please);
		 			    tit.setText("Anda tidak dapat melakukan aksi ini dikarenakan daftar gejala anda masih kosong.");
		 			      
		 		       lat.setOnClickListener(new OnClickListener() {
		 		          @Override
		 		          public void onClick(View v) {
		 		           	  dialogx.dismiss();
		 		          }
		 		        });
		 		        dialogx.show();
			         }
			     });
	    }else{
		      checkbtn.setOnClickListener(new OnClickListener() {
			         @Override
			         public void onClick(View v) {
			        	TextView t_tt = (TextView)findViewById(R.id.txtTitle);
			        	// Passes the current title text, which equals FrameActivity.fa.caption
			        	// from onCreate, as the "b_map" extra.
			        	Intent intent = new Intent(DetailBody.this, FrameActivity2.class);
					 	intent.putExtra("b_map", t_tt.getText().toString());
					    startActivity(intent);
			         }
			    });
		      removeAllbtn.setOnClickListener(new OnClickListener() {
			         @Override
			         public void onClick(View v) {
			    		 final Dialog dialogx = new Dialog(DetailBody.this, android.R.style.Theme_Translucent);
		 		         dialogx.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 		         dialogx.setCancelable(true);
		 		         dialogx.setContentView(R.layout.dialogdelete);
		 		         dialogx.getWindow().getAttributes().windowAnimations = R.style.Animations_PopUpMenu_SlideTop;
		 			      
		 		         Button lat = (Button) dialogx.findViewById(R.id.bt_related);
		 		         Button ok = (Button) dialogx.findViewById(R.id.bt_ok);
		 		         TextView tit= (TextView) dialogx.findViewById(R.id.text_quest);
		 		         TextView view =  (TextView) dialogx.findViewById(R.id.please);
		 		         tit.setText("Apakah anda yakin akan menghapus semua kumpulan gejala ini?");
		 		        
		 		         lat.setOnClickListener(new OnClickListener() {
		 		           @Override
		 		           public void onClick(View v) {
		 		              dialogx.dismiss();
		 		           }
		 		         });
		 		        
		 		         ok.setOnClickListener(new OnClickListener() {
		 		           @Override
		 		           public void onClick(View v) {
		 		        	  // Deletes every row and then calls viewTampung, which switches the
		 		        	  // buttons to their empty-list actions and shows the empty view.
		 		        	  final SQLiteDatabase db = myDbHelper.getReadableDatabase();
				    		  final String sql;
		 		        	  sql  = "DELETE FROM tampung";
		 		        	  db.execSQL(sql);
		 		        	  viewTampung();
		 		        	  dialogx.dismiss();
		 		           }
		 		         });
		 		        dialogx.show();
			    	}
			     });
	    }
	    
	    final RelativeLayout rlv = (RelativeLayout)findViewById(R.id.empty);
	    gk = (ListView)findViewById(R.id.grid_kumpul);
	    // Only a non-empty list gets the adapter and click handler; otherwise the list is hidden
	    // and the empty view shown.
	    if (count > 0)
	    {
	        rlv.setVisibility(View.GONE);
	        gk.setVisibility(View.VISIBLE);
	        gk.setAdapter(adapter);
	        gk.setOnItemClickListener(new OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	        	 // Reads the row's _id before viewTampung replaces and closes the cursor this row
	        	 // came from; tapping any row deletes it immediately.
	        	 Cursor cs = (Cursor) gk.getItemAtPosition(position);
	        	 String sql = "delete from tampung where _id = "+cs.getString(cs.getColumnIndexOrThrow("_id"));
	         	 db.execSQL(sql);
	        	 viewTampung();
	          }
	        });
	    }
	    else {
	    	gk.setVisibility(View.GONE);
	    	rlv.setVisibility(View.VISIBLE);
	    }
	    
	    } catch (SQLException sqle) {
	        // Database errors are rethrown unchanged, so a failed query or delete still reaches
	        // the caller.
	        throw sqle;
	    }
	}
	
	/**
	 * One task per request; a new instance is made each time because an AsyncTask can execute only
	 * once.
	 */
	public class LoadData extends AsyncTask<String, Void, Void>{
		
		// This request's own results. onPostExecute hands them to the activity, so the list shown
		// and its click handler never read arrays that another request is still filling.
		private JSONObject jObject = null;
		/**
		 * These shadow the activity's arrays, so a running task fills only its own copies and
		 * never alters the list currently on screen.
		 */
		String[] id = null;
		String[] caption = null;
		String[] bodypos = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
						
			// The progress bar stays visible until onPostExecute hides it.
			ProgressBar pb = (ProgressBar)findViewById(R.id.progressBar1);
			pb.setVisibility(View.VISIBLE);
		}

		@SuppressWarnings("deprecation")
		@Override
		protected Void doInBackground(String... params) {

			try {
				// Uses urlget as it stands when the background work runs, not when the task was
				// created.
				jsonResult = koneksijson.AmbilJSONUrl(urlget);
				
				jObject = new JSONObject(jsonResult);
				JSONArray history = jObject.getJSONArray("semuabodydetail");
				
				// Arrays are sized by the "semuabodydetail" array, so an empty array yields
				// zero-length arrays rather than an error here.
				id = new String[history.length()];
				caption = new String[history.length()];
				bodypos = new String[history.length()];
				
				for (int i = 0; i < history.length(); i++) {
					
					id[i] = history.getJSONObject(i).getString("id").toString();
					caption[i] = history.getJSONObject(i).getString("caption").toString();
					bodypos[i] = history.getJSONObject(i).getString("bodypos").toString();
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				jObject = null;
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Returns before touching any view once the activity is finishing, so neither the
			// results nor the progress bar are updated.
			if (isFinishing()) 
				return;
			// Arrays reach the activity only on success; on failure the previous arrays stay in
			// place while the error view hides the list.
			if(jObject != null){
				DetailBody.this.id = id;
				DetailBody.this.caption = caption;
				DetailBody.this.bodypos = bodypos;
				ShowResult();
			}else{
				status.setText("Server tidak merespon.\nSilahkan cek koneksi internet anda.");
				connectionLayout.setVisibility(View.VISIBLE);
				// Looked up again because releaseView may have set l_detail_body to null while the
				// request was running.
				l_detail_body = (ListView)findViewById(R.id.listDetailBody);
				l_detail_body.setVisibility(View.GONE);
			}
			
			ProgressBar pb = (ProgressBar)findViewById(R.id.progressBar1);
			pb.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * True only when an active network exists and reports itself connected; no active network
	 * gives false.
	 */
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	/**
	 * A three-step dialog whose current step is read from the title text: each press of the next
	 * button checks that title and advances one step.
	 */
	public void tutorial() { 
		final Dialog dialogx = new Dialog(this, android.R.style.Theme_Translucent);
		       dialogx.requestWindowFeature(Window.FEATURE_NO_TITLE);
		       dialogx.setCancelable(true);
		       dialogx.setContentView(R.layout.dialog_tutor_detail_body);
		       dialogx.getWindow().getAttributes().windowAnimations = R.anim.rail;
		      
		      final Button lat = (Button) dialogx.findViewById(R.id.btn_next);
		      final TextView tit= (TextView) dialogx.findViewById(R.id.t_title);
		      final TextView tit1= (TextView) dialogx.findViewById(R.id.t_title_1);
		      final TextView ttl= (TextView) dialogx.findViewById(R.id.t_content);
		      
		      final Animation am = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
		      final Animation am2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
		      final Animation am3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.grow_from_bottom);
		      final Animation am4 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.grow_from_top);
		      
		      tit1.startAnimation(am4);
		      tit.startAnimation(am);
	    	  ttl.startAnimation(am2);
	    	  lat.startAnimation(am3);
	    	  tit.setText("Tambah Daftar Gejala");
		      ttl.setText("Pilih salah satu atau lebih gejala dari gejala dilist maka secara otomatis akan masuk kedalam daftar gejala anda.");
		      // Trace: first press sees "Tambah Daftar Gejala" and moves to "Lihat Hasil
		      // (Kemungkinan Penyakit)", second press moves to "Hapus Gejala" and opens the
		      // collected panel, third press dismisses the dialog.
		      lat.setOnClickListener(new OnClickListener() {
		         @Override
		         public void onClick(View v) {
		        	 tit.startAnimation(am);
		        	 ttl.startAnimation(am2);
			    	 lat.startAnimation(am3);
		        	 if(tit.getText().toString().equals("Lihat Hasil (Kemungkinan Penyakit)")){
		        		 tit1.startAnimation(am4);
		        		 tit1.setText("Inforrmasi Tambahan");
		        		 tit.setText("Hapus Gejala");
		        		 ttl.setText("Pilih salah satu atau lebih gejala yang ingin anda hapus dari kumpulan gejala anda atau gunakan tombol hapus berwarnah merah dibawah untuk mengosongkan kumpulan gejala anda.");
		        		 lat.setText("Selesai");
		        		 TextView l_l = (TextView)findViewById(R.id.line1);
		     		     TextView l_u = (TextView)findViewById(R.id.textView3);
		     		     ImageView im_c = (ImageView)dialogx.findViewById(R.id.im_clean);
		     		     ImageView im_n = (ImageView)dialogx.findViewById(R.id.im_next);
		     		     final RelativeLayout rl_s = (RelativeLayout)findViewById(R.id.boxKumpul);
		     		     l_u.setVisibility(View.GONE);
		     		     l_l.setVisibility(View.VISIBLE);
		     		     Animation animate = AnimationUtils.loadAnimation(getApplicationContext(), 
		     							R.anim.slide_from_bottom);
		                 animate.setDuration(500);
		                 animate.setFillAfter(true);
		                 rl_s.startAnimation(animate);
		                 rl_s.setVisibility(View.VISIBLE);
		                 
		                 Animation animate2 = AnimationUtils.loadAnimation(getApplicationContext(), 
									R.anim.fade_in);
		                 animate2.setDuration(200);
		                 animate2.setFillAfter(true);
		                 im_c.startAnimation(animate2);
		                 im_c.setVisibility(View.VISIBLE);
		                 
		                 Animation animate3 = AnimationUtils.loadAnimation(getApplicationContext(), 
									R.anim.slide_out_top);
		                 animate3.setDuration(200);
		                 animate3.setFillAfter(true);
		                 im_n.startAnimation(animate3);
		                 im_n.setVisibility(View.GONE);
		        	 }else if(tit.getText().toString().equals("Tambah Daftar Gejala")){
		        		 tit.setText("Lihat Hasil (Kemungkinan Penyakit)");
		        		 ttl.setText("Jika anda merasa gejala yang anda pilih sudah cukup, selanjutnya adalah pilih tombol dipojok bawah(Langkah 3: Lihat Hasil) untuk melihat hasil kemungkinan penyakit.");
		        		 TextView l_l = (TextView)findViewById(R.id.line1);
		     		     TextView l_u = (TextView)findViewById(R.id.textView3);
		     		     ImageView view = (ImageView)dialogx.findViewById(R.id.im_clean);
		     		     ImageView im_n = (ImageView)dialogx.findViewById(R.id.im_next);
		     		     final RelativeLayout rl_s = (RelativeLayout)findViewById(R.id.boxKumpul);
		     		     l_u.setVisibility(View.VISIBLE);
		     		     l_l.setVisibility(View.GONE);
		     		     Animation animate = AnimationUtils.loadAnimation(getApplicationContext(),
		     							R.anim.slide_out_top);
    				    	animate.setDuration(500);
    				    	animate.setFillAfter(true);
    				    	rl_s.startAnimation(animate);
    				    	rl_s.setVisibility(View.GONE);
    				    	
    				    	Animation animate2 = AnimationUtils.loadAnimation(getApplicationContext(), 
									R.anim.fade_in);
		                 animate2.setDuration(200);
		                 animate2.setFillAfter(true);
		                 im_n.startAnimation(animate2);
		                 im_n.setVisibility(View.VISIBLE);
		        	 }else if(tit.getText().toString().equals("Hapus Gejala")){
		        		 dialogx.dismiss();
		        	 }
		         }
		      });
		       
		        dialogx.show();
	}
	
	/*
	 * Releasing View
	 */
	private void releaseView(){
		// Each field is checked for null, so this can run from onPause, onStop and onDestroy in
		// turn without failing.
		if (gk != null) {
			gk.setAdapter(null);
			gk = null;
		}
		
		if (l_detail_body != null) {
			l_detail_body.setAdapter(null);
			l_detail_body = null;
		}
		// Drops any pending debounced search so it cannot start a request after the screen leaves
		// the foreground.
		handler.removeCallbacksAndMessages(null);
	}
	/**
	 * Created in onCreate before the text listener that uses it is registered.
	 */
	Handler handler = null;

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
		// Releases views again in case onPause did not run first; the null checks make the repeat
		// harmless.
		releaseView();
		android.os.Debug.stopMethodTracing();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		releaseView();
		android.os.Debug.stopMethodTracing();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		releaseView();
		android.os.Debug.stopMethodTracing();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// releaseView set this field to null on pause, so it is looked up again before ShowData
		// can lead to code that uses it.
		l_detail_body = (ListView)findViewById(R.id.listDetailBody);
		ShowData();
		super.onResume();
	}
}

/*
 * Loads a list of diseases matching the user's stored symptoms and shows it in a pull-to-load
 * list. onCreate reads the server address from preferences and builds the id_gejala symptom string
 * from the local "tampung" table with ambilSqlite. ShowData then builds the request URL and starts
 * LoadData, which parses the reply into parallel arrays in the background and calls ShowResult or
 * shows the retry panel. A menu dialog lists the stored symptoms and lets the user delete one or
 * all of them. The list reference is nulled in onPause, onStop and onDestroy and restored in
 * onResume, which also reloads the page.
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
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.dorrodor.adapter.AnimatedGifImageView;
import com.dorrodor.adapter.DaftarPenyakitBodyAdapter;
import com.dorrodor.adapter.JSONParser;
import com.dorrodor.adapter.databasehelper2;
import com.dorrodor.library.XListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaftarPenyakit extends Activity implements XListView.IXListViewListener{
	protected ListView gv;
	protected Cursor cursor;
	protected ListAdapter adapter;
	databasehelper2 myDbHelper;
	Dialog dialog;
	XListView l_detail_body;
	RelativeLayout rl2;
	TextView t_title;
	String urlget=null;
    JSONParser koneksijson = new JSONParser();
    final Context context = this;
	/**
	 * Parallel arrays filled by LoadData, where index i of each refers to the same JSON record.
	 * Each load replaces them outright, so the list shows only the latest page, never an
	 * accumulation.
	 */
	String[] id=null;
	String[] caption=null;
	String[] status=null;
	String[] triage=null;
	String[] total=null;
	String[] cocok=null;
	String[] prevalensi=null;
    /**
     * Left null by a failed parse; onPostExecute reads that as the server not responding.
     */
    private JSONObject jObject = null;
    private String jsonResult = null;
    /**
     * Built by ambilSqlite as column0_column2 pairs joined by "-": rows (5,…,2) and (9,…,1) give
     * "5_2-9_1". It stays null when the table is empty, and string concatenation then puts
     * "idgejala=null" in the URL.
     */
    public  String id_gejala=null;
    String totalgejalatampung=null;
    public String urlload=null;
    /**
     * Static handle to the latest created instance, set in onCreate.
     */
    public static DaftarPenyakit dp;
    /**
     * Number of records in the last successfully parsed reply.
     */
    public int inx=0;
    TextView statusx=null;
    String ip=null;
	private AnimatedGifImageView animatedGifImageView;
    /**
     * Sent as the pos parameter. It starts at 20 and grows by 20 on each load-more.
     */
    private int start = 20;
    
	@Override
	@SuppressLint("CutPasteId")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daftar_penyakit);
		SharedPreferences settings = getSharedPreferences("app_setting", MODE_PRIVATE);
		ip = settings.getString("ip", "");
		dp=this;
		l_detail_body = (XListView)findViewById(R.id.listView1);

		rl2=(RelativeLayout) findViewById(R.id.rl_koneksi);
		myDbHelper = new databasehelper2(this);
		Button menubtn = (Button) findViewById(R.id.addBtn);
		menubtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DialogMenu();
			}
		});
		// Must run before ShowData so that id_gejala is already set when the URL is built.
		ambilSqlite();

		t_title=(TextView) findViewById(R.id.txtTitle);
		statusx=(TextView) findViewById(R.id.txtStatus);

		ShowData(start);

		// The retry panel hides itself and the list, then requests the same page again.
		rl2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rl2.setVisibility(View.GONE);
				l_detail_body.setVisibility(View.GONE);
				ShowData(start);
			}
		});
		
	}
	public void ShowData(int startval){
		l_detail_body.setPullLoadEnable(true);
		l_detail_body.setXListViewListener(this);
		l_detail_body.setVisibility(View.GONE);
		urlload="http://"+ip+"daftar_penyakit.php?pos="+startval+"&idgejala="+id_gejala;
		new LoadData().execute();		
	}
	/**
	 * Connectivity is checked again here, after the load, so a reply that arrived while the device
	 * went offline still shows the offline message. The status array is never passed to the
	 * adapter.
	 */
	public void ShowResult(){

		//jika ada internet
		if(isNetworkAvailable()){
			l_detail_body = (XListView)findViewById(R.id.listView1);
			rl2.setVisibility(View.GONE);
			l_detail_body.setVisibility(View.VISIBLE);
			l_detail_body.setAdapter(new DaftarPenyakitBodyAdapter(DaftarPenyakit.this, id, caption, triage, total, cocok, prevalensi));
			l_detail_body.setClickable(true);
			l_detail_body.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// Subtracting one maps list position 1 to array index 0, because position 0 is
					// not a record row.
					int o=position-1;
					String idx=DaftarPenyakit.this.id[o];
					String jdl=DaftarPenyakit.this.caption[o];
					// The detail screen receives the record's id and caption, plus jalur
					// "diagnosa".
					Intent i = new Intent(DaftarPenyakit.this, DetailPenyakit.class);
					i.putExtra("id", idx);
					i.putExtra("caption", jdl);
					i.putExtra("jalur","diagnosa");
					startActivity(i);
				
				}
			});
			
		}
		//jika tidak ada internet
		else{
			statusx.setText("Saat ini anda tidak terhubung ke internet.");
			rl2.setVisibility(View.VISIBLE);
			l_detail_body.setVisibility(View.GONE);
		}
	}
    /**
     * onPreExecute shows the clock animation. doInBackground fetches and parses off the UI thread,
     * and onPostExecute then updates the views. AsyncTask runs onPostExecute after doInBackground,
     * so the fields it reads are already written.
     */
    public class LoadData extends AsyncTask<String, Void, Void> {
   	 ArrayList<HashMap<String, Object>> mArrList;
        @Override
        protected void onPreExecute() {
            super.onPreExecute(); 
            animatedGifImageView = (AnimatedGifImageView) findViewById(R.id.animatedGifImageView);
            animatedGifImageView.setAnimatedGif(R.drawable.clock, AnimatedGifImageView.TYPE.AS_IS);
    		animatedGifImageView.setVisibility(View.VISIBLE);
        }
		@Override
		protected Void doInBackground(String... params) {
            try {
            	jsonResult = koneksijson.AmbilJSONUrl(urlload);	/*dari classs JSONParser*/
                jObject = new JSONObject(jsonResult);
                
                // The reply must be an object with a "semuapenyakit" array whose entries each hold
                // the six string keys read below. A missing key throws JSONException, which the
                // catch turns into the failure state.
                JSONArray history = jObject.getJSONArray("semuapenyakit");				
                id=new String[history.length()];
                caption=new String[history.length()];
                triage=new String[history.length()];
                total=new String[history.length()];
                cocok=new String[history.length()];
                prevalensi=new String[history.length()];
                
				for (int i = 0; i< history.length(); i++) {
                   id[i]=history.getJSONObject(i).getString("id").toString();
                   caption[i]=history.getJSONObject(i).getString("caption").toString();
                   triage[i]=history.getJSONObject(i).getString("triage").toString();
                   total[i]=history.getJSONObject(i).getString("total").toString();
                   cocok[i]=history.getJSONObject(i).getString("cocok").toString();
                   prevalensi[i]=history.getJSONObject(i).getString("prevalensi").toString();
                   
                }
    			// Set only when every record was read, since any exception skips this line.
    			inx=history.length();
			} catch (JSONException e) {
				e.printStackTrace();
				 // Clearing the object also discards a result left over from an earlier successful
				 // load, so this run is reported as failed.
				 jObject = null;
			}
			return null;	
		}
	     @Override
         protected void onPostExecute(Void unused) {
		   // Skips view work when the screen is already closing.
		   if(!DaftarPenyakit.this.isFinishing()){  
	           // Looked up again because onPause may have nulled the reference while the task ran.
	           l_detail_body = (XListView)findViewById(R.id.listView1);
	           if (jObject == null ) {
	        	   statusx.setText("Server tidak merespon.\nSilahkan cek koneksi internet anda.");
	   			rl2.setVisibility(View.VISIBLE);
	   			l_detail_body.setVisibility(View.GONE);        	   
	           } else {
                   ShowResult();        	   
	           }
	            // The animation is hidden on both the success and the failure path.
	            animatedGifImageView = (AnimatedGifImageView) findViewById(R.id.animatedGifImageView);
	            animatedGifImageView.setAnimatedGif(R.drawable.clock, AnimatedGifImageView.TYPE.AS_IS);
	    		animatedGifImageView.setVisibility(View.GONE);        	   
		   }
	       }
		}
    
	/**
	 * Closes the screen. The View parameter gives it the signature of a layout click handler.
	 */
	public void backToBody(View view){
		finish();
	}
	
	
	/**
	 * Reads columns 0 and 2 of every tampung row. The loop counts from 1, so i==1 starts the
	 * string and each later row is appended after a "-".
	 */
	public void ambilSqlite(){
		SQLiteDatabase db = myDbHelper.getReadableDatabase();
		try{
			cursor = db.rawQuery("SELECT * FROM tampung", null);
			cursor.moveToFirst();
			int getal=cursor.getCount();
			if(getal>0){
				for (int i = 1; i <= getal; i++) {
					if(i==1){
						id_gejala=cursor.getString(0)+"_"+cursor.getString(2);	
					}else{
						id_gejala=id_gejala+"-"+cursor.getString(0)+"_"+cursor.getString(2);
					}
					cursor.moveToNext();
				}
				Log.i("Pesan", id_gejala);
			}else{
				Log.i("Pesan", "Tidak ada data");
			}
			// The cursor field is left pointing at this closed cursor.
			cursor.close();
		}catch (SQLException e) {
			throw e;
		}
	}
	
	
	
	/**
	 * Rebuilds the contents of the menu dialog from the tampung table. It needs the dialog created
	 * by DialogMenu and is called again after every delete, so the list and the empty state stay
	 * current.
	 */
	private void viewTampung(){
		final SQLiteDatabase db = myDbHelper.getReadableDatabase();
		try{
			cursor = db.rawQuery("SELECT * FROM tampung", null);
			cursor.moveToFirst();
			adapter = new SimpleCursorAdapter(
					this,	
					R.layout.item_tampung_all,	
					cursor,	
					new String[] { "nama", "_id" },	
					new int[] { R.id.namaTampung, R.id.id_tampung }); 
			int getal=cursor.getCount();
			
			totalgejalatampung=String.valueOf(getal);
			
			Button cekpenyakit=(Button) dialog.findViewById(R.id.button1);
			RelativeLayout rl_empty=(RelativeLayout) dialog.findViewById(R.id.empty); 
			TextView image_empty=(TextView) dialog.findViewById(R.id.textView14); 
			TextView teks_empty=(TextView) dialog.findViewById(R.id.textView2);
			Button link_profil=(Button) dialog.findViewById(R.id.link_profil);
			Button clean=(Button) dialog.findViewById(R.id.button2);

				// The check button is hidden on every path of this screen.
				cekpenyakit.setVisibility(View.GONE);
				final RelativeLayout rv=(RelativeLayout) dialog.findViewById(R.id.bg_gp);
			// When the table is empty, the empty panel shows and the clear button hides. Tapping
			// the background or the profile link opens a notice whose button closes this screen
			// and calls viewTampung through DetailBody.db.
			if(getal==0){
				rl_empty.setVisibility(View.VISIBLE); 
				clean.setVisibility(View.GONE);
				
				rv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Dialog dialogx = new Dialog(DaftarPenyakit.this,android.R.style.Theme_Translucent);
			   	    	dialogx.requestWindowFeature(Window.FEATURE_NO_TITLE);
			   	    	dialogx.setCancelable(true);
			   	    	dialogx.setContentView(R.layout.dialogstop);
			   	    	dialogx.getWindow().getAttributes().windowAnimations = R.style.Animations_PopUpMenu_SlideTop;   	    	
			   	    	final Button lat=(Button) dialogx.findViewById(R.id.bt_related); 
			   	    	TextView tit=(TextView) dialogx.findViewById(R.id.text_quest); 
			   	    	TextView view=(TextView) dialogx.findViewById(R.id.please); 
			   	    	
			   	    	tit.setText("Kumpulan gejala anda kosong, anda tidak dapat mengakses halaman ini.");	   	    	
   	    		    	lat.setOnClickListener(new View.OnClickListener() {
   							public void onClick(View v) {
   			   	    			dialogx.dismiss();
   			   	    			finish();
   			   	    			DetailBody.db.viewTampung();	   			   	    		
   							}
   						});	
   			   	    	dialogx.show();		
					}
				});
				
				link_profil.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						final Dialog dialogx = new Dialog(DaftarPenyakit.this,android.R.style.Theme_Translucent);
			   	    	dialogx.requestWindowFeature(Window.FEATURE_NO_TITLE);
			   	    	dialogx.setCancelable(true);
			   	    	dialogx.setContentView(R.layout.dialogstop);
			   	    	dialogx.getWindow().getAttributes().windowAnimations = R.style.Animations_PopUpMenu_SlideTop;   	    	
			   	    	final Button lat=(Button) dialogx.findViewById(R.id.bt_related); 
			   	    	TextView tit=(TextView) dialogx.findViewById(R.id.text_quest); 
			   	    	TextView view=(TextView) dialogx.findViewById(R.id.please);
			   	    	
			   	    	tit.setText("Kumpulan gejala anda kosong, anda tidak dapat mengakses halaman ini.");	   	    	
   	    		    	lat.setOnClickListener(new View.OnClickListener() {
   							public void onClick(View v) {
   			   	    			dialogx.dismiss();
   			   	    			finish();
   			   	    			DetailBody.db.viewTampung();
   			   	    		
   							}
   						});	
   			   	    	dialogx.show();						
					}
				});
			}else{
				// When rows exist, tapping the background or the link only closes the menu, and
				// clearing asks for confirmation first.
				rl_empty.setVisibility(View.GONE); 
				clean.setVisibility(View.VISIBLE);
				
				rv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
			   	    	dialog.dismiss(); 
					}
				});
				link_profil.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
			   	    	dialog.dismiss();			
					}
				});
				
				clean.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
			   	    	final Dialog dialogx = new Dialog(DaftarPenyakit.this,android.R.style.Theme_Translucent);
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
							public void onClick(View v) {
			   	    			dialogx.dismiss();
							}
						});	 
			   	    	// Deletes every row, then rebuilds the dialog so that the empty-table
			   	    	// branch takes over.
			   	    	ok.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								SQLiteDatabase db = myDbHelper.getReadableDatabase();
								String sql = "DELETE FROM tampung";
								db.execSQL(sql);
								viewTampung();
			   	    			dialogx.dismiss();			
							}
						});	
			   	    	dialogx.show();			
					}
				});
			}
			
			// SimpleCursorAdapter needs a column named "_id", which the query's SELECT * must
			// supply along with "nama".
			gv = (ListView) dialog.findViewById(R.id.list_tampung);
			gv.setAdapter(adapter); //memasukkan isi listview
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The tapped row's _id is read from its cursor, that row is deleted through
					// the local db, and the dialog list is rebuilt.
					Cursor cs = (Cursor)gv.getItemAtPosition(position);
					String sql = "delete from tampung where _id = "+cs.getString(cs.getColumnIndexOrThrow("_id"));
					db.execSQL(sql);
					viewTampung();
					
				}
			});
		}catch (SQLException e) {
			throw e;
		}
	}
	
	/**
	 * A new dialog is assigned to the field before viewTampung, because viewTampung looks up its
	 * views in that field.
	 */
	protected void DialogMenu() {
		dialog = new Dialog(this,android.R.style.Theme_Translucent);
	   	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	   	dialog.setCancelable(true);
	   	dialog.setContentView(R.layout.dialog_tampung);
	   	dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_PopUpMenu_SlideLeft;
	   	viewTampung();	   	

	   	dialog.show();    	
	}
	
	
	/**
	 * Returns true only when an active network exists and reports itself connected.
	 */
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	

	/**
	 * Stops the header and footer indicators. Its callers run it right after starting the
	 * asynchronous load, so the indicators stop before data arrives.
	 */
	private void onLoad() {

		l_detail_body.stopRefresh();
		l_detail_body.stopLoadMore();
		l_detail_body.setRefreshTime("\u00e5\u02c6\u0161\u00e5\u02c6\u0161");
	}
	
	@Override
	public void onRefresh() {
		// Adding zero keeps the offset, so a refresh reloads the current page.
		start+=0;
		ShowData(start);
		onLoad();
	}
	

	@Override
	public void onLoadMore() {
		// Moves to the next page, for example pos 20 becomes 40. The new page replaces the old one
		// in the list.
		start+=20;
		ShowData(start);
		onLoad();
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
            // Nulling the list here and in onPause signals onResume to look it up and reload.
            l_detail_body=null;
            // Ends method tracing if it is active.
            Debug.stopMethodTracing();
            super.onStop();
    }
    @Override
    protected void onDestroy() {
            l_detail_body=null;
            Debug.stopMethodTracing();
            super.onDestroy();
    }
    
    @Override
    protected void onPause() {
            l_detail_body=null;
            // Clears the Debug allocation counters before tracing stops.
            Debug.resetAllCounts();
            Debug.stopMethodTracing();
            super.onPause();
    }
    
    @Override
    protected void onResume() {        
            // onPause nulls the list, so a return to this screen finds the view again and reloads
            // the current page, unless a load that ended meanwhile has looked the list up already.
            if(l_detail_body==null){
                    l_detail_body = (XListView)findViewById(R.id.listView1);
                    ShowData(start);
            }
            super.onResume();
    }

}

/*
 * Searches a remote "pencarian.php" endpoint for symptoms or diseases and lets the user collect
 * chosen symptoms in a local SQLite table named tampung. Each query typed into the action-bar
 * SearchView builds urlget from the saved "ip" preference, the encoded query and the mode suffix.
 * A LoadData task then fetches and parses the JSON off the main thread and copies its arrays into
 * the activity's result fields before ShowResult renders them. Tapping a disease row opens
 * DetailPenyakit, while tapping a symptom row stores it in tampung unless a row with the same name
 * exists. DialogMenu has to build the collection dialog before viewTampung runs, because
 * viewTampung reads its views from that dialog.
 */
package com.dorrodor.apasakitku;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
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
import android.os.Debug;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.dorrodor.adapter.DetailBodyAdapter;
import com.dorrodor.adapter.HasilCariPenyakitAdapter;
import com.dorrodor.adapter.JSONParser;
import com.dorrodor.adapter.databasehelper2;
import com.squareup.picasso.Picasso;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends Activity {
    /**
     * Opens the local database whose tampung table holds the collected symptoms; every insert,
     * delete and count in this activity goes through it.
     */
    databasehelper2 myDbHelper;
    /**
     * The collection popup. DialogMenu replaces it with a new Dialog on every call, and
     * viewTampung looks up its views, so it must be set before viewTampung runs.
     */
    Dialog dialog;
    /**
     * Rebuilt by totalTampung and viewTampung over a fresh query of all tampung rows; only
     * viewTampung's instance is attached to a list.
     */
    protected ListAdapter adapter;
    protected ListView gv;
    /**
     * Backs the adapter that viewTampung shows; viewTampung closes the previous cursor before it
     * queries again.
     */
    protected Cursor cursor;
    /**
     * Short-lived cursor used only to check whether a tapped symptom name is already in tampung;
     * it is closed right after counting.
     */
    protected Cursor ceksedia;
    ProgressBar pb;
    TextView statusx;
	RelativeLayout rl2;
	TextView load, t_tampung;
    ImageView im_maskot;
    ListView l_detail_body;
	String urlget = null, ip = null;
	JSONParser koneksijson = new JSONParser();
    /**
     * Parallel arrays from the last successful search: index i in each describes the same result
     * row, and the result list's click handler reads them by list position.
     */
    String[] id = null, caption = null,bodypos = null, triage = null,content = null;
    private String jsonResult = null;
    /**
     * Result count of the last successful search, shown in the "Hasil Pencarian ditemukan" text.
     */
    int banyak = 0;
    /**
     * getcaption is the search mode passed in as the "caption" extra and saved across recreation.
     */
    String query_search = null, getcaption = null;
    /**
     * Query suffix added to searches. It is empty unless the mode is "penyakit".
     */
    String cpsearch = null;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pencarian_gejala_penyakit);
        ActionBar actionBar = getActionBar();
    	actionBar.setDisplayHomeAsUpEnabled(true);
    	setTitle("Pencarian");
        
        myDbHelper = new databasehelper2(this);
        // Runs before any view field is looked up; it finds the badge view itself, so the
        // collected count shows as soon as the screen appears.
        totalTampung();
        
    	SharedPreferences sharedPreferences;
        sharedPreferences = getSharedPreferences("app_setting", MODE_PRIVATE);
        ip = sharedPreferences.getString("ip", "");
        
        im_maskot = (ImageView)findViewById(R.id.imageView1);
        l_detail_body = (ListView)findViewById(R.id.listView1);
    	pb = (ProgressBar)findViewById(R.id.progressBar1);
    	load = (TextView)findViewById(R.id.textView1);
    	statusx = (TextView)findViewById(R.id.txtStatus);
    	rl2 = (RelativeLayout)findViewById(R.id.rl_koneksi);
    	l_detail_body.setTextFilterEnabled(true);
    	t_tampung = (TextView)findViewById(R.id.textView3);
    	
    	// Picasso loads the search icon drawable into the mascot image shown while no query is
    	// active.
    	Picasso.with(this)
		.load(R.drawable.ic_search)
		.into(im_maskot);
    	
    	Button menubtn;
		menubtn = (Button)findViewById(R.id.txtTotalBadge);
	    menubtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogMenu();
				
			}});
        
        // Saved state takes priority over the intent, so the mode survives recreation such as
        // rotation.
        if(savedInstanceState != null) {
    		getcaption = savedInstanceState.getString("caption");
        }else {
        	Intent i = getIntent();
    		getcaption = i.getStringExtra("caption");
        }
        
        // Requires a non-null "caption" from the intent or saved state. The value "penyakit" hides
        // the symptom-collection button and badge and limits searches to the "penyakit" type.
        if(getcaption.equals("penyakit")) {
        	menubtn.setVisibility(View.GONE);
        	t_tampung.setVisibility(View.GONE);
        	cpsearch = "&type=penyakit";
        }else {
        	cpsearch = "";
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        SearchManager searchManager = (SearchManager)
                getSystemService(Context.SEARCH_SERVICE);
        // The searchable configuration is taken from this activity's own component, so the system
        // search settings in the manifest apply to this view.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        // Keeps the search field expanded instead of collapsing it to an icon.
        searchView.setIconifiedByDefault(false);
        
        SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextChange(String newText)
            {
            	System.out.println("on text chnge text: "+newText);
            	// The query is URL-encoded as UTF-8, so "sakit kepala" is sent as "sakit+kepala",
            	// followed by cpsearch, which adds "&type=penyakit" in disease mode.
            	try {
        			urlget = "http://"+ip+"pencarian.php?cari="+URLEncoder.encode(newText,"utf-8")+cpsearch;
        		} catch (Exception e) {
        			urlget = null;
        		}
            	
            	// An empty query resets the screen to its idle state: the result list, status
            	// label, no-result panel and connection panel are hidden and only the mascot
            	// shows.
            	if(newText.equals("")) {
            		l_detail_body.setVisibility(View.GONE);
            		load.setVisibility(View.GONE);
            		im_maskot.setVisibility(View.VISIBLE);
            		RelativeLayout rlx = (RelativeLayout)findViewById(R.id.rl1);
            		RelativeLayout rly = (RelativeLayout)findViewById(R.id.rl_koneksi);
            		rlx.setVisibility(View.GONE);
            		rly.setVisibility(View.GONE);
        		}else {
        			// Every text change starts its own LoadData. Each one hands its own results to the
        			// result fields and renders them when it finishes.
        			new LoadData().execute();
        		}
                
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query)
            {
            	System.out.println("on query submit: "+query);
            	try {
        			urlget = "http://"+ip+"pencarian.php?cari="+URLEncoder.encode(query,"utf-8")+cpsearch;
        		} catch (Exception e) {
        			urlget = null;
        		}
            	
            	if(query.equals("")) {
            		l_detail_body.setVisibility(View.GONE);
            		load.setVisibility(View.GONE);
            		im_maskot.setVisibility(View.VISIBLE);
            		RelativeLayout rlx = (RelativeLayout)findViewById(R.id.rl1);
            		RelativeLayout rly = (RelativeLayout)findViewById(R.id.rl_koneksi);
            		rlx.setVisibility(View.GONE);
            		rly.setVisibility(View.GONE);
        		}else {
            		new LoadData().execute();
        		}
            	return true;
            }
        };
        searchView.setOnQueryTextListener(textChangeListener);
        
        return super.onCreateOptionsMenu(menu);
    }
    
    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network getActiveNetworkInfo gives null and the result is false.
     */
    private boolean isConnectingToNetwork(){
        ConnectivityManager connectivityManager = 
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    
    /**
     * Called from LoadData.onPostExecute after a successful parse. Connectivity is checked again
     * here, so results that arrived are replaced by the offline panel if the network has dropped
     * since.
     */
    public void ShowResult(){
    	RelativeLayout rl = (RelativeLayout)findViewById(R.id.rl1);
    	// The list is looked up again because onPause and onStop set l_detail_body to null.
    	l_detail_body = (ListView)findViewById(R.id.listView1);
    	if (isConnectingToNetwork()) {
			rl2.setVisibility(View.GONE);
			l_detail_body.setVisibility(View.VISIBLE);
			
			// No entries, or a first caption of exactly "Tidak Ditemukan", means no results.
			if(this.caption.length == 0 || this.caption[0].equals("Tidak Ditemukan")) {
				load.setText("Hasil Tidak Ditemukan");
				load.setVisibility(View.GONE);
				rl.setVisibility(View.VISIBLE);
				l_detail_body.setVisibility(View.GONE);
				im_maskot.setVisibility(View.GONE);
			}else {
				load.setText("Hasil Pencarian ditemukan "+String.valueOf(this.banyak)+" yang sesuai.");
				rl.setVisibility(View.GONE);
				im_maskot.setVisibility(View.GONE);
				// txc is the same view as load. It is made visible here only when the first
				// caption contains a hyphen, and onPostExecute makes load visible afterwards in
				// every case.
				String[] array = this.caption[0].split("-");
				if(array.length > 1) {
            		TextView txc = (TextView)findViewById(R.id.textView1);
            		txc.setVisibility(View.VISIBLE);
				}
				l_detail_body.setVisibility(View.VISIBLE);
				// captions containing "]" are disease results, the rest are symptoms
				String[] arrayx = this.caption[0].split("]");
				if(arrayx.length > 1){
					l_detail_body.setAdapter(new HasilCariPenyakitAdapter(SearchActivity.this, id, this.caption, triage, content));
				}else {
					l_detail_body.setAdapter(new DetailBodyAdapter(SearchActivity.this, id, this.caption));
				}
		        l_detail_body.setClickable(true);
				l_detail_body.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						l_detail_body.getItemAtPosition(position);
						// position indexes the activity's result arrays. They were replaced
						// together just before this adapter was built, so they line up with its
						// rows.
						String idx = id[position], namax = caption[position], bodyx = bodypos[position];
						// Each row is checked on its own here. For "[P] Flu", array[1] is " Flu"
						// with its leading space, and that text is passed on as the caption.
						String[] array = caption[position].split("]");
						if(array.length > 1) {
							Intent i = new Intent(SearchActivity.this, DetailPenyakit.class);
			    			i.putExtra("id", idx);
			    			i.putExtra("caption", array[1]);
			    			i.putExtra("jalur", "");
			    			startActivity(i);
						}else {
							// The duplicate check matches on the symptom name, not the id, so two
							// results with the same name count as the same symptom.
							SQLiteDatabase db = myDbHelper.getReadableDatabase();
					        ceksedia = db.rawQuery( "SELECT * FROM tampung WHERE nama = ?", new String[]{namax} );
					        ceksedia.moveToFirst();
					        int ttl = ceksedia.getCount();
					        ceksedia.close();
					        // A matching name shows an alert and stores nothing.
					        if(ttl > 0) {
					        	final AlertDialog alertDialog = new AlertDialog.Builder(SearchActivity.this).create();
					        	alertDialog.setTitle("Oops");
					        	alertDialog.setMessage("Maaf, Gejala Yang Anda Pilih Sudah Ada di Kumpulan Gejala.");
					        	alertDialog.setIcon(R.drawable.icon);
							    alertDialog.setButton("Tutup", new DialogInterface.OnClickListener() { 
							    @Override
							    public void onClick(DialogInterface dialog, int which) {
							      dialog.dismiss();
							} }); 
							    alertDialog.show();
					        }else {
					        	// Values are inserted in table column order without a column list,
					        	// so tampung must have exactly three columns holding id, name and
					        	// body position in that order.
					        	String sql = "insert into tampung values(?,?,?)";
					        	db.execSQL(sql, new Object[]{idx, namax, bodyx});
					        	// The badge is updated first. DialogMenu then runs viewTampung
					        	// itself, so the viewTampung call after it queries and binds the
					        	// list a second time.
					        	totalTampung();
					        	DialogMenu();
					    		viewTampung();
					        }
							
						}
					}
		        });
			}
		} else {
			// Offline branch: only the connection panel is left visible, and load gets a hint text
			// while hidden.
			statusx.setText("Saat ini anda tidak terhubung ke internet.");
			rl2.setVisibility(View.VISIBLE);
			l_detail_body.setVisibility(View.GONE);
			rl.setVisibility(View.GONE);
			load.setVisibility(View.GONE);
			load.setText("Silahkan cek jaringan internet anda.");
			im_maskot.setVisibility(View.GONE);
		}
    }
    
    int tt_c = 0;
    /**
     * Counts the collected symptoms by selecting every tampung row and writes the count to the
     * badge. The local banyak shadows the field that holds the search result count.
     */
    private void totalTampung() {
    	SQLiteDatabase readableDatabase = myDbHelper.getReadableDatabase();
        try
        {
        	cursor = readableDatabase.rawQuery
                    ("SELECT * FROM tampung", null);
        	cursor.moveToFirst();
            String[] from = {"nama", "_id"};
            int[] to = {R.id.namaTampung, R.id.id_tampung};

            // create an adapter from the SimpleCursorAdapter
            adapter = new SimpleCursorAdapter(
                    SearchActivity.this,
                    R.layout.item_tampung_all,
                    cursor,
                    from,
                    to);
            int banyak = cursor.getCount();
            // Only the count is used, and viewTampung builds the adapter that is shown.
            cursor.close();
        	TextView total = (TextView)findViewById(R.id.textView3);
        	total.setText(String.valueOf(banyak));
        } catch(SQLException sqle)
        {

            // The SQLException is rethrown unchanged, so a database error still ends in the
            // caller.
            throw sqle;

        }
    }

    /**
     * Rebuilds the dialog's collected-symptom list and updates the badge, the empty state and the
     * click handlers. It needs dialog to be set, and it calls itself again after each delete to
     * refresh the list.
     */
    private void viewTampung() {
    	SQLiteDatabase readableDatabase = myDbHelper.getReadableDatabase();
        try
        {
            final SQLiteDatabase db = readableDatabase;
        	
        	// The previous list's cursor is closed before the new one replaces it.
        	if(cursor != null) {
        		cursor.close();
        	}
        	cursor = db.rawQuery
                    ("SELECT * FROM tampung", null);
        	cursor.moveToFirst();
            String[] from = {"nama", "_id"};
            int[] to = {R.id.namaTampung, R.id.id_tampung};

            // create an adapter from the SimpleCursorAdapter
            adapter = new SimpleCursorAdapter(
                    SearchActivity.this,
                    R.layout.item_tampung,
                    cursor,
                    from,
                    to);
            
            int banyak = cursor.getCount();
        	TextView t_tampungx = (TextView)findViewById(R.id.textView3);
        	TextView view1 = (TextView)dialog.findViewById(R.id.textView12),
    		view2 = (TextView)dialog.findViewById(R.id.textView14);
        	t_tampungx.setText(String.valueOf(banyak));
        	// tt_c keeps the latest collected count so the branch below can choose between the
        	// empty layout and the list with its check button.
        	tt_c = banyak;
        	
        	Button checkbtn = (Button)dialog.findViewById(R.id.button1);
        	RelativeLayout rlx = (RelativeLayout)dialog.findViewById(R.id.empty);
        	RelativeLayout rly = (RelativeLayout)dialog.findViewById(R.id.rl_menu);
        	TextView t_111 = (TextView)dialog.findViewById(R.id.textView111);
        	
        	// With zero rows the empty layout replaces the menu and the check button gets no new
        	// listener.
        	if(tt_c == 0) {
        		t_111.setVisibility(View.GONE);
        		rly.setVisibility(View.GONE);
        		rlx.setVisibility(View.VISIBLE);
    		}else { 
    			// The check button opens FrameActivity2 and is only wired when at least one
    			// symptom is collected.
    			checkbtn.setOnClickListener(new OnClickListener() {

            		@Override
            		public void onClick(View v) {
            			Intent intent = new Intent(SearchActivity.this, FrameActivity2.class);
            			startActivity(intent);
            			
            		}});
        		
				t_111.setVisibility(View.VISIBLE);
        		rly.setVisibility(View.VISIBLE);
        		rlx.setVisibility(View.GONE);
    		}
            gv = (ListView)dialog.findViewById(R.id.list_tampung);
            gv.setAdapter(adapter);
            // tapping a collected symptom removes it
            gv.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// For a cursor adapter, getItemAtPosition returns the shared cursor moved
						// to that row, so _id is read from the tapped row.
						Cursor cs= (Cursor) gv.getItemAtPosition(position);
						
						String sql = "delete from tampung where _id = ?";
						// The row is deleted by _id, and the recursive viewTampung call then
						// requeries, rebinds and re-registers these listeners.
						db.execSQL(sql, new Object[]{cs.getString(cs.getColumnIndexOrThrow("_id"))});
						
						viewTampung();
					}});
            

        } catch(SQLException sqle)
        {

            throw sqle;

        }
     }
    
	/**
	 * Builds a new translucent, titleless dialog on each call and shows it. The content view has
	 * to be set before viewTampung, which finds its views inside the dialog.
	 */
	protected void DialogMenu() {
		dialog = new Dialog(SearchActivity.this, android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog_tampung_pencarian);
		// The window animation style slides the popup in from the top when it opens.
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_PopUpMenu_SlideTop;
        viewTampung();
        final RelativeLayout rv2 = (RelativeLayout)dialog.findViewById(R.id.box_bw);
		final Animation am = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_in_top);
		rv2.startAnimation(am);
		Button linkKembali = (Button)dialog.findViewById(R.id.link_profil);
		linkKembali.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}});
		
		ImageButton btn_clean = (ImageButton)dialog.findViewById(R.id.button2);
		
		// Tapping the translucent background closes the popup and starts a fade on the box.
		RelativeLayout rv = (RelativeLayout)dialog.findViewById(R.id.bg_gp);
		rv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				final RelativeLayout rv2 = (RelativeLayout)dialog.findViewById(R.id.box_bw);
				Animation am = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out);
				rv2.startAnimation(am);
			}
		});
		
		// Clearing all symptoms asks for confirmation in a second dialog: bt_related only closes
		// it, while bt_ok deletes every tampung row and refreshes the list.
		btn_clean.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final Dialog dialogx = new Dialog(SearchActivity.this, android.R.style.Theme_Translucent);
				dialogx.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogx.setCancelable(true);
				dialogx.setContentView(R.layout.dialogdelete);
				
				dialogx.getWindow().getAttributes().windowAnimations = R.style.Animations_PopUpMenu_SlideTop;
				
				Button lat = (Button)dialogx.findViewById(R.id.bt_related),
						ok = (Button)dialogx.findViewById(R.id.bt_ok);
				TextView tit = (TextView)dialogx.findViewById(R.id.text_quest), view = (TextView)dialogx.findViewById(R.id.please);
				
				tit.setText("Apakah anda yakin akan menghapus semua kumpulan gejala ini?");
				
				lat.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogx.dismiss();
					}});
				
				ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						SQLiteDatabase db = myDbHelper.getReadableDatabase();
						String sql = "DELETE FROM tampung";
						// Deletes every row in one statement, and viewTampung then shows the empty
						// layout because the count is zero.
						db.execSQL(sql);
						
						viewTampung();
						dialogx.dismiss();
					}});
				
				dialogx.show();
			}
		});
						
		dialog.show();
		
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean retval = true;

		switch (item.getItemId()) {
	    
	    // The action-bar up button ends this activity and returns to the previous screen.
	    case android.R.id.home:
	    	finish();
	        
		    break;

	    default: 
	        retval = super.onOptionsItemSelected(item);
	    }

	    return retval;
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
    	// The result list's adapter is detached and the field set to null. onResume and ShowResult
    	// look the list up again.
    	if(l_detail_body != null)
        {        
    		l_detail_body.setAdapter(null);
    		l_detail_body = null;
        }
    	Debug.stopMethodTracing();
        super.onStop();

    }    

 

    @Override

    protected void onDestroy() {
    	if(l_detail_body != null)
        {        
    		l_detail_body.setAdapter(null);
    		l_detail_body = null;
        }
    	Debug.stopMethodTracing(); 
        super.onDestroy();

    }    

 

    @Override

    protected void onPause() {

    	if(l_detail_body != null)
        {        
    		l_detail_body.setAdapter(null);
    		l_detail_body = null;
        }
    	Debug.stopMethodTracing();
        super.onPause();

    }    

 

    @Override

    protected void onResume() {

        // Restores the list reference cleared in onPause or onStop, so the search callbacks can
        // use it again.
        if(l_detail_body == null)
        {        
        	l_detail_body = (ListView)findViewById(R.id.listView1);
        }
 
        super.onResume();

    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    // Saves the mode so onCreate can read it back when the activity is recreated.
    outState.putString("caption", getcaption);  

    super.onSaveInstanceState(outState);

    }
    
    /**
     * One task per query. It fetches and parses on a background thread and applies the results on
     * the main thread. Results are copied into the activity only when parsing succeeded.
     */
    public class LoadData extends AsyncTask<String, Void, Void> {
    	ArrayList<HashMap<String, Object>> mArrList;
    	// This search's own results. onPostExecute hands them to the activity, so the list shown and
    	// its click handler never read arrays that another search is still filling.
    	private JSONObject jObject = null;
    	String[] id = null, caption = null, bodypos = null, triage = null, content = null;
    	int banyak = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread before the fetch: the mascot is hidden and the progress bar
			// shown.
			im_maskot.setVisibility(View.GONE);
			pb.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				// jsonResult is an activity field that every running task writes. Only this task's
				// jObject carries its own parsed result.
				jsonResult = koneksijson.AmbilJSONUrl(urlget);
				jObject = new JSONObject(jsonResult);
				// The response must be an object with a "semuabodydetail" array. Each entry needs
				// the five string fields read below, or getString throws.
				JSONArray his = jObject.getJSONArray("semuabodydetail");
				id = new String[his.length()];
				caption = new String[his.length()];
				bodypos = new String[his.length()];
				triage = new String[his.length()];
				content = new String[his.length()];
				for (int i = 0; i < his.length(); i++) 
				{
					JSONObject Jasonobject = null;
					Jasonobject = his.getJSONObject(i);
					id[i] = Jasonobject.getString("id").toString();
					caption[i] = Jasonobject.getString("caption").toString();
					bodypos[i] = Jasonobject.getString("bodypos").toString();
					triage[i] = Jasonobject.getString("triage").toString();
					content[i] = Jasonobject.getString("content").toString();
				}
			// banyak is set only after every entry parsed. A JSONException anywhere sets jObject
			// to null, and onPostExecute then treats the whole search as failed.
			banyak = his.length();
			}
			catch(JSONException e) {
			e.printStackTrace();
			jObject = null;
			}

			  return null;
		}
		
		@Override
		protected void onPostExecute(Void unused){
			// Nothing is drawn if the activity is already closing.
			if(isFinishing()){
				return;
			}
			
			// A null jObject means the parse failed, and the server-error panel is shown in place
			// of results.
			if(jObject != null)
			{
				SearchActivity.this.id = id;
				SearchActivity.this.caption = caption;
				SearchActivity.this.bodypos = bodypos;
				SearchActivity.this.triage = triage;
				SearchActivity.this.content = content;
				SearchActivity.this.banyak = banyak;
				ShowResult();
			}else {
				System.out.println("unused "+unused);
				statusx.setText("Server tidak merespon.\nSilahkan cek koneksi internet anda.");
				rl2.setVisibility(View.VISIBLE);
				// The list is looked up again because onPause or onStop may have cleared the field
				// while the task ran.
				l_detail_body = (ListView)findViewById(R.id.listView1);
				l_detail_body.setVisibility(View.GONE);
				load.setVisibility(View.GONE);
				load.setText("Silahkan cek jaringan internet anda.");
				im_maskot.setVisibility(View.GONE);
			}
			// On both paths the progress bar is hidden and the load label made visible when the
			// task ends.
			pb.setVisibility(View.INVISIBLE);
			load.setVisibility(View.VISIBLE);
		}
		
		
    
    }
}

/*
 * Loads a list of categories from a JSON endpoint in the background, shows them in a ListView, and
 * opens FrameActivity3 for the tapped row. onCreate reads the server prefix from preferences and
 * calls loadfirst, which wires the views and starts LoadData; its onPostExecute shows either the
 * list through ShowResult or a retry panel that reruns loadfirst. Separately, rows of the local
 * tampung table drive a count badge and a dialog, built by DialogMenu and refreshed by
 * viewTampung, where rows can be removed one by one or all at once. onPause, onStop and onDestroy
 * detach the list adapters, and onResume reloads when the category list was detached.
 */
package com.dorrodor.apasakitku;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Debug;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dorrodor.adapter.AnimatedGifImageView;
import com.dorrodor.adapter.AnimatedGifImageView.TYPE;
import com.dorrodor.adapter.JSONParser;
import com.dorrodor.adapter.PenyakitCategoryAdapter;
import com.dorrodor.adapter.databasehelper2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PenyakitActivity extends Activity{

	ImageView bt1, bt2;
	TextView t1, t_5;
	TextView t_title;
	EditText e_cari;

	protected ListAdapter adapter;
	Dialog dialog,dialog2;
	databasehelper2 myDbHelper;
	protected Cursor cursor;

	ListView l_detail_artikel,lv;
	TextView status;
	TextView statusy;
	protected ListView gv;
	private AnimatedGifImageView animatedGifImageView;

	String urlget = null;

	/**
	 * Fetches the raw response text in LoadData.doInBackground.
	 */
	JSONParser koneksijson = new JSONParser();

	/**
	 * Also acts as the success flag: onPostExecute shows the list only when this is non-null, and
	 * the catch block resets it to null.
	 */
	private JSONObject jObject = null;
	private String jsonResult = null;

	/**
	 * Parallel category arrays, null until the first successful load and then replaced as a set by
	 * LoadData.
	 */
	String[] id = null;
	String[] caption = null;
	String[] total = null;

	public final int DIALOG_DOWNLOAD_JSON_PROGRESS = 0;
	RelativeLayout rl2;

	/**
	 * Holds the tampung row count as text, written by viewTampung.
	 */
	String totalgejalatampung = null;

	/**
	 * Set to the current instance in onCreate; a newer instance overwrites it.
	 */
	public static PenyakitActivity pa;
	ListView l_detail_body;

	String ip = null;
	public String sta = null;

	String[] idx = null;
	String[] title = null;
	String[] content = null;
	String[] gambar = null;
	String[] id2 = null;
	String[] title2 = null;
	String[] content2 = null;


	/**
	 * Decoded in loadfirst and set to null again in onPause, onStop and onDestroy.
	 */
	Bitmap bitmapp,bitmapw;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("logActivityLifeCycle","onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.penyakit_activity);
		
		// Must be set before loadfirst so the static reference is available while loading runs.
		pa = this;
		// If no ip has been saved, an empty string is returned.
		SharedPreferences setting = getSharedPreferences("app_setting", MODE_PRIVATE);
		ip = setting.getString("ip", "");

		loadfirst();


	}

	/**
	 * Sends a screen-view hit named s through the application's tracker. The cast requires the
	 * Application to be Analytics; a failed cast or any other exception is caught and printed, so
	 * analytics never interrupts the caller.
	 */
	private void analyticSend(String s){

		try {
			Tracker t = ((Analytics) this.getApplication()).getTracker(
					Analytics.TrackerName.APP_TRACKER);

			t.setScreenName(s);
			t.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {
			System.out.println("Error" + e.getMessage());
		}
	}

	/**
	 * Also called again from the retry panel, which creates a new helper, registers the listeners
	 * again and starts a new LoadData.
	 */
	public void loadfirst(){
		myDbHelper = new databasehelper2(this);
		// Runs after myDbHelper is created because it queries through it.
		totalTampung();
		ImageView menubtn = (ImageView) findViewById(R.id.imageView1);
		rl2 = (RelativeLayout) findViewById(R.id.rl_koneksi);
		lv = (ListView) findViewById(R.id.listcat);
		e_cari = (EditText) findViewById(R.id.txtCari);

		menubtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				DialogMenu();
			}
		});
		// Retry: hides the panel, shows the clock animation and hides the list, then repeats the
		// whole setup and load.
		rl2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				rl2.setVisibility(View.GONE);
				animatedGifImageView = (AnimatedGifImageView) findViewById(R.id.animatedGifImageView);
				animatedGifImageView.setAnimatedGif(R.drawable.clock,
						TYPE.AS_IS);
				animatedGifImageView.setVisibility(View.VISIBLE);

				lv.setVisibility(View.GONE);
				loadfirst();
			}
		});
		t_title = (TextView) findViewById(R.id.txtTitle);
		TextView t_tag = (TextView) findViewById(R.id.txtTag);
		status = (TextView) findViewById(R.id.txtStatus);

		TextView t1 = (TextView) findViewById(R.id.textView1);
		TextView t_5 = (TextView) findViewById(R.id.textView5);


		// Both stay hidden until LoadData finishes; onPostExecute then reveals one of them.
		rl2.setVisibility(View.GONE);
		lv.setVisibility(View.GONE);
		bitmapp = BitmapFactory.decodeResource(getResources(), R.drawable.bg_jk_p_active);
		bitmapw = BitmapFactory.decodeResource(getResources(), R.drawable.bg_jk_w_active);

		new LoadData().execute();
		e_cari.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// On ACTION_DOWN the search box opens SearchActivity instead of taking input;
				// returning false leaves the event unconsumed.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Intent i = new Intent(PenyakitActivity.this, SearchActivity.class);
					i.putExtra("caption", "penyakit");
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}
				return false;
			}
		});
	}

	/**
	 * Called only after a successful load, so id, caption and total are non-null and of equal
	 * length here.
	 */
	public void ShowResult() {


		rl2.setVisibility(View.GONE);
		lv.setVisibility(View.VISIBLE);
		l_detail_body = (ListView) findViewById(R.id.listcat);
		l_detail_body.setAdapter(new PenyakitCategoryAdapter(PenyakitActivity.this, id, caption, total));
		l_detail_body.setClickable(true);
		l_detail_body.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				Object o = l_detail_body.getItemAtPosition(arg2);

				// The adapter is built from the same arrays, so the clicked position indexes them
				// directly; for example, row 2 opens id[2] with caption[2].
				String id_artikel_detail = id[arg2];
				final String caption_detail = caption[arg2];
				analyticSend("Spesialis Dipilih :"+caption_detail);
				Intent i = new Intent(PenyakitActivity.this,
						FrameActivity3.class);
				i.putExtra("id", id_artikel_detail);
				i.putExtra("caption", caption_detail);
				startActivity(i);
			}

		});

	}
	/**
	 * Counts tampung rows to set the badge: 3 rows show "3", and 0 hides it. The cursor and
	 * adapter are stored in HomeActivity.ha's fields, so HomeActivity.ha must already be set or
	 * this throws.
	 */
	void totalTampung(){
		SQLiteDatabase db = myDbHelper.getReadableDatabase();
		/* Cek tampung */
		try {
			HomeActivity.ha.cursor = db.rawQuery("SELECT * FROM tampung",null);

			HomeActivity.ha.cursor.moveToFirst();
			HomeActivity.ha.adapter =  new SimpleCursorAdapter(this, R.layout.item_tampung_all, HomeActivity.ha.cursor,
					new String[] { "nama", "_id" }, new int[] { R.id.namaTampung, R.id.id_tampung });
			int count = HomeActivity.ha.cursor.getCount();
			TextView total = (TextView) findViewById(R.id.txtTotalBadge);

			if (count != 0){

				total.setVisibility(View.VISIBLE);
				total.setText(String.valueOf(count));}
			else{
				total.setVisibility(View.GONE);
			}

		}catch(SQLException sqle){
			// Rethrows unchanged, so a query failure propagates to loadfirst and onCreate.
			throw sqle;
		}
	}
	/**
	 * Requeries tampung and rebuilds the dialog's content. It reads views from dialog, so
	 * DialogMenu must have created it first. It runs again after every delete, so the button
	 * listeners are reset each time to match the current count.
	 */
	public void viewTampung(){
		final SQLiteDatabase db = myDbHelper.getReadableDatabase();
		/* Cek tampung */
		try {
			// Closed before it is replaced: the dialog's list gets the new cursor's adapter below.
			if (cursor != null) {
				cursor.close();
			}
			cursor = db.rawQuery("SELECT * FROM tampung",null);

			cursor.moveToFirst();
			adapter =  new SimpleCursorAdapter(this, R.layout.item_tampung_all, cursor,
					new String[] { "nama", "_id" }, new int[] { R.id.namaTampung, R.id.id_tampung });
			int count = cursor.getCount();
			TextView total = (TextView) findViewById (R.id.txtTotalBadge);
			// Only the badge text changes here; its visibility stays as totalTampung last set it.
			total.setText(String.valueOf(count));
			totalgejalatampung = String.valueOf(count);

			Button cekpenyakit = (Button) dialog.findViewById(R.id.button1);
			RelativeLayout rlv = (RelativeLayout) dialog.findViewById(R.id.empty);
			final TextView tj = (TextView) dialog.findViewById (R.id.textView14);
			final TextView desc_jum = (TextView) dialog.findViewById (R.id.textView2);
			Button bcari = (Button) dialog.findViewById (R.id.link_profil);
			Button clean = (Button) dialog.findViewById (R.id.button2);

			// With no rows, the empty view is shown, the clear button is hidden, and the check
			// button opens a notice dialog instead of DaftarPenyakit.
			if (count == 0){
				rlv.setVisibility(View.VISIBLE);
				clean.setVisibility(View.GONE);
				cekpenyakit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						final Dialog dialogx = new Dialog(PenyakitActivity.this,android.R.style.Theme_Translucent);
						dialogx.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialogx.setCancelable(true);
						dialogx.setContentView(R.layout.dialogstop);

						dialogx.getWindow().getAttributes().windowAnimations=R.style.Animations_PopUpMenu_SlideTop;

						Button lat = (Button) dialogx.findViewById (R.id.bt_related);
						TextView tit = (TextView) dialogx.findViewById (R.id.text_quest);
						TextView view = (TextView) dialogx.findViewById (R.id.please);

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
				rlv.setVisibility(View.GONE);
				clean.setVisibility(View.VISIBLE);
				// With rows present, the check button opens DaftarPenyakit.
				cekpenyakit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(PenyakitActivity.this, DaftarPenyakit.class);
						startActivity(i);
					}
				});
				clean.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						final Dialog dialogx = new Dialog(PenyakitActivity.this,android.R.style.Theme_Translucent);
						dialogx.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialogx.setCancelable(true);
						dialogx.setContentView(R.layout.dialogdelete);

						dialogx.getWindow().getAttributes().windowAnimations=R.style.Animations_PopUpMenu_SlideTop;

						Button lat = (Button) dialogx.findViewById (R.id.bt_related);
						Button ok = (Button) dialogx.findViewById(R.id.bt_ok);
						TextView tit = (TextView) dialogx.findViewById (R.id.text_quest);
						TextView view = (TextView) dialogx.findViewById (R.id.please);

						tit.setText("Apakah anda yakin akan menghapus semua kumpulan gejala ini?");
						lat.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialogx.dismiss();
							}
						});
						// Confirming deletes every tampung row, then viewTampung refreshes the
						// list, badge and buttons before the confirmation closes.
						ok.setOnClickListener(new OnClickListener() {
							@Override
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
			// The list is bound after the buttons are configured, with the adapter over the new
			// cursor.
			gv = (ListView) dialog.findViewById(R.id.list_tampung);
			gv.setAdapter(adapter);
			// Tapping an item removes that symptom from the list
			gv.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
										long arg3) {
					// For a SimpleCursorAdapter this returns the cursor already moved to the
					// tapped row.
					Cursor cs = (Cursor) gv.getItemAtPosition(arg2);
					// The row's _id is concatenated into the statement text, which deletes exactly
					// that row.
					String sql = "delete from tampung"+
							" where _id = " +
							cs.getString(cs.getColumnIndexOrThrow("_id"));
					// Uses the database handle captured when viewTampung ran.
					db.execSQL(sql);
					viewTampung();
				}
			});
		}catch(SQLException sqle){
			throw sqle;
		}
	}
	/**
	 * Builds a new dialog on every open and stores it in the field before viewTampung, which reads
	 * its views.
	 */
	public void DialogMenu(){
		dialog=new Dialog(PenyakitActivity.this,android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog_tampung);

		dialog.getWindow().getAttributes().windowAnimations=R.style.Animations_PopUpMenu_SlideLeft;

		viewTampung();

		Button linkKembali=(Button) dialog.findViewById (R.id.link_profil);

		linkKembali.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		// Tapping the translucent background also closes the dialog.
		RelativeLayout rv = (RelativeLayout) dialog.findViewById(R.id.bg_gp);
		rv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		dialog.show();




	}

	/**
	 * Detaches both list adapters and drops the references; the null l_detail_body is what makes
	 * onResume fetch again.
	 */
	private void releaseView() {
		if (gv != null) {
			gv.setAdapter(null);
			gv = null;
		}
		if (l_detail_body != null) {
			l_detail_body.setAdapter(null);
			l_detail_body = null;
		}
	}

	@Override
	protected void onStart() {
		Log.i("logActivityLifeCycle","onStart");
		super.onStart();
	}

	@Override
	protected void onRestart() {
		Log.i("logActivityLifeCycle","onRestart");
		super.onRestart();
	}
	@Override
	protected void onStop() {
		bitmapp = null;
		bitmapw = null;
		releaseView();
		Log.i("logActivityLifeCycle","onStop");
		Debug.stopMethodTracing();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		bitmapp = null;
		bitmapw = null;
		releaseView();
		Log.i("logActivityLifeCycle","onDestroy");
		Debug.stopMethodTracing();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		bitmapp = null;
		bitmapw = null;
		releaseView();
		Log.i("logActivityLifeCycle","onPause");
		Debug.stopMethodTracing();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// After onPause has released the list, this is null, so returning to the screen refetches
		// the categories.
		if(l_detail_body == null){
			new LoadData().execute();
		}
		// releaseView detached the symptom dialog's list too, so a dialog still shown gets it back.
		if (dialog != null && dialog.isShowing()) {
			viewTampung();
		}


		Log.i("logActivityLifeCycle","onResume");
		super.onResume();
	}
	/**
	 * Runs the network fetch and parsing in doInBackground; onPreExecute and onPostExecute update
	 * views on the main thread.
	 */
	public class LoadData extends AsyncTask<String, Void, Void> {


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the clock animation while loading; a successful load hides it again.
			animatedGifImageView = (AnimatedGifImageView) findViewById(R.id.animatedGifImageView);
			animatedGifImageView.setAnimatedGif(R.drawable.clock, TYPE.AS_IS);
			animatedGifImageView.setVisibility(View.VISIBLE);
		}


		@Override
		protected Void doInBackground(String... arg0) {

			try {
				jsonResult = koneksijson.AmbilJSONUrl("http://"+ip+"penyakit_category.php");
				jObject = new JSONObject(jsonResult);

				// Expects an object holding a "penyakitcategory" array whose items each have
				// string "id", "title" and "total"; a missing key raises JSONException.
				JSONArray history = jObject
						.getJSONArray("penyakitcategory");

				// These three arrays always share one length, and index i in each describes the
				// same category. ShowResult and the item click rely on that pairing, so they are
				// built here and stored in the fields only once complete.
				String[] id = new String[history.length()];
				String[] caption = new String[history.length()];
				String[] total = new String[history.length()];

				for (int iterator = 0; iterator < history.length(); iterator++) {

					id[iterator] = history.getJSONObject(
							iterator).getString("id").toString();
					caption[iterator] = history.getJSONObject(
							iterator).getString("title").toString();
					total[iterator] = history.getJSONObject(
							iterator).getString("total").toString();


				}
				// Published only after every item parsed, so a failure part-way keeps the previous
				// arrays.
				PenyakitActivity.this.id = id;
				PenyakitActivity.this.caption = caption;
				PenyakitActivity.this.total = total;
			} catch (JSONException jse) {
				// Any parse failure, including a response that is not JSON, leads to the retry
				// panel in onPostExecute.
				jse.printStackTrace();
				jObject = null;
			}


			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Skips all view updates once the activity is finishing.
			if (!(PenyakitActivity.this).isFinishing()) {
				if (jObject != null) {
					ShowResult();
					animatedGifImageView = (AnimatedGifImageView) findViewById(R.id.animatedGifImageView);
					animatedGifImageView.setAnimatedGif(R.drawable.clock, TYPE.AS_IS);
					animatedGifImageView.setVisibility(View.GONE);


				} else {

					// On failure, shows the connection message and the retry panel and hides the
					// list.
					status.setText("Server tidak merespon.\nSilahkan cek koneksi internet anda.");
					rl2.setVisibility(View.VISIBLE);
					l_detail_body = (ListView) findViewById(R.id.listcat);
					l_detail_body.setVisibility(View.GONE);

				}
			}
		}
	}
}

/*
 * Runs the home screen: a tappable body map built from four image maps (front and back for two
 * bodies), a search entry, a badge and a dialog listing the rows of the local tampung SQLite
 * table, a first-run welcome dialog and a background version check. onCreate resets several
 * SharedPreferences files and shows the welcome dialog unless its flag is set. It then binds the
 * image maps and calls loadfirst, which creates the database, counts the stored rows, wires the
 * buttons and shows the body map. The gender and pos fields together pick the visible map, and the
 * gender and rotate handlers update them and persist the body under kelamin/jk so showBodyAnatomy
 * can restore it. The tampung dialog is rebuilt by viewTampung after every deletion, and the same
 * unbindDrawables sweep runs on pause, stop and destroy.
 */
package com.dorrodor.apasakitku;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dorrodor.adapter.ArtikelAdapter;
import com.dorrodor.adapter.BodyMapAdapter;
import com.dorrodor.adapter.JSONParser;
import com.dorrodor.adapter.SwipeDetector;
import com.dorrodor.adapter.WelcomeAdapter;
import com.dorrodor.adapter.databasehelper2;
import com.dorrodor.library.ImageMap;
import com.dorrodor.library.OnReceiveListener;
import com.dorrodor.library.WVersionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends Activity {
	BodyMapAdapter customGridAdapter;
	private ProgressDialog mProgressDialog;
	public static final int DIALOG_DOWNLOAD_JSON_PROGRESS = 0;
	ArrayList<Item> gridArray = new ArrayList<Item>();
	final Context context = this;
	databasehelper2 myDbHelper;
	/**
	 * Cursor over the tampung table shared by totalTampung and viewTampung; totalTampung closes
	 * its own, while viewTampung keeps its cursor open as the adapter's data and closes the
	 * previous one on its next call.
	 */
	protected Cursor cursor;
	protected ListAdapter adapter;
	/**
	 * Row count of tampung as a string, refreshed by both totalTampung and viewTampung.
	 */
	String totalgejalatampung = null;
	public EditText e_search = null;
	JSONParser koneksijson = new JSONParser();
	/**
	 * Parallel arrays filled by LoadData: index i holds the id, title, content and gambar of entry
	 * i of the artikel array, and all four are allocated with the same length.
	 */
	String[] id = null;
	String[] title = null;
	String[] content = null;
	String[] gambar = null;
	String[] id2 = null;
	String[] title2 = null;
	String[] content2 = null;
	/**
	 * Written on the LoadData worker thread and read in onPostExecute and ShowResult; non-null
	 * means the response parsed as a JSON object.
	 */
	private JSONObject jObject = null;
	private String jsonResult = null;
	
	float x1 = 0, x2 = 0;
	float y1 = 0, y2 = 0;
	
	protected ListView gv;
	TextView status;
	TextView statusy;
	TextView t1;
	TextView t_5;
	ListView l_detail_artikel;
	ImageMap mImageMap;
	ImageMap mImageMapFemale;
	ImageMap mImageMapMaleBack;
	ImageMap mImageMapFemaleBack;
	Button btn_gejala_umum;
	Button btn_kulit;
	private LinearLayout mDotsLayout;
	/**
	 * Number of welcome pages and one dot TextView per page; mDotsText is static, so each
	 * DialogWelcome call replaces the array shared by all instances.
	 */
	private int mDotsCount = 0;
	static TextView[] mDotsText;
	Button btn_putar;
	Button btn_gender;
	Dialog dialog;
	Dialog dialog2;
	Dialog dialogx;
	RelativeLayout rl_bodymap;
	RelativeLayout rlobat;
	/**
	 * pos 0 means a front map is showing and 1 a back map; gender 0 means a map loaded with the
	 * male drawables (imageMap1 front, imageMap2 back) and 1 a female one (imageMap3 front,
	 * imageMap4 back). Together the two values select which map is visible.
	 */
	int pos = 0;
	int gender = 0;
	Handler handler = new Handler();
	/**
	 * Server prefix read from app_setting; LoadData places it between the scheme and artikel.php,
	 * so it must carry the host and any path up to a trailing slash. It is empty when never
	 * stored, and it is read only in onCreate, so a later change is seen only when the activity is
	 * created again.
	 */
	String ip = null;
	/**
	 * Public static reference to the most recently created instance, assigned at the start of
	 * onCreate.
	 */
	public static HomeActivity ha;

	@SuppressLint({ "ShowToast", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);
		ha = this;
		/************* IP CHECK *******************/
		SharedPreferences prefsip = getSharedPreferences("app_setting",
				Context.MODE_PRIVATE);
		ip = prefsip.getString("ip", "");

		
		/************* ASAL LOKASI ****************/
		SharedPreferences asalPrefs = getSharedPreferences("asal",
				Context.MODE_PRIVATE);
		// The asal, bmi, tidur and alarm preference files are overwritten every time this activity
		// is created, so values written there elsewhere are reset to these defaults.
		SharedPreferences.Editor asalEditor = asalPrefs.edit();
		asalEditor.putString("lokasi", "k_off");
		asalEditor.commit();
		
		/************* BULAN BMI ****************/
		SharedPreferences bmiPrefs = getSharedPreferences("bmi",
				Context.MODE_PRIVATE);
		Date now = new Date();
		// Date.getMonth is zero-based, so adding one stores 1 to 12; in March getMonth returns 2
		// and "3" is written.
		int bulanIni = now.getMonth()+1;
		SharedPreferences.Editor bmiEditor = bmiPrefs.edit();
		bmiEditor.putString("bulan", String.valueOf(bulanIni));
		bmiEditor.putString("status", "hasil");
		bmiEditor.commit();
		
		/************* BULAN TIDUR ****************/
		SharedPreferences tidurPrefs = getSharedPreferences("tidur",
				Context.MODE_PRIVATE);
		Date nowSleep = new Date();
		int bulanSleep = nowSleep.getMonth()+1;
		SharedPreferences.Editor tidurEditor = tidurPrefs.edit();
		tidurEditor.putString("bulan", String.valueOf(bulanSleep));
		tidurEditor.putString("status", "hasil");
		tidurEditor.commit();
		
		/************* Reset Prefs Alarm ****************/
		SharedPreferences sp = getSharedPreferences("alarm",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor uEditor = sp.edit();
		uEditor.putString("alarm", "0");
		uEditor.commit();
	
		/******************* welcome ***********************/
		SharedPreferences prefs = getSharedPreferences("welcome",
				Context.MODE_PRIVATE);
		// A missing key gives "", so the welcome dialog appears on first launch and keeps
		// appearing until its button writes "1"; closing it with back does not set the flag.
		String sts = prefs.getString("status", "");
		if (!sts.equals("1")) {
			DialogWelcome();
		}
		/***************************************************/

		mImageMap = (ImageMap) findViewById(R.id.imageMap1);
		mImageMapMaleBack = (ImageMap) findViewById(R.id.imageMap2);
		mImageMapFemale = (ImageMap) findViewById(R.id.imageMap3);
		mImageMapFemaleBack = (ImageMap) findViewById(R.id.imageMap4);
		mImageMap.setImageResource(R.drawable.malefullfront);
		mImageMapMaleBack.setImageResource(R.drawable.malefullback);
		mImageMapFemale.setImageResource(R.drawable.femalefullfront);
		mImageMapFemaleBack.setImageResource(R.drawable.femalefullback);

		loadfirst();

		// the thread always throws; its uncaught-exception handler runs the version check
		Thread t = new Thread(new adminThread());
		// The handler runs on the terminating worker thread, not on the UI thread.
		t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				checkVersion();

			}
		});
		t.start();

	}

	public class adminThread implements Runnable {

		@Override
		public void run() {
			throw new RuntimeException();
		}
	}
	
	/**
	 * Reports value as a screen view to the app tracker. The application object must be the
	 * Analytics class; a failed cast or any tracker exception is printed and swallowed, so the
	 * click handlers that call this carry on.
	 */
	private void analyticSend(String value){
		try { 
			Tracker t = ((Analytics) getApplication()).getTracker(Analytics.TrackerName.APP_TRACKER);
			t.setScreenName(value);
			t.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {
			System.out.println("Error" + e.getMessage());
		}
	}

	/**
	 * createDataBase must succeed before totalTampung queries tampung; an IOException is turned
	 * into an Error, which nothing here catches, so it propagates out of onCreate.
	 */
	public void loadfirst() {
		myDbHelper = new databasehelper2(this);
		try {
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}

		totalTampung();

		e_search = (EditText) findViewById(R.id.txtCariGejala);
		statusy = (TextView) findViewById(R.id.txtStatus);
		btn_gejala_umum = (Button) findViewById(R.id.btn_gejala_umum);
		btn_kulit = (Button) findViewById(R.id.btn_kulit);
		btn_putar = (Button) findViewById(R.id.btn_putar);
		btn_gender = (Button) findViewById(R.id.btn_gender);
		rl_bodymap = (RelativeLayout) findViewById(R.id.rl_body);
		// a left-to-right swipe on the body area opens the symptom basket
		rl_bodymap.setOnTouchListener(new SwipeDetector());

		// event klik button menu
		ImageView menubtn = (ImageView) findViewById(R.id.imageView1);
		menubtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DialogMenu();
				analyticSend("HomeActivity: Dialog Tampung Gejala");
			}

		});
		
		// event klik button menu pilih jk
		ImageButton menubtnjk = (ImageButton) findViewById(R.id.btnJk);
		menubtnjk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DialogWelcome();
				analyticSend("HomeActivity: Dialog Welcome Screen");
			}

		});

		// proses pencarian dari home activity
		ImageView btncari = (ImageView) findViewById(R.id.button1);
		btncari.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this,
						SearchActivity.class);
				// Passes whatever is currently typed in the search field as the caption.
				intent.putExtra("caption", e_search.getText().toString());
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);
				analyticSend("HomeActivity: Pencarian");
			}

		});
		
		// touch e_search
		e_search.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN opens SearchActivity, with a single space as caption; returning
				// false still lets the EditText process the touch itself.
				switch (event.getAction()) {
		        case MotionEvent.ACTION_DOWN: {
		        		Intent intent = new Intent(HomeActivity.this,SearchActivity.class);
						intent.putExtra("caption", " ");
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_left,
								R.anim.slide_out_left);
						analyticSend("HomeActivity: Pencarian");
		            break;
		        	}
			    } 
				return false;
			}
		});

		// Any exception while building the body map is discarded, so loadfirst returns normally
		// even if map setup stops partway.
		try {
			showBodyAnatomy();
		} catch (Exception e) {

		}

	}

	/**
	 * Shows the body map again from the stored kelamin choice, discarding exceptions the same way
	 * loadfirst does.
	 */
	public void bodyactive() {
		try {
			showBodyAnatomy();
		} catch (Exception e) {

		}
	}

	/**
	 * Hides the body map area; bodyactive makes it visible again through showBodyAnatomy.
	 */
	public void listactive() {
		rl_bodymap.setVisibility(RelativeLayout.GONE);

	}

	/**
	 * Restores the map from kelamin/jk: "p" selects gender 0 with imageMap1 shown, and any other
	 * value, including "" on first run, selects gender 1 with imageMap3 shown; pos always restarts
	 * at 0. It then binds the category, gender and rotate buttons, whose handlers move between the
	 * four maps and write jk back.
	 */
	public void showBodyAnatomy() {

		SharedPreferences prefs = getSharedPreferences("kelamin", MODE_PRIVATE);
		String jk = prefs.getString("jk", "");

		rl_bodymap.setVisibility(RelativeLayout.VISIBLE);
		if (jk.equals("p")) {
			gender = 0;
			btn_gender.setText("Wanita");
			pos = 0;
			btn_putar.setText("Belakang");
			btn_gender.setCompoundDrawablesWithIntrinsicBounds(R.drawable.female,
					0, 0, 0);
			btn_gender.setCompoundDrawablePadding(10);
			mImageMap.setVisibility(ImageMap.VISIBLE);
			mImageMapFemale.setVisibility(ImageMap.GONE);
			mImageMapMaleBack.setVisibility(ImageMap.GONE);
			mImageMapFemaleBack.setVisibility(ImageMap.GONE);

			// Set the handler for bubble clicks:
			mImageMap
					.addOnImageMapClickedHandler(new ImageMap.OnImageMapClickedHandler() {
						@Override
						public void onImageMapClicked(int id, ImageMap view) {

							// showBubble's second argument follows pos and its third follows
							// gender: 0,0 here, 0,1 on imageMap3, 1,1 on imageMap4 and 1,0 on
							// imageMap2.
							mImageMap.showBubble(id, 0, 0);
						}

						@Override
						public void onBubbleClicked(int id) {

						}
					});
		} else {
			gender = 1;
			btn_gender.setText("Pria");
			pos = 0;
			btn_putar.setText("Belakang");
			btn_gender.setCompoundDrawablesWithIntrinsicBounds(R.drawable.male,
					0, 0, 0);
			btn_gender.setCompoundDrawablePadding(10);
			mImageMapFemale.setVisibility(ImageMap.VISIBLE);
			mImageMap.setVisibility(ImageMap.GONE);
			mImageMapMaleBack.setVisibility(ImageMap.GONE);
			mImageMapFemaleBack.setVisibility(ImageMap.GONE);
			// Set the handler for bubble clicks for female

			mImageMapFemale
					.addOnImageMapClickedHandler(new ImageMap.OnImageMapClickedHandler() {
						@Override
						public void onImageMapClicked(int id, ImageMap view) {

							mImageMapFemale.showBubble(id, 0, 1);
						}

						@Override
						public void onBubbleClicked(int id) {

						}
					});

		}// akhir else
			// event klik gejala umum button

		btn_gejala_umum.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this,
						FrameActivity.class);
				// FrameActivity receives the category through the caption extra; the Kulit button
				// below sends "Kulit" the same way.
				intent.putExtra("caption", "Umum");
				startActivity(intent);
				analyticSend("HomeActivity: BodyMap Gejala Umum");
			}
		});

		btn_kulit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this,
						FrameActivity.class);
				intent.putExtra("caption", "Kulit");
				analyticSend("HomeActivity: BodyMap Kulit");
				startActivity(intent);
			}
		});

		// Switches body while keeping the side: from each (gender, pos) state the matching map of
		// the other body is shown, gender flips, and jk gets "w" when gender becomes 1 or "p" when
		// it becomes 0. Example: gender 1, pos 1 (imageMap4 visible) goes to imageMap2 with gender
		// 0 and jk "p".
		btn_gender.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				analyticSend("HomeActivity: BodyMap Change Gender");
				if (gender == 0 && pos == 0) {
					mImageMapFemale.setVisibility(ImageMap.VISIBLE);
					mImageMap.setVisibility(ImageMap.GONE);
					mImageMapMaleBack.setVisibility(ImageMap.GONE);
					mImageMapFemaleBack.setVisibility(ImageMap.GONE);
					gender = 1;
					btn_gender.setText("Pria");
					btn_gender.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.male, 0, 0, 0);
					btn_gender.setCompoundDrawablePadding(10);
					mImageMapFemale
							.addOnImageMapClickedHandler(new ImageMap.OnImageMapClickedHandler() {
								@Override
								public void onImageMapClicked(int id,
										ImageMap view) {

									mImageMapFemale.showBubble(id, 0, 1);
								}

								@Override
								public void onBubbleClicked(int id) {
								}
							});

					SharedPreferences login = getSharedPreferences("kelamin",
							MODE_PRIVATE);
					SharedPreferences.Editor uEditor = login.edit();
					uEditor.putString("jk", "w");
					uEditor.commit();

				} else if (gender == 1 && pos == 0) {
					mImageMap.setVisibility(ImageMap.VISIBLE);
					mImageMapFemale.setVisibility(ImageMap.GONE);
					mImageMapMaleBack.setVisibility(ImageMap.GONE);
					mImageMapFemaleBack.setVisibility(ImageMap.GONE);
					gender = 0;
					btn_gender.setText("Wanita");
					btn_gender.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.female, 0, 0, 0);
					btn_gender.setCompoundDrawablePadding(10);

					mImageMap
							.addOnImageMapClickedHandler(new ImageMap.OnImageMapClickedHandler() {
								@Override
								public void onImageMapClicked(int id,
										ImageMap view) {

									mImageMap.showBubble(id, 0, 0);
								}

								@Override
								public void onBubbleClicked(int id) {
								}
							});

					SharedPreferences login = getSharedPreferences("kelamin",
							MODE_PRIVATE);
					SharedPreferences.Editor uEditor = login.edit();
					uEditor.putString("jk", "p");
					uEditor.commit();

				} else if (gender == 0 && pos == 1) {
					mImageMapFemaleBack.setVisibility(ImageMap.VISIBLE);
					mImageMap.setVisibility(ImageMap.GONE);
					mImageMapMaleBack.setVisibility(ImageMap.GONE);
					mImageMapFemale.setVisibility(ImageMap.GONE);
					gender = 1;
					btn_gender.setText("Pria");
					btn_gender.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.male, 0, 0, 0);
					btn_gender.setCompoundDrawablePadding(10);
					mImageMapFemaleBack
							.addOnImageMapClickedHandler(new ImageMap.OnImageMapClickedHandler() {
								@Override
								public void onImageMapClicked(int id,
										ImageMap view) {

									mImageMapFemaleBack.showBubble(id, 1, 1);
								}

								@Override
								public void onBubbleClicked(int id) {
								}
							});

					SharedPreferences login = getSharedPreferences("kelamin",
							MODE_PRIVATE);
					SharedPreferences.Editor uEditor = login.edit();
					uEditor.putString("jk", "w");
					uEditor.commit();

				} else if (gender == 1 && pos == 1) {
					mImageMapMaleBack.setVisibility(ImageMap.VISIBLE);
					mImageMapFemale.setVisibility(ImageMap.GONE);
					mImageMap.setVisibility(ImageMap.GONE);
					mImageMapFemaleBack.setVisibility(ImageMap.GONE);
					gender = 0;
					btn_gender.setText("Wanita");
					btn_gender.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.female, 0, 0, 0);
					btn_gender.setCompoundDrawablePadding(10);
					mImageMapMaleBack
							.addOnImageMapClickedHandler(new ImageMap.OnImageMapClickedHandler() {
								@Override
								public void onImageMapClicked(int id,
										ImageMap view) {
									mImageMapMaleBack.showBubble(id, 1, 0);
								}

								@Override
								public void onBubbleClicked(int id) {
								}
							});

					SharedPreferences login = getSharedPreferences("kelamin",
							MODE_PRIVATE);
					SharedPreferences.Editor uEditor = login.edit();
					uEditor.putString("jk", "p");
					uEditor.commit();

				}

			}
		});

		// putar
		btn_putar.setOnClickListener(new View.OnClickListener() {
			// Turns the current body around: pos flips, the label changes between Depan and
			// Belakang, and jk is rewritten with the value for the unchanged gender ("p" for 0,
			// "w" for 1), so the stored body stays the same.
			public void onClick(View v) {
				analyticSend("HomeActivity: BodyMap Putar");
				if (pos == 0 && gender == 0) {

					mImageMap.setVisibility(ImageMap.GONE);
					mImageMapFemale.setVisibility(ImageMap.GONE);
					mImageMapMaleBack.setVisibility(ImageMap.VISIBLE);
					pos = 1;
					btn_putar.setText("Depan");
					mImageMapMaleBack
							.addOnImageMapClickedHandler(new ImageMap.OnImageMapClickedHandler() {
								@Override
								public void onImageMapClicked(int id,
										ImageMap view) {

									mImageMapMaleBack.showBubble(id, 1, 0);
								}

								@Override
								public void onBubbleClicked(int id) {

								}
							});

					SharedPreferences login = getSharedPreferences("kelamin",
							MODE_PRIVATE);
					SharedPreferences.Editor uEditor = login.edit();
					uEditor.putString("jk", "p");
					uEditor.commit();

				} else if (pos == 1 && gender == 0) {
					mImageMap.setVisibility(ImageMap.VISIBLE);
					mImageMapFemale.setVisibility(ImageMap.GONE);
					mImageMapMaleBack.setVisibility(ImageMap.GONE);
					pos = 0;
					btn_putar.setText("Belakang");

					mImageMap
							.addOnImageMapClickedHandler(new ImageMap.OnImageMapClickedHandler() {
								@Override
								public void onImageMapClicked(int id,
										ImageMap view) {

									mImageMap.showBubble(id, 0, 0);
								}

								@Override
								public void onBubbleClicked(int id) {
								}
							});

					SharedPreferences login = getSharedPreferences("kelamin",
							MODE_PRIVATE);
					SharedPreferences.Editor uEditor = login.edit();
					uEditor.putString("jk", "p");
					uEditor.commit();

				} else if (pos == 0 && gender == 1) {
					mImageMap.setVisibility(ImageMap.GONE);
					mImageMapFemale.setVisibility(ImageMap.GONE);
					mImageMapMaleBack.setVisibility(ImageMap.GONE);
					mImageMapFemaleBack.setVisibility(ImageMap.VISIBLE);
					pos = 1;
					btn_putar.setText("Depan");
					mImageMapFemaleBack
							.addOnImageMapClickedHandler(new ImageMap.OnImageMapClickedHandler() {
								@Override
								public void onImageMapClicked(int id,
										ImageMap view) {

									mImageMapFemaleBack.showBubble(id, 1, 1);
								}

								@Override
								public void onBubbleClicked(int id) {

								}
							});
					SharedPreferences login = getSharedPreferences("kelamin",
							MODE_PRIVATE);
					SharedPreferences.Editor uEditor = login.edit();
					uEditor.putString("jk", "w");
					uEditor.commit();

				} else if (pos == 1 && gender == 1) {

					mImageMapFemale.setVisibility(ImageMap.VISIBLE);
					mImageMap.setVisibility(ImageMap.GONE);
					mImageMapMaleBack.setVisibility(ImageMap.GONE);
					mImageMapFemaleBack.setVisibility(ImageMap.GONE);
					pos = 0;
					btn_putar.setText("Belakang");
					mImageMapFemale
							.addOnImageMapClickedHandler(new ImageMap.OnImageMapClickedHandler() {
								@Override
								public void onImageMapClicked(int id,
										ImageMap view) {

									mImageMapFemale.showBubble(id, 0, 1);
								}

								@Override
								public void onBubbleClicked(int id) {
								}
							});
					SharedPreferences login = getSharedPreferences("kelamin",
							MODE_PRIVATE);
					SharedPreferences.Editor uEditor = login.edit();
					uEditor.putString("jk", "w");
					uEditor.commit();

				}

			}
		});

	}// akhir bodyanatomy

	/*
	 * Ambil artikel Terkini
	 */
	private boolean isConnectingToNetwork() {
		// getActiveNetworkInfo returns null when no network is active, which is why the null check
		// comes before isConnected.
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();

		if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
			return true;
		}

		return false;
	}

	/**
	 * Shows the parsed list only when a network is active at display time and jObject is set;
	 * otherwise it writes a message into status and hides the list. status and l_detail_artikel
	 * must be bound before this runs.
	 */
	public void ShowResult() {
		if (isConnectingToNetwork()) {
			if (jObject != null) {

				l_detail_artikel.setVisibility(ListView.VISIBLE);
				l_detail_artikel.setAdapter(new ArtikelAdapter(this, id, title,
						content, gambar));

			} else {
				status.setText("Server tidak merespon.\nSilahkan cek koneksi internet anda.");
				l_detail_artikel.setVisibility(ListView.GONE);
			}
		} else {
			status.setText("Saat ini anda tidak terhubung ke internet.");
			l_detail_artikel.setVisibility(ListView.GONE);
		}
	}

	/**
	 * Fetches artikel.php from the ip prefix on a worker thread, parses it into the four arrays
	 * and shows them through ShowResult. dialog2 must already hold a layout with progressBar1
	 * before execute, since onPreExecute and onPostExecute both look it up.
	 */
	public class LoadData extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ProgressBar prog = (ProgressBar) dialog2
					.findViewById(R.id.progressBar1);
			prog.setVisibility(ProgressBar.VISIBLE);
		}

		@Override
		protected Void doInBackground(String... params) {

			try {
				jsonResult = koneksijson
						.AmbilJSONUrl("http://" + ip + "artikel.php");
				// jObject is assigned before the array is read, and onPostExecute and
				// ShowResult treat a non-null object as a successful load. Only JSONException is
				// caught here.
				jObject = new JSONObject(jsonResult);
				// Each element of artikel must have id, title, content and gambar; getString
				// throws JSONException for a missing key, which ends the loop at that element.
				JSONArray history = jObject.getJSONArray("artikel");

				id = new String[history.length()];
				title = new String[history.length()];
				content = new String[history.length()];
				gambar = new String[history.length()];

				for (int i = 0; i < history.length(); i++) {

					id[i] = history.getJSONObject(i).getString("id").toString();

					title[i] = history.getJSONObject(i).getString("title")
							.toString();

					content[i] = history.getJSONObject(i).getString("content")
							.toString();

					gambar[i] = history.getJSONObject(i).getString("gambar")
							.toString();

				}
			} catch (JSONException e) {
				e.printStackTrace();

			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			// The UI is touched only while the activity is not finishing and the response parsed;
			// otherwise nothing changes here.
			if (!HomeActivity.this.isFinishing() && (jObject != null)) {
				ShowResult();
				ProgressBar prog = (ProgressBar) dialog2
						.findViewById(R.id.progressBar1);
				prog.setVisibility(ProgressBar.GONE);
			}
		}
	}

	// buat view total gejala tampung
	public void viewTampung() {
		
		// Rebuilds the tampung list inside dialog, so dialog must already have dialog_tampung as
		// its content, which DialogMenu sets up first. It calls itself after each delete to
		// refresh the count, the list and which buttons show.
		SQLiteDatabase db = myDbHelper.getReadableDatabase();
		try {

			// The previous list's cursor is closed before the new one replaces it.
			if (cursor != null) {
				cursor.close();
			}
			// SimpleCursorAdapter needs an _id column, so the table must have one; the cursor
			// stays open because the adapter reads from it while the list is shown.
			cursor = db.rawQuery("SELECT * FROM tampung", null);
			cursor.moveToFirst();

			adapter = new SimpleCursorAdapter(this, R.layout.item_tampung_all,
					cursor, new String[] { "nama", "_id" }, new int[] {
							R.id.namaTampung, R.id.id_tampung });
			
			
			// The count feeds the badge and the stored string, and decides below which controls
			// the dialog shows.
			int count = cursor.getCount();
			TextView total = (TextView) findViewById(R.id.txtTotalBadge);
			total.setText(String.valueOf(count));
			totalgejalatampung = String.valueOf(count);
			Button cekpenyakit = (Button) dialog.findViewById(R.id.button1);
			final RelativeLayout rlv = (RelativeLayout) dialog
					.findViewById(R.id.empty);
			TextView view1 = (TextView) dialog.findViewById(R.id.textView14);
			TextView view2 = (TextView) dialog.findViewById(R.id.textView2);
			
			Button button = (Button) dialog.findViewById(R.id.link_profil);
			final Button clean = (Button) dialog.findViewById(R.id.button2);

			// With no rows the empty notice shows, the clear button hides and the check button
			// only opens a warning dialog; with rows the check button opens FrameActivity2
			// instead. Example: deleting the last row reruns this method with count 0, which
			// switches the dialog to the empty state.
			if (count == 0) {// jika kosong ... tampilkan peringatan
				rlv.setVisibility(RelativeLayout.VISIBLE);
				clean.setVisibility(Button.GONE);
				cekpenyakit.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						final Dialog dialogx = new Dialog(HomeActivity.this,
								android.R.style.Theme_Translucent);
						dialogx.requestWindowFeature(dialogx.getWindow().FEATURE_NO_TITLE);
						dialogx.setCancelable(true);
						dialogx.setContentView(R.layout.dialogstop);
						dialogx.getWindow().getAttributes().windowAnimations = R.style.Animations_PopUpMenu_SlideTop;
						Button lat = (Button) dialogx
								.findViewById(R.id.bt_related);
						TextView tit = (TextView) dialogx
								.findViewById(R.id.text_quest);
						TextView view = (TextView) dialogx
								.findViewById(R.id.please);

						tit.setText("Anda tidak dapat melakukan aksi ini dikarenakan daftar gejala anda masih kosong.");
						/* TOMBOL KEMBALI */
						lat.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialogx.dismiss();
							}
						});

						dialogx.show();

					}

				});

			}// akhir total = 0
			else {
				rlv.setVisibility(RelativeLayout.GONE);
				clean.setVisibility(Button.VISIBLE);
				cekpenyakit.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(HomeActivity.this,
								FrameActivity2.class);
						startActivity(intent);

					}

				});
				
				// case kosongin kumpulan gejala
				clean.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						final Dialog dialogx = new Dialog(HomeActivity.this,
								android.R.style.Theme_Translucent);
						dialogx.requestWindowFeature(dialogx.getWindow().FEATURE_NO_TITLE);
						dialogx.setCancelable(true);
						dialogx.setContentView(R.layout.dialogdelete);
						dialogx.getWindow().getAttributes().windowAnimations = R.style.Animations_PopUpMenu_SlideTop;
						Button lat = (Button) dialogx
								.findViewById(R.id.bt_related);
						Button ok = (Button) dialogx.findViewById(R.id.bt_ok);
						TextView tit = (TextView) dialogx
								.findViewById(R.id.text_quest);
						TextView view = (TextView) dialogx
								.findViewById(R.id.please);

						tit.setText("Apakah anda yakin akan menghapus semua kumpulan gejala ini?");
						/* TOMBOL KEMBALI */
						lat.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialogx.dismiss();
							}
						});
						
						/* TOMBOL HAPUS */
						ok.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								SQLiteDatabase db = myDbHelper
										.getReadableDatabase();
								String sql = "DELETE FROM tampung";
								// Deletes every row, then viewTampung reruns and, with count 0,
								// switches the dialog to the empty state.
								db.execSQL(sql);
								viewTampung();
								dialogx.dismiss();
							}
						});

						dialogx.show();

					}

				});
				
				
			}

			// listview dialog
			gv = (ListView) dialog.findViewById(R.id.list_tampung);
			gv.setAdapter(adapter);

			// end listview dialog

			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					
						// Tapping an item deletes its row: the adapter returns the cursor moved to
						// that position, its _id selects the row, and the list is rebuilt.
						Cursor cs = (Cursor) gv.getItemAtPosition(position);
						String sql = "delete from tampung where _id = "+cs.getString(cs.getColumnIndexOrThrow("_id"));
						db.execSQL(sql);
						viewTampung();	
					

				}

			});

		} catch (SQLException sqle) {
			throw sqle;
		}
	}

	/**
	 * Sets the badge from the tampung row count, hiding it when the count is 0.
	 */
	void totalTampung() {
		SQLiteDatabase db = myDbHelper.getReadableDatabase();
		try {
			cursor = db.rawQuery("SELECT * FROM tampung", null);
			cursor.moveToFirst();

			adapter = new SimpleCursorAdapter(this, R.layout.item_tampung_all,
					cursor, new String[] { "nama", "_id" }, new int[] {
							R.id.namaTampung, R.id.id_tampung });

			int count = cursor.getCount();
			// Only the count is used, and viewTampung builds the adapter that is shown.
			cursor.close();
			totalgejalatampung = String.valueOf(count);
			TextView total = (TextView) findViewById(R.id.txtTotalBadge);
			if (count != 0) {
				total.setVisibility(TextView.VISIBLE);
				total.setText(String.valueOf(count));
			} else {
				total.setVisibility(TextView.GONE);
			}
		} catch (SQLException sqle) {
			throw sqle;
		}
	}


	/*************** Begin Dialog Menu ********************/

	public void DialogMenu() {
		// The content must be set before viewTampung, which looks up the list, buttons and empty
		// notice inside this dialog. The field is replaced on each call, and tapping link_profil
		// or the bg_gp background dismisses it.
		dialog = new Dialog(HomeActivity.this, android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog_tampung);
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_PopUpMenu_SlideLeft;

		viewTampung();

		Button linkKembali = (Button) dialog.findViewById(R.id.link_profil);
		linkKembali.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}

		});

		RelativeLayout rv = (RelativeLayout) dialog.findViewById(R.id.bg_gp);
		rv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		

		dialog.show();

	}

	public void DialogNoFiture() {

		// Shows the dialogoops layout in the dialogx field; its later button dismisses it.
		dialogx = new Dialog(HomeActivity.this, android.R.style.Theme_Translucent);
		dialogx.requestWindowFeature(dialogx.getWindow().FEATURE_NO_TITLE);
		dialogx.setCancelable(true);
		dialogx.setContentView(R.layout.dialogoops);
		dialogx.getWindow().getAttributes().windowAnimations = R.style.Animations_PopUpMenu_SlideTop;
		Button lat = (Button) dialogx.findViewById(R.id.later);
		TextView view1 = (TextView) dialogx.findViewById(R.id.text_quest);
		TextView view2 = (TextView) dialogx.findViewById(R.id.please);

		lat.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialogx.dismiss();
			}
		});

		dialogx.show();

	}

	/******************************* Welcome Tutorial ******************************/
	public void DialogWelcome() {
		// A local dialog, separate from the dialogx field. One dot per adapter item is added to
		// image_count, and every dot starts in the default colour.
		final Dialog dialogx = new Dialog(HomeActivity.this, android.R.style.Theme_Translucent);
		dialogx.requestWindowFeature(dialogx.getWindow().FEATURE_NO_TITLE);
		dialogx.setCancelable(true);
		dialogx.setContentView(R.layout.dialog_welcome);

		Gallery gallery = (Gallery) dialogx.findViewById(R.id.tutorial);
		Button b_1 = (Button) dialogx.findViewById(R.id.button1);
		gallery.setAdapter(new WelcomeAdapter(this));

		mDotsLayout = (LinearLayout) dialogx.findViewById(R.id.image_count);
		mDotsCount = gallery.getAdapter().getCount(); // Find total number of
														// items in gallery
		mDotsText = new TextView[mDotsCount]; // create object of text dots

		for (int i = 0; i < mDotsCount; i++) {
			mDotsText[i] = new TextView(HomeActivity.this); // create 1 TextView
															// ie dot
			mDotsText[i].setText("."); // set dot text
			mDotsText[i].setTextSize(45); // text size
			mDotsText[i].setTextColor(Color.parseColor("#cccccc")); // Default
																	// not
																	// highlighted
			mDotsLayout.addView(mDotsText[i]); // Add to the LinearLayout
		}

		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> adapterView, View view,
					int pos, long l) {

				// Example: with four pages and position 2 selected, dots 0, 1 and 3 are reset and
				// dot 2 takes the highlight colour; pos here is the gallery position parameter,
				// which hides the field of the same name.
				for (int i = 0; i < mDotsCount; i++) {

					mDotsText[i].setTextColor(Color.parseColor("#cccccc")); // Set
																			// all
																			// dots
																			// to
																			// Grey
				}

				mDotsText[pos].setTextColor(Color.parseColor("#30c4a6")); // Now
																			// highlight
																			// the
																			// dot
																			// of
																			// the
																			// selected
																			// item
			}

			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		/* TOMBOL KEMBALI */
		b_1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Only this button writes welcome/status = "1", which onCreate checks to skip the
				// dialog on later launches.
				dialogx.dismiss();
				SharedPreferences login = getSharedPreferences("welcome",
						MODE_PRIVATE);
				SharedPreferences.Editor uEditor = login.edit();
				uEditor.putString("status", "1");
				uEditor.commit();
			}
		});

		dialogx.show();
	}

	/*********************** Check Update *************************/

	private void checkVersion() {

		// Runs from the uncaught-exception handler set in onCreate. The version file location, the
		// button labels and the reminder timer are configured before checkVersion starts the
		// check.
		WVersionManager versionManager = new WVersionManager(this);

		versionManager
				.setVersionContentUrl("http://updates.example/android/checkandroidversion.txt");

		versionManager.setUpdateNowLabel("Update");
		versionManager.setRemindMeLaterLabel("Ingatkan Nanti");
		versionManager.setIgnoreThisVersionLabel("Abaikan");

		// it need int type param.
		versionManager.setReminderTimer(Integer.valueOf("1"));

		versionManager.setOnReceiveListener(new OnReceiveListener() {

			@Override
			public boolean onReceive(int status, String message) {
				// Cancel dialog
				if (mProgressDialog != null) {
					// mProgressDialog is cancelled only if one exists, and the listener returns
					// true whatever status arrives.
					mProgressDialog.cancel();
				}

				return true;
			}

		});

		// call this method to begin version check.
		versionManager.checkVersion();

	}

	/*********************** End Check Update *************************/
	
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
		
		// Every one of these ids must exist in the layout, since unbindDrawables dereferences the
		// view without a null check.
		unbindDrawables(findViewById(R.id.txtCariGejala));
		unbindDrawables(findViewById(R.id.button1));
		unbindDrawables(findViewById(R.id.imageView1));
		unbindDrawables(findViewById(R.id.btnJk));
		unbindDrawables(findViewById(R.id.imageMap1));
		unbindDrawables(findViewById(R.id.imageMap2));
		unbindDrawables(findViewById(R.id.imageMap3));
		unbindDrawables(findViewById(R.id.imageMap4));
		unbindDrawables(findViewById(R.id.btn_putar));
		unbindDrawables(findViewById(R.id.btn_gender));
		Debug.stopMethodTracing();
		super.onStop();
		
	}

	@Override
	protected void onDestroy() {
		
		unbindDrawables(findViewById(R.id.txtCariGejala));
		unbindDrawables(findViewById(R.id.button1));
		unbindDrawables(findViewById(R.id.imageView1));
		unbindDrawables(findViewById(R.id.btnJk));
		unbindDrawables(findViewById(R.id.imageMap1));
		unbindDrawables(findViewById(R.id.imageMap2));
		unbindDrawables(findViewById(R.id.imageMap3));
		unbindDrawables(findViewById(R.id.imageMap4));
		unbindDrawables(findViewById(R.id.btn_putar));
		unbindDrawables(findViewById(R.id.btn_gender));
		Debug.stopMethodTracing();
		super.onDestroy();
		
	}

	@Override
	protected void onPause() {
		// The same sweep runs in onPause, onStop and onDestroy, so one shutdown can run it three
		// times; a repeat finds the callbacks already cleared and the groups already empty.
		unbindDrawables(findViewById(R.id.txtCariGejala));
		unbindDrawables(findViewById(R.id.button1));
		unbindDrawables(findViewById(R.id.imageView1));
		unbindDrawables(findViewById(R.id.btnJk));
		unbindDrawables(findViewById(R.id.imageMap1));
		unbindDrawables(findViewById(R.id.imageMap2));
		unbindDrawables(findViewById(R.id.imageMap3));
		unbindDrawables(findViewById(R.id.imageMap4));
		unbindDrawables(findViewById(R.id.btn_putar));
		unbindDrawables(findViewById(R.id.btn_gender));
		Debug.stopMethodTracing();
		super.onPause();
		
	}

	@Override
	protected void onResume() {
		super.onResume();	
		
	}

	/**
	 * Recursively clears each background's callback so the drawable no longer holds a reference to
	 * its view, visiting a ViewGroup's children before removeAllViews detaches them.
	 */
	private void unbindDrawables(View view) {
	    if (view.getBackground() != null) {
	        view.getBackground().setCallback(null);
	    }
	    if (view instanceof ViewGroup) {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	        ((ViewGroup) view).removeAllViews();
	    }
	}
}

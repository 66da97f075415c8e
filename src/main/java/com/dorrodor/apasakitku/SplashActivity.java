/*
 * Lets the user pick one of two gender buttons and opens MainActivity with that choice. The choice
 * is saved in the "kelamin" preferences under "jk" as "p" or "w", and the same value goes into the
 * intent extra. onCreate also writes a server address into the "app_setting" preferences under
 * "ip". It then loads the splash image with Picasso and highlights the button that matches any
 * stored choice. Each click sends an analytics screen view, saves the choice, starts MainActivity
 * and finishes this activity. onPause, onStop and onDestroy each null the view fields and release
 * the drawables of four named views.
 */
package com.dorrodor.apasakitku;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Debug;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

/**
 * Class untuk memilih button jenis kelamin
 */
public class SplashActivity extends Activity {
	/**
	 * Static handle to the current instance, set in onCreate and cleared in onDestroy, so other
	 * code can reach this activity while it lives.
	 */
	public static SplashActivity sa;
	ImageButton menubtn;
	ImageButton menubtn2;
	String jk=null;
	TextView tx=null;
	TextView tx2=null;
	TextView tx3=null;
	SharedPreferences prefs=null;
	SharedPreferences login=null;
	SharedPreferences ipshared=null;
	
	ImageView im_splash;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		sa=this;
		
		// Runs on every launch and overwrites any earlier "ip" value with commit, so it is stored
		// before either button can be clicked.
		ipshared = getSharedPreferences("app_setting", MODE_PRIVATE);
		SharedPreferences.Editor uEditor = ipshared.edit();
		uEditor.putString("ip", "clinic.example/android/");
		uEditor.commit();
		
		tx=(TextView)findViewById(R.id.txtApp);
		tx2=(TextView)findViewById(R.id.txtWelcome);
		tx3=(TextView)findViewById(R.id.txtAsk);
		
		im_splash=(ImageView)findViewById(R.id.im_splash);
		Picasso.with(SplashActivity.this).load(R.drawable.splash_screen).fit().into(im_splash);
		
		menubtn = (ImageButton) findViewById(R.id.btn_pria);
		menubtn2 = (ImageButton) findViewById(R.id.btn_wanita);

		prefs = getSharedPreferences("kelamin", MODE_PRIVATE);
		// With no stored choice the default "" matches neither branch below, so on first launch no
		// button is highlighted.
		jk = prefs.getString("jk", "");
		
		if(jk.equals("p")){
			menubtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_jk_press));			
		}else if(jk.equals("w")){
			menubtn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_jk_press));			
		}
		
		
		menubtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				analyticSend("Splash Screen | Pria");
				Intent i = new Intent(SplashActivity.this, MainActivity.class);
				i.putExtra("jk", "p");
				
				// reset shared preferences kelamin and set it to pria
				login = getSharedPreferences("kelamin", MODE_PRIVATE);
				// Overwriting "jk" here means the next launch highlights this button in onCreate.
				SharedPreferences.Editor uEditor = login.edit();
				uEditor.putString("jk", "p");
				uEditor.commit();

				// Finishing right after startActivity takes the splash off the back stack, so Back
				// from MainActivity does not return here.
				startActivity(i);	
				finish();

			}

		});

		menubtn2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				analyticSend("Splash Screen | Wanita");
				Intent i = new Intent(SplashActivity.this, MainActivity.class);
				i.putExtra("jk", "w");
				
				// reset shared preferences kelamin and set it to wanita
				login = getSharedPreferences("kelamin", MODE_PRIVATE);
				SharedPreferences.Editor uEditor = login.edit();
				uEditor.putString("jk", "w");
				uEditor.commit();

				startActivity(i);	
				finish();

			}
		});

	}
	
	/*
	 * send analitick info
	 */
	private void analyticSend(String value){
		// Any exception, including a failed cast of the application object to Analytics, is caught
		// and printed, so a failed hit never stops the click from navigating.
		try {

			Tracker t = ((Analytics) getApplication()).getTracker(Analytics.TrackerName.APP_TRACKER);
			t.setScreenName(value);
			t.send(new HitBuilders.AppViewBuilder().build());

		} catch (Exception e) {
			System.out.println("Error"+e.getMessage());
		}
	}
	//destroy UI
	private void unbindDrawables(View view) {
		
		// Clears the background's callback so the drawable stops pointing at the view, then
		// recurses depth-first into a ViewGroup's children before removing them; plain buttons and
		// images only get the first step.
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
	
	@Override
	protected void onStart() {
	
		super.onStart();
		
		
	}
	
	@Override
	protected void onResume() {
	
		super.onResume();
		
		
	}
	
	@Override
	  protected void onPause() {
		menubtn=null;
		menubtn2=null;
		im_splash=null;
		
		
			// The fields were nulled above, but findViewById looks the views up again in the
			// content view, so these calls still reach them.
			unbindDrawables(findViewById(R.id.im_splash));
			unbindDrawables(findViewById(R.id.imgLogo));
			unbindDrawables(findViewById(R.id.btn_pria));
			unbindDrawables(findViewById(R.id.btn_wanita));
		   	 	
		  
	
	   	System.gc();
	   	android.os.Debug.stopMethodTracing();

	    Log.i("logActivityLifeCycle", "onPause");
	    super.onPause();
	  }
	
	@Override
	  protected void onStop() {
		menubtn=null;
		menubtn2=null;
		im_splash=null;
		
		
		
			unbindDrawables(findViewById(R.id.im_splash));
			unbindDrawables(findViewById(R.id.imgLogo));
			unbindDrawables(findViewById(R.id.btn_pria));
			unbindDrawables(findViewById(R.id.btn_wanita));
	   	 	
		
	   	
	   	
	   
		 System.gc();
		 android.os.Debug.stopMethodTracing();
	    Log.i("logActivityLifeCycle", "onStop");
	    super.onStop();
	  }
	
	@Override
	  protected void onDestroy() {
		// Clearing the static reference here keeps it from holding the destroyed activity.
		sa=null;
		menubtn=null;
		menubtn2=null;
		im_splash=null;
		
			unbindDrawables(findViewById(R.id.im_splash));
			unbindDrawables(findViewById(R.id.imgLogo));
			unbindDrawables(findViewById(R.id.btn_pria));
			unbindDrawables(findViewById(R.id.btn_wanita));
		   	 	
		
	
		System.gc();
		 finish();
		 android.os.Debug.stopMethodTracing();
		 
		 
	    Log.i("logActivityLifeCycle", "onDestroy");
	    super.onDestroy();
	  }

}

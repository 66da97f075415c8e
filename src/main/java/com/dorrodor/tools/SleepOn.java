/*
 * Times one sleep session, from the moment the activity is created until the user presses the wake
 * button. If the shared "alarm" preference is "1", onCreate schedules the Alarm service through
 * AlarmManager for the saved hour and minute. The wake handler stops the timer, cancels that alarm
 * and the sound, and stores the elapsed time in the sleep table with today's date. It then
 * refreshes Sleep through Sleep.sl and finishes. The static slo exposes playSound and stopSound,
 * which start and stop the looping mp player and the rl_alarm banner.
 */
package com.dorrodor.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrodor.adapter.databasehelper2;
import com.dorrodor.apasakitku.R;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class SleepOn extends Activity {

	Chronometer myChronometer;
	public databasehelper2 myDbHelper;
	Button bt_bangun;
	TextView t1, tgl;
	/**
	 * Created from the raw audio resource in onCreate, stopped by the wake button and by each
	 * pause, stop and destroy, and released in onDestroy.
	 */
	MediaPlayer mp = null;
	Vibrator vx;
	public static SleepOn slo;
	RelativeLayout rl_warning;
	
	/**
	 * Targets the Alarm service with request code 1; the wake handler rebuilds an equal
	 * PendingIntent so that cancel matches the scheduled one.
	 */
	private PendingIntent pendingIntent;
	AlarmManager alarmManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sleep_on);
		slo = this;
		mp = MediaPlayer.create(getBaseContext(), R.raw.audio);
		
		myDbHelper = new databasehelper2(this);
		try {
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		
		bt_bangun = (Button)findViewById(R.id.button1);
		myChronometer = (Chronometer)findViewById(R.id.chronometer);
		t1 = (TextView)findViewById(R.id.textView1);
		tgl = (TextView)findViewById(R.id.tgl);
		
		// The elapsed time is measured from the chronometer's base, which this code never resets,
		// so the session counts from the creation of the view.
		myChronometer.start();
		
		rl_warning = (RelativeLayout)findViewById(R.id.rl_alarm);
		String time = DateFormat.getDateTimeInstance().format(new Date());
		SharedPreferences sp = getSharedPreferences("alarm", MODE_PRIVATE);
		final String alm= sp.getString("alarm", "");
		final String jam= sp.getString("jam", "");
		final String menit= sp.getString("menit", "");
		
		// Only a stored "1" schedules an alarm. jam and menit must then hold numbers, because an
		// empty value makes parseInt throw.
		if(alm.equals("1")){
			Intent myIntent = new Intent(SleepOn.this, Alarm.class);
			pendingIntent = PendingIntent.getService(SleepOn.this, 1, myIntent, 0);
			 alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
		
			 Calendar calNow = Calendar.getInstance();
			 Calendar calSet = (Calendar) calNow.clone();
			 calSet.set(Calendar.HOUR_OF_DAY, Integer.parseInt(jam));
			 calSet.set(Calendar.MINUTE, Integer.parseInt(menit));
			 calSet.set(Calendar.SECOND, 0);
			 calSet.set(Calendar.MILLISECOND, 0);
			 // Example: at 23:10 with a saved time of 6:30, today's 06:30 is already past, so the
			 // alarm moves to 06:30 the next day. A saved time of 23:30 stays on tonight.
			 if(calSet.compareTo(calNow) <= 0){
		    	  //Today Set time passed, count to tomorrow
		    	  calSet.add(Calendar.DATE, 1);
		    	  }
		    	  // RTC_WAKEUP uses wall-clock time and wakes the device; set schedules a single
		    	  // firing.
		    	  alarmManager.set(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), pendingIntent);
		    	  
		}
		
		bt_bangun.setOnClickListener(new View.OnClickListener(){
	    	@SuppressLint("NewApi")
			public void onClick(final View v) {
					  myChronometer.stop();
					  if(alm.equals("1")){
						  Intent myIntent = new Intent(SleepOn.this, Alarm.class);
						  // The Intent and request code match the ones used when scheduling, so
						  // cancel removes that same pending alarm.
						  pendingIntent = PendingIntent.getService(SleepOn.this, 1, myIntent, 0);alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
						  alarmManager.cancel(pendingIntent); //cancel alarm
						  mp.setLooping(false);
						  mp.stop();
					  }
					  
					  // The chronometer counts from its base on the elapsedRealtime clock, so the
					  // difference is the session length in milliseconds.
					  long elapsedMillis = SystemClock.elapsedRealtime() - myChronometer.getBase();

				        // For 27245000 ms this gives 7 hours, 454 - 420 = 34 minutes and 27245 -
				        // 27240 = 5 seconds, so "07:34:05".
				        String hms = String.format("%02d:%02d:%02d",
				                TimeUnit.MILLISECONDS.toHours(elapsedMillis),
				                TimeUnit.MILLISECONDS.toMinutes(elapsedMillis) -
				                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(elapsedMillis)),
				                TimeUnit.MILLISECONDS.toSeconds(elapsedMillis) -
				                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(elapsedMillis)));
				        
	    			SQLiteDatabase db = myDbHelper.getReadableDatabase();
	  			Calendar c = Calendar.getInstance(); 
		  			int year = c.get(Calendar.YEAR);
		  			// Calendar.MONTH counts from 0, so 1 is added to get the calendar month.
		  			int month = c.get(Calendar.MONTH) + 1;
		  			int day = c.get(Calendar.DAY_OF_MONTH);
		  			
		  			String m_new = "";
		  			String d_new = "";
		  			
		  			// Single digits get a leading zero so tgl takes the YYYY-MM-DD shape that
		  			// strftime in Sleep's query reads; month 3 becomes "03".
		  			if(month < 10){
		  				m_new = "0"+String.valueOf(month);
		  			}
		  			else{
		  				m_new = String.valueOf(month);
		  			}
		  			
		  			if(day < 10){
		  				d_new = "0"+String.valueOf(day);
		  			}
		  			else{
		  				d_new = String.valueOf(day);
		  			}
		  			
		  			String tgl = String.valueOf(year)+"-"+m_new+"-"+d_new;
		  			
					// Stores the readable duration in waktu and the raw milliseconds, which
					// Sleep.grafik plots as y values.
					String sql = "insert into sleep(tgl,waktu,millisecond) values('"+tgl+"','"+hms+"','"+elapsedMillis+"')";
					db.execSQL(sql);
					// This requires Sleep.sl to be set, which Sleep does in onCreate before
					// starting this screen.
					Sleep.sl.viewSleep();
					finish();
	    			
	    	}
	    });
		
	}
	
	//bangun									
	public void playSound(Context context, Uri alert) {
	    // Shows the alarm banner and loops the sound until stopSound() or the wake button stops
	    // it. The banner is a view, so this runs on the UI thread. Any error is swallowed.
	    runOnUiThread(new Runnable() {

	        public void run() {
	                try {
	                	rl_warning.setVisibility(View.VISIBLE);
	                	// The player may have been stopped when the screen paused, and a stopped
	                	// player must be prepared again before it starts. stop() first makes the
	                	// prepare valid in either case.
	                	mp.stop();
	                	mp.prepare();
		    			mp.setLooping(true);
			  			mp.start();  
	                } catch (Throwable t) {
	                }
	            }
	    });
	}
	
	public void stopSound(Context context, Uri alert) {
	    // Stops the player on a separate thread. Looping is turned off before stop, and any
	    // exception, such as from a player in the wrong state, is swallowed.
	    Thread background = new Thread(new Runnable() {

	        public void run() {
	                try {
	                	mp.setLooping(false);
	          			mp.stop();
	                } catch (Throwable t) {
	                }
	            }
	    }); background.start();  //If the Thread's work is completed, the thread automatically eliminates itself
	}
	
	/**
	 * Falls back from the alarm sound to the notification sound and then to the ringtone; it
	 * returns null if none of them is set.
	 */
	public Uri getAlarmUri() {
        Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (alert == null) {
            alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (alert == null) {
                alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            }
        }
        return alert;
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
		// Sound stops on every pause, stop and destroy, so leaving the screen silences the alarm.
		slo.stopSound(SleepOn.this,slo.getAlarmUri());
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		slo.stopSound(SleepOn.this,slo.getAlarmUri());
		// The player is released after stopSound is started, so onCreate must run again before mp
		// can play.
		mp.release();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		slo.stopSound(SleepOn.this,slo.getAlarmUri());
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}

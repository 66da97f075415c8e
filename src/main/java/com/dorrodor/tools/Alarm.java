package com.dorrodor.tools;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The wake alarm that SleepOn schedules with AlarmManager for the wake time. When started it rings
 * the running SleepOn's sound and shows its wake banner; the "Bangun" button stops it.
 */
public class Alarm extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// onStartCommand runs on the UI thread
		SleepOn.slo.playSound(this, SleepOn.slo.getAlarmUri());
		return START_NOT_STICKY;
	}
}

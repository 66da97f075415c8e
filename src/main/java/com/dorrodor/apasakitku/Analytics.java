package com.dorrodor.apasakitku;

import java.util.HashMap;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

/**
 * The application: hands out the analytics tracker that the screens report their views to.
 */
public class Analytics extends Application {

	public enum TrackerName {
		APP_TRACKER
	}

	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, new Tracker());
		}
		return mTrackers.get(trackerId);
	}
}

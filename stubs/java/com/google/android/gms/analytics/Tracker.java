/*
 * Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics is not served here).
 * It sends nothing anywhere: it keeps the screen name and the hits it was given.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {
    private String screenName;
    private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        hits.add(params);
    }
}

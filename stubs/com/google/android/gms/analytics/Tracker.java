// Stand-in for a Google Analytics tracker (not Google's code): logs each hit through
// android.util.Log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String name;

    Tracker(String name) {
        this.name = name;
    }

    public void send(Map<String, String> hit) {
        Log.i("GoogleAnalytics", name + " hit " + hit);
    }
}

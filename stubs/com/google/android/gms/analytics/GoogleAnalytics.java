// Stand-in for Google Analytics (not Google's code): hands out trackers and logs activity starts
// and stops through android.util.Log; nothing is sent anywhere.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {
    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /** The configuration resource only names the tracker here. */
    public Tracker newTracker(int configResId) {
        return new Tracker("tracker-" + Integer.toHexString(configResId));
    }

    public void reportActivityStart(Activity activity) {
        Log.i("GoogleAnalytics", "activity start " + activity.getLocalClassName());
    }

    public void reportActivityStop(Activity activity) {
        Log.i("GoogleAnalytics", "activity stop " + activity.getLocalClassName());
    }
}

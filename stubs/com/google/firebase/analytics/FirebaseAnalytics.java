// Stand-in for Firebase Analytics (not Google's code): logs each event through android.util.Log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Nothing is checked here, whereas Firebase rejects event names that are too long or use
     * disallowed characters.
     */
    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", name + " " + params);
    }

    public static class Param {
        public static final String ITEM_NAME = "item_name";
        public static final String ITEM_VARIANT = "item_variant";
    }
}

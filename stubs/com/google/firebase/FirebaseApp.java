// Stand-in for Firebase's app object (not Google's code): initialising only logs.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {
    private static FirebaseApp instance;

    public static FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
            Log.i("FirebaseApp", "initialized for " + context.getPackageName());
        }
        return instance;
    }
}

// Stand-in for Google Play Games' games client (not Google's code): there are no service popups
// here, so where they would show is only logged.
package com.google.android.gms.games;

import android.util.Log;
import android.view.View;

public class GamesClient {
    public void setViewForPopups(View view) {
        Log.d("GamesClient", "popups over " + view);
    }

    public void setGravityForPopups(int gravity) {
        Log.d("GamesClient", "popup gravity " + gravity);
    }
}

// Stand-in for AdMob's banner listener (not Google's code); every callback does nothing unless
// overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}

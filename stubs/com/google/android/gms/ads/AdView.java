// Stand-in for AdMob's banner view (not Google's code). There is no ad network here: loadAd
// answers, through the main looper, with AdListener.onAdFailedToLoad and the network error code
// AdRequest.ERROR_CODE_NETWORK_ERROR, and the view stays empty. Usable from layout XML.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        Log.i("AdView", "no ad network for " + request);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NETWORK_ERROR, "No ad network"));
            }
        });
    }

    public void resume() {
    }

    public void pause() {
    }

    /** A destroyed banner reports nothing more. */
    public void destroy() {
        adListener = null;
    }
}

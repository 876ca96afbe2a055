// Stand-in for an AdMob rewarded ad (not Google's code). With no ad network, a load succeeds
// (through the main looper) with a blank ad; show runs at once: showed, impression, the reward
// (one item) to the listener, dismissed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new RewardedAd(adUnitId)));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        Log.i("RewardedAd", "blank rewarded ad " + adUnitId + " over " + activity.getLocalClassName());
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
        rewardListener.onUserEarnedReward(new RewardItem("reward", 1));
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}

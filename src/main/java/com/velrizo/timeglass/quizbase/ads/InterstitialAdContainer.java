/*
 * Keeps a single interstitial ad in static fields shared by every activity. onResume starts a load
 * unless an ad is already ready. Failures other than no fill are retried at once, up to a limit.
 * showAd shows the ready ad and drops it on impression, so the next resume loads a fresh one. The
 * loaded ad, the failure flag and the retry counter are static state set by the load callbacks and
 * read by showAd, so a show before any load has finished does nothing.
 */
package com.velrizo.timeglass.quizbase.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class InterstitialAdContainer {

    private static final int MAX_TRIES = 5;
    /**
     * Counts failed loads since the last success and is reset only in onAdLoaded.
     */
    private static final AtomicInteger retries = new AtomicInteger(0);

    private static InterstitialAd interstitialAd;
    /**
     * Set once retries run out or the network has no fill; isAdReady reports false while it is
     * set.
     */
    private static boolean adFailed;

    public static void onResume(Activity activity) {
        Logger.log("Trying to load interstitial ad on resume");
        loadAd(activity);
    }

    public static void showAd(final RewardedVideoActivity activity) {
        if(!isAdReady()) {
            Logger.log("Interstitial ad not loaded");
            return;
        }
        // The callback is attached just before show, so impression handling applies to the ad
        // being shown now.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdImpression() {
                Logger.log("Interstitial ad shown - resetting ad");
                // Dropping the ad on impression lets the next loadAd request a new one.
                interstitialAd = null;
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Logger.log("Interstitial ad shown fullscreen");
            }

            @Override
            public void onAdClicked() {
                Logger.log("Interstitial ad was clicked");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Logger.log("Interstitial ad dismissed");
            }
        });
        Logger.log("Showing interstitial ad");
        GoogleAnalyticsUtils.trackEvent(EventName.INTERSTITIAL);
        interstitialAd.show(activity.getActivity());
    }

    private static void loadAd(final Activity activity) {
        // A failed state does not count as ready, so a failed load is tried again on the next
        // resume.
        if(isAdReady()) {
            return ;
        }
        Logger.log("Loading interstitial ad");
        AdRequest adRequest = new AdRequest.Builder().build();
        // Cleared before each load so an earlier failure does not block a later success.
        adFailed = false;
        InterstitialAd.load(activity, activity.getString(R.string.interstitialAdUnitId), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Logger.log("Interstitial ad failed to load");
                        interstitialAd = null;
                        // No fill stops at once. Other errors retry until the counter reaches 5:
                        // failures 1 to 4 retry and the fifth stops, giving five attempts. Since
                        // the counter is reset only on success, later loads after that make a
                        // single attempt each.
                        if(loadAdError.getCode() != AdRequest.ERROR_CODE_NO_FILL
                                && retries.incrementAndGet() < MAX_TRIES) {
                            Logger.log("Retrying to load interstitial ad, retry %d", retries.get());
                            loadAd(activity);
                        } else {
                            Logger.log("Interstitial ad failed to load after %d tries", retries.get());
                            adFailed = true;
                        }
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        Logger.log("Interstitial ad loaded");
                        // Storing the ad makes isAdReady true, provided adFailed is still clear.
                        interstitialAd = ad;
                        retries.set(0);
                    }
                });
    }

    private static boolean isAdReady() {
        return !isAdFailed() && interstitialAd != null;
    }

    private static boolean isAdFailed() {
        return adFailed;
    }
}

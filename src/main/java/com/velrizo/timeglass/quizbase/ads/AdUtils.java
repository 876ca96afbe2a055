/*
 * Loads a banner into the activity's adView, asking for content no higher than the T rating and
 * for non-personalized ads when consent requires it. The ad view is shown only once an ad has
 * loaded. When loading fails, or setting up the load throws, one of two fallback banners in the
 * layout is shown instead. Consent state from ConsentHelper is shared between initAds and each
 * request.
 */
package com.velrizo.timeglass.quizbase.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.messages.consent.ConsentHelper;
import com.velrizo.timeglass.quizbase.utils.Utils;

import org.apache.commons.lang.math.RandomUtils;

public class AdUtils {

    private static final String MAX_AD_CONTENT_RATING = "T";

    /**
     * The context is unused; only the consent helper is set up.
     */
    public static void initAds(Context context) {
        ConsentHelper.init();
    }

    /**
     * Returns null when the layout has no adView, so callers must handle null.
     */
    public static AdView loadAds(final Activity activity) {
        final AdView adView = activity.findViewById(R.id.adView);
        if (adView == null) {
            return null;
        }
        try {
            Utils.disableAccelerationForProblematicDevices(adView);
            AdRequest adRequest = getAdRequest();
            adView.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The ad view becomes visible only after an ad has loaded.
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    super.onAdFailedToLoad(error);
                    showDefaultAd(activity, error.getCode());
                    Logger.log("Banner failed to load: %s", error);
                }
            });
            adView.loadAd(adRequest);
        } catch (Throwable t) {
            GoogleAnalyticsUtils.trackBug("Error loading ads", t);
            adView.setVisibility(View.INVISIBLE);
            showDefaultAd(activity, -1);
        }
        return adView;
    }

    static AdRequest getAdRequest() {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        Bundle extras = new Bundle();
        // Passed to the AdMob adapter as network extras on every request.
        extras.putString("max_ad_content_rating", MAX_AD_CONTENT_RATING);
        if (ConsentHelper.mustShowNonPersonalizedAds()) {
            extras.putString("npa", "1");
        }
        adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        return adRequestBuilder.build();
    }

    private static void showDefaultAd(Activity activity, int errorCode) {
        // A network error picks one of the two banners at random, about half the time each; every
        // other code shows the booking banner.
        if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR && RandomUtils.nextBoolean())
            showBanner(activity, R.id.banner_tgw_view);
        else {
            showBanner(activity, R.id.banner_booking_view);
        }
    }

    /**
     * A missing banner view is ignored.
     */
    private static void showBanner(Activity activity, int bannerId) {
        View banner = activity.findViewById(bannerId);
        if (banner != null)
            banner.setVisibility(View.VISIBLE);
    }
}

/*
 * Builds store links by appending the package name, or the encoded publisher name from resources,
 * to fixed prefixes. The market scheme opens the store app, while the https form also works in a
 * browser.
 */
package com.velrizo.timeglass.quizbase.utils;

import android.content.Context;
import android.net.Uri;

import com.velrizo.timeglass.quizbase.R;

/**
 * Store addresses of this app and of its publisher.
 */
public class AppStoreUtils {

    private static final String MARKET_DETAILS_URL = "market://details?id=";
    private static final String MARKET_PUBLISHER_URL = "market://search?q=pub:";
    private static final String HTTP_DETAILS_URL = "https://play.google.com/store/apps/details?id=";
    private static final String FACEBOOK_REFERRER = "&referrer=utm_source%3Dfacebook";

    public static String getAppMarketUrlToRate(Context context) {
        return MARKET_DETAILS_URL + context.getPackageName();
    }

    public static String getMoreGamesUrl(Context context) {
        // Uri.encode escapes spaces and reserved characters in the publisher name, so the search
        // query stays one parameter.
        return MARKET_PUBLISHER_URL + Uri.encode(context.getString(R.string.store_publisher_name));
    }

    public static String getAppMarketHttpUrl(Context context) {
        return HTTP_DETAILS_URL + context.getPackageName();
    }

    public static String getAppShortMarketUrl(Context context) {
        // Returns the full https link unchanged.
        return getAppMarketHttpUrl(context);
    }

    public static String getAppMarketFacebookUrl(Context context) {
        // Appends a fixed, already encoded referrer parameter to the https link.
        return getAppMarketHttpUrl(context) + FACEBOOK_REFERRER;
    }
}

package com.velrizo.timeglass.quizbase.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;

public class Fonts {

    private static final String EXTREME_FONT = "fonts/extreme.ttf";

    /**
     * The expert levels' font from the assets; bold default font when it cannot be loaded.
     */
    public static Typeface getExtremeFont(Context context) {
        try {
            return Typeface.createFromAsset(context.getAssets(), EXTREME_FONT);
        } catch (RuntimeException e) {
            GoogleAnalyticsUtils.trackBug("Cannot load font %s", EXTREME_FONT, e);
            return Typeface.DEFAULT_BOLD;
        }
    }
}

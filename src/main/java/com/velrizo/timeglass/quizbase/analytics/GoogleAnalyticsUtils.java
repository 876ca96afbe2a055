/*
 * Sends analytics events and bug reports to two backends at once: each event goes to a Google
 * Analytics tracker and to Firebase Analytics, and each bug goes to the tracker as an exception
 * hit and to Crashlytics. The tracker and Firebase instances are static and set by initTracker,
 * which the activity start and stop hooks call lazily. The event and bug methods do not call it,
 * so before initialisation their sends fail. The event, hint and bug methods catch every
 * exception, so reporting failures do not reach their callers.
 */
package com.velrizo.timeglass.quizbase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.utils.Hint;

import java.util.Arrays;

public class GoogleAnalyticsUtils {
    private static Tracker trackerInstance;
    private static FirebaseAnalytics firebaseAnalytics;

    public static void initTracker(final Context applicationContext) {
        final GoogleAnalytics googleInstance = GoogleAnalytics.getInstance(applicationContext);
        trackerInstance = googleInstance.newTracker(R.xml.tracker_config);
        firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext);
        FirebaseApp.initializeApp(applicationContext);
    }

    public static void trackStartActivity(final Activity activity) {
        final Context applicationContext = activity.getApplicationContext();
        if (trackerInstance == null) {
            initTracker(applicationContext);
        }
        GoogleAnalytics.getInstance(applicationContext).reportActivityStart(activity);
        // Each activity start also sends a screen-view hit through the shared tracker.
        trackerInstance.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public static void trackStopActivity(final Activity activity) {
        final Context applicationContext = activity.getApplicationContext();
        if (trackerInstance == null) {
            initTracker(applicationContext);
        }
        GoogleAnalytics.getInstance(applicationContext).reportActivityStop(activity);
    }

    public static void trackEvent(EventName event) {
        // The one-argument form sends an empty label.
        trackEvent(event, "");
    }

    public static void trackEvent(EventName event, String label) {
        try {
            Logger.log("sending tracked event: %s: %s: %s", event.getCategory(), event, label);
            // Google Analytics is sent first; if it throws, the Firebase event is skipped as well
            // because both sends share one try block.
            sendGoogleAnalyticsEvent(event.getCategory().getText(), event.getText(), label);
            sendFirebaseEvent(event.getCategory().getText(), event.getText(), label);
        } catch (final Exception ignored) {
        }
    }

    public static void trackHintUsed(final Hint hint, final String answer) {
        try {
            Logger.log("sending hint used event: %s: %s", hint, answer);
            // Hint events use the HINT category, with the hint's text as action and the answer as
            // label.
            sendGoogleAnalyticsEvent(EventCategory.HINT.getText(), hint.getText(), answer);
            sendFirebaseEvent(EventCategory.HINT.getText(), hint.getText(), answer);
        } catch (final Exception ignored) {
        }
    }

    public static void trackBug(final String exceptionDescription, final Object... exceptionArgs) {
        try {
            Throwable bugThrowable = null;
            String bugDescription;
            // A trailing Throwable is split off. For example, trackBug("Exception on
            // enableWatchButton", e) has one argument, so formatArgCount is 0 and the format array
            // is empty. The description becomes the message followed by ": " and e's stack trace,
            // and e then goes to recordException. Without a trailing Throwable, all arguments are
            // format arguments and bugThrowable stays null.
            if (exceptionArgs.length > 0 && exceptionArgs[exceptionArgs.length - 1] instanceof Throwable) {
                final int formatArgCount = exceptionArgs.length - 1;
                bugThrowable = (Throwable) exceptionArgs[formatArgCount];
                final Object[] formatArgs = Arrays.copyOf(exceptionArgs, formatArgCount);
                bugDescription = String.format(exceptionDescription, formatArgs) + ": " + Log.getStackTraceString(bugThrowable);
            } else {
                bugDescription = String.format(exceptionDescription, exceptionArgs);
            }
            Logger.log("sending bug event: %s", bugDescription);
            sendGoogleAnalyticsBug(bugDescription);
            sendFirebaseBug(bugDescription);
            sendFirebaseException(bugThrowable);
        } catch (final Exception ignored) {
        }
    }

    private static void sendFirebaseEvent(final String category, final String action, final String label) {
        final Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, action);
        // Firebase gets the category as event name, the action as item name, and the action and
        // label joined by ": " as item variant.
        params.putString(FirebaseAnalytics.Param.ITEM_VARIANT, action + ": " + label);
        firebaseAnalytics.logEvent(category, params);
    }

    private static void sendGoogleAnalyticsEvent(final String category, final String action, final String label) {
        trackerInstance.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    private static void sendGoogleAnalyticsBug(final String description) {
        trackerInstance.send(new HitBuilders.ExceptionBuilder()
                .setDescription(description)
                .build());
    }

    private static void sendFirebaseBug(final String description) {
        // Crashlytics log lines are attached to later crash or exception reports rather than sent
        // on their own.
        FirebaseCrashlytics.getInstance().log(description);
    }

    private static void sendFirebaseException(final Throwable throwable) {
        // Only bugs reported with a Throwable become recorded non-fatal exceptions.
        if (throwable != null) {
            FirebaseCrashlytics.getInstance().recordException(throwable);
        }
    }

}

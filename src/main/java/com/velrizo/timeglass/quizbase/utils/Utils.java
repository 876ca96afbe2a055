package com.velrizo.timeglass.quizbase.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastType;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

public class Utils {

    private static final String DIFFICULTY_IMAGE_PREFIX = "difficulty_";

    /**
     * Whole percent, rounded down; 0 for a zero total.
     */
    public static int percentage(int part, int total) {
        return total == 0 ? 0 : part * 100 / total;
    }

    public static void updateFullscreen(Window window) {
        if (GameState.isFullscreen()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * The level name in the string of its mode: level_name or level_expert_name.
     */
    public static String getLevelName(Context context, QuizLevel level) {
        return getLevelName(context, level, level.getGameMode().isClassic() ? R.string.level_name : R.string.level_expert_name);
    }

    /**
     * Formats resId with the level title (%1$s) and the 1-based level number (%2$d). The title is
     * the string named by the level's name key, or the key itself when there is no such string.
     */
    public static String getLevelName(Context context, QuizLevel level, int resId) {
        int titleId = getResourceByName(context, level.getLevelName(), "string");
        String title = titleId != 0 ? context.getString(titleId) : level.getLevelName();
        return context.getString(resId, title, level.getId() + 1);
    }

    public static String getFullLevelName(Context context, QuizLevel level) {
        return getLevelName(context, level);
    }

    /**
     * Returns 0 when there is no such resource.
     */
    public static int getResourceByName(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Name of the drawable marking the question's difficulty, e.g. "difficulty_2".
     */
    public static String getDifficultyImage(QuizQuestion question) {
        return DIFFICULTY_IMAGE_PREFIX + question.getDifficulty();
    }

    public static boolean isGooglePlayAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * Copies a stored state into the question's array. A stored state of another length (none
     * stored yet, or the answer has changed) leaves the array as it is.
     */
    @SuppressWarnings("unchecked")
    public static <T> void copyArray(Object[] from, T[] to, String answer) {
        if (from.length != to.length) {
            if (from.length > 0) {
                Logger.log("Stored state of '%s' does not fit: %d values for %d", answer, from.length, to.length);
            }
            return;
        }
        for (int i = 0; i < from.length; i++) {
            to[i] = (T) from[i];
        }
    }

    /**
     * While the app is being replaced its resources are gone, and nothing can run: end the process.
     */
    public static void checkAppReplacingState(Activity activity) {
        if (activity.getResources() == null) {
            Logger.log("App is being replaced, killing process");
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public static List<Character> sortCharacters(List<Character> characters) {
        Collections.sort(characters);
        return characters;
    }

    /**
     * Upper case ISO country of the SIM, else of the default locale.
     */
    public static String readPhoneCountryCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = telephonyManager != null ? telephonyManager.getSimCountryIso() : null;
        if (StringUtils.isEmpty(countryCode)) {
            countryCode = Locale.getDefault().getCountry();
        }
        return countryCode.toUpperCase(Locale.ENGLISH);
    }

    /**
     * True for an instant app (a demo of the game).
     */
    public static boolean isDemo(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity.getPackageManager().isInstantApp();
    }

    /**
     * Opens the store page of the full game.
     */
    public static void showInstallPrompt(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppStoreUtils.getAppMarketUrlToRate(activity))));
        } catch (ActivityNotFoundException e) {
            ToastUtils.toast(activity, R.string.market_error, ToastType.ERROR);
        }
    }

    /**
     * Lower case hex MD5 of the UTF-8 text.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isDebug() {
        return Logger.useDebugLog;
    }

    /**
     * Software layer on the old devices whose hardware drawing fails, as for the question image.
     */
    public static void disableAccelerationForProblematicDevices(View view) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
}

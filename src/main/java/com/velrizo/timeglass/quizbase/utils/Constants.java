/*
 * Holds compile-time tuning for levels, hints, scoring, answers, tiles and prompts, read as static
 * fields across the game, plus four screen and app fields that keep their defaults until
 * initConstants runs. initConstants must be called with an activity before any code reads screen
 * size, version or year; the final values need no setup.
 */
package com.velrizo.timeglass.quizbase.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Game tuning values. Screen size, version and copyright year are filled in by initConstants.
 */
public class Constants {

    // levels and unlocking
    public static final int LEVEL_SIZE = 4;
    public static final double LEVEL_THRESHOLD_MODIFIER = 0.5;
    public static final int BASE_ANSWERS_HANDICAP = 0;
    public static final int EXPERT_ANSWERS_HANDICAP = 0;
    public static final boolean QUESTION_LOCKS_ENABLED = true;
    public static final int QUESTION_LOCKS_THRESHOLD = 2;
    public static final int QUESTION_EXPERT_LOCKS_THRESHOLD = 2;
    /**
     * When false, the main menu hides its expert button.
     */
    public static final boolean EXPERT_ENABLED = true;
    /**
     * The main menu passes this value as both the plural quantity and the argument of the
     * locked-expert toast, so with 1 the singular text is picked.
     */
    public static final int EXPERT_NEED_PROGRESS_TO_UNLOCK = 1;

    // hints and score
    public static final int STARTING_HINTS = 10;
    public static final int HINT_INFO_COST = 1;
    public static final int HINT_SHOW_LETTER_COST = 2;
    public static final int HINT_SELECT_LETTER_COST = 3;
    public static final int HINT_REMOVE_LETTERS_COST = 3;
    public static final int HINT_ANSWER_COST = 6;
    public static final int VIDEO_REWARD_HINTS = 5;
    public static final int DAILY_BONUS_HINTS_REWARD = 3;
    public static final int LEVEL_BONUS_HINTS = 3;
    public static final int EXPERT_BONUS_MODIFIER = 2;
    public static final int HINTS_PROGRESS_POINTS_REQUIRED = 50;
    public static final int BASE_SCORE = 10;
    public static final int PERFECT_BONUS_MODIFIER = 2;

    // answers and tiles
    public static final Locale ANSWER_LOCALE = Locale.ENGLISH;
    /**
     * An immutable one-element list; TileUtils shows such letters in holes that are filled and
     * locked from the start.
     */
    public static final List<Character> ALWAYS_VISIBLE_LETTERS = Collections.singletonList('-');
    /** Everything but letters, digits, spaces and the always visible hyphen. */
    public static final String ANSWER_NORMALIZER_REGEX = "[^\\p{L}\\p{N} -]";
    public static final int MAX_ANSWER_LENGTH = 16;
    public static final int HOLE_TILES_IN_ROW = 8;
    public static final int ADD_EXTRA_LETTERS = 4;
    public static final Character[] EXTRA_LETTERS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
            'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
    /**
     * Follows the array length, 26 here, so editing EXTRA_LETTERS keeps the count right.
     */
    public static final int EXTRA_LETTERS_COUNT = EXTRA_LETTERS.length;

    // prompts and features
    public static final int SHOW_RATE_ME_AFTER_QUESTIONS = 5;
    public static final int SHOW_INTERSTITIAL_AFTER_QUESTIONS = 3;
    public static final int NEED_DAYS_IN_A_ROW_FOR_ACHIEVEMENT = 7;
    public static final boolean SHUFFLE_EXPERT = true;
    public static final boolean SHARE_IMAGE = true;
    public static final boolean SHOW_LARGE_IMAGE = true;
    public static final boolean REPLACE_ORIGINALS = true;
    /** ShareMethod names, in the order the share dialog lists them. */
    public static final String[] SHARES = {"FACEBOOK", "TWITTER", "OTHER"};
    /** Class names of GameModifier implementations; null means no modifier. */
    public static final String CLASSIC_GAME_MODIFIER_CLASS = null;
    public static final String EXPERT_GAME_MODIFIER_CLASS = null;

    // filled in by initConstants
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    public static String APP_VERSION = "";
    public static int COPYRIGHT_YEAR;

    /**
     * Needs a live activity for its window manager and package manager; each call overwrites all
     * four fields.
     */
    public static void initConstants(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        SCREEN_WIDTH = metrics.widthPixels;
        SCREEN_HEIGHT = metrics.heightPixels;
        // Year of the device clock at call time, in the default time zone.
        COPYRIGHT_YEAR = Calendar.getInstance().get(Calendar.YEAR);
        try {
            // If the package is not found, the version keeps its earlier value and the failure is
            // reported through analytics instead of being thrown.
            APP_VERSION = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            GoogleAnalyticsUtils.trackBug("Cannot read app version", e);
        }
    }
}

/*
 * initVibrator fetches the vibrator service once into a static field, and each vibrateOn method
 * asks canVibrate first, which needs that service, real hardware and GameState's vibrations
 * switch.
 */
package com.velrizo.timeglass.quizbase.utils.vibrations;

import android.content.Context;
import android.os.Vibrator;

import com.velrizo.timeglass.quizbase.game.GameState;

/**
 * Short vibrations for game events, only while vibrations are switched on.
 */
public class VibrationUtils {

    private static final long BUTTON_MILLIS = 20;
    private static final long CORRECT_ANSWER_MILLIS = 150;
    /**
     * Pattern in milliseconds: no delay, buzz 80, pause 80, buzz 80; the -1 passed with it plays
     * it once.
     */
    private static final long[] WRONG_ANSWER_PATTERN = {0, 80, 80, 80};

    private static Vibrator vibrator;

    public static void initVibrator(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Sets and stores the vibrations switch.
     */
    public static void toggleVibrations(boolean vibrationsOn) {
        GameState.setVibrationsOn(vibrationsOn);
    }

    public static void vibrateOnButton() {
        if (canVibrate()) {
            vibrator.vibrate(BUTTON_MILLIS);
        }
    }

    public static void vibrateOnCorrectAnswer() {
        if (canVibrate()) {
            vibrator.vibrate(CORRECT_ANSWER_MILLIS);
        }
    }

    public static void vibrateOnWrongAnswer() {
        if (canVibrate()) {
            vibrator.vibrate(WRONG_ANSWER_PATTERN, -1);
        }
    }

    private static boolean canVibrate() {
        // False before initVibrator runs and when the service is missing.
        return vibrator != null && vibrator.hasVibrator() && GameState.isVibrationsOn();
    }
}

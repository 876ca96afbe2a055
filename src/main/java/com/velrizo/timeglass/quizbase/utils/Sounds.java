/*
 * initSounds builds one SoundPool, kept in a static field, and loads the ten clips into it,
 * storing the sample ID each load returns; each playX method hands its stored ID to play. play
 * checks two things on every call: that the pool exists and that GameState has sounds on. So calls
 * made before initSounds are silently dropped, and toggleSounds takes effect from the next call
 * without touching the pool.
 */
package com.velrizo.timeglass.quizbase.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.game.GameState;

/**
 * Short game sounds from res/raw, played only while sounds are switched on.
 */
public class Sounds {

    /**
     * At most four clips sound at once; a fifth play makes the pool stop one of the running
     * streams.
     */
    private static final int MAX_STREAMS = 4;

    private static SoundPool soundPool;
    /**
     * Sample IDs mean something only to the pool that loaded them; a later initSounds replaces the
     * pool and all ten IDs together.
     */
    private static int button;
    private static int showPopup;
    private static int earnHint;
    private static int useHint;
    private static int removeLetter;
    private static int closeAnswer;
    private static int correctAnswer;
    private static int wrongAnswer;
    private static int levelCompleted;
    private static int gameCompleted;

    public static void initSounds(Context context) {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        soundPool = new SoundPool.Builder().setMaxStreams(MAX_STREAMS).setAudioAttributes(attributes).build();
        // load returns before the clip is decoded, so a play right after initSounds may stay
        // silent.
        button = soundPool.load(context, R.raw.sound_button, 1);
        showPopup = soundPool.load(context, R.raw.sound_show_popup, 1);
        earnHint = soundPool.load(context, R.raw.sound_earn_hint, 1);
        useHint = soundPool.load(context, R.raw.sound_use_hint, 1);
        removeLetter = soundPool.load(context, R.raw.sound_remove_letter, 1);
        closeAnswer = soundPool.load(context, R.raw.sound_close_answer, 1);
        correctAnswer = soundPool.load(context, R.raw.sound_correct_answer, 1);
        wrongAnswer = soundPool.load(context, R.raw.sound_wrong_answer, 1);
        levelCompleted = soundPool.load(context, R.raw.sound_level_completed, 1);
        gameCompleted = soundPool.load(context, R.raw.sound_game_completed, 1);
    }

    /**
     * Sets and stores the sounds switch.
     */
    public static void toggleSounds(boolean soundsOn) {
        // Only the stored flag changes; play reads it again on each call.
        GameState.setSoundsOn(soundsOn);
    }

    public static void playButton() {
        play(button);
    }

    public static void playShowPopup() {
        play(showPopup);
    }

    public static void playEarnHint() {
        play(earnHint);
    }

    public static void playUseHint() {
        play(useHint);
    }

    public static void playRemoveLetter() {
        play(removeLetter);
    }

    public static void playCloseAnswer() {
        play(closeAnswer);
    }

    public static void playCorrectAnswer() {
        play(correctAnswer);
    }

    public static void playWrongAnswer() {
        play(wrongAnswer);
    }

    public static void playLevelCompleted() {
        play(levelCompleted);
    }

    public static void playGameCompleted() {
        play(gameCompleted);
    }

    private static void play(int soundId) {
        // Nothing plays before initSounds (no game initialized yet).
        if (soundPool != null && GameState.isSoundsOn()) {
            // Full volume on both channels, priority 1, no loop (0) and normal rate (1f).
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }
}

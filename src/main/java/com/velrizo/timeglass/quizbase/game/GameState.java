/*
 * Holds the quiz's progress, counters and settings in static fields that the whole process shares.
 * Each value is backed by one of two SharedPreferences files: "quiz_game_state" holds progress and
 * is wiped by resetGame, while "quiz_application_state" holds settings that survive a reset.
 * verifyGameInit must run before anything else; it builds the classic and expert QuizGame objects
 * from raw JSON resources and then merges the stored per-question states into them. Gameplay calls
 * change the fields and write the changed values back straight away with apply(), and
 * applySavedGame can replace local progress with a SavedGame that has more completed questions.
 */
package com.velrizo.timeglass.quizbase.game;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;

import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.ads.AdUtils;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.definition.DefinitionReader;
import com.velrizo.timeglass.quizbase.definition.PlainJsonDefinitionReader;
import com.velrizo.timeglass.quizbase.game.savedgames.SavedGame;
import com.velrizo.timeglass.quizbase.game.storage.QuestionSolutionDto;
import com.velrizo.timeglass.quizbase.game.storage.QuestionStateDto;
import com.velrizo.timeglass.quizbase.messages.consent.ConsentStatus;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastType;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastUtils;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.DateUtils;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.Utils;
import com.velrizo.timeglass.quizbase.utils.vibrations.VibrationUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.BooleanUtils;

/**
 * All state lives in static fields, so every caller sees the same game, and nothing here is stored
 * per instance.
 */
public class GameState implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final boolean DEFAULT_VIBRATIONS = false;
    private static final boolean DEFAULT_SOUNDS = true;
    private static final boolean DEFAULT_FULLSCREEN = true;
    private static final boolean DEFAULT_LOG_IN_ON_STARTUP = false;

    /**
     * Taken from the application context in initializeGame so that strings can be read later
     * without an Activity, for example in applySavedGame.
     */
    private static Resources resources;
    private static String realCountryCode;

    /**
     * The same reader parses the question definitions both on first initialization and in
     * resetGame.
     */
    private static DefinitionReader definitionReader = new PlainJsonDefinitionReader();
    /**
     * Stays null until initializeGame runs; verifyGameInit uses this null check to initialize only
     * once per process.
     */
    private static QuizGame currentGame;

    /**
     * When expert mode is disabled, this is built with only a GameMode and no definitions, yet the
     * expert counting methods still iterate over it.
     */
    private static QuizGame expertGame;

    /**
     * A cached result of verifyExpertUnlocked. checkExpertUnlock only ever sets it to true;
     * initializeGame and resetGame recompute it.
     */
    private static boolean expertUnlocked;

    /**
     * Persisted in the resettable preferences, so a game reset brings the question help back.
     */
    private static boolean needToShowQuestionHelp = true;

    /**
     * Persisted in the lasting preferences, so it survives a game reset.
     */
    private static boolean needToShowRateMeDialog = true;

    private static boolean vibrationsOn = DEFAULT_VIBRATIONS;
    private static boolean fullscreen = DEFAULT_FULLSCREEN;
    private static boolean soundsOn = DEFAULT_SOUNDS;
    private static boolean logInOnStartup = DEFAULT_LOG_IN_ON_STARTUP;

    /**
     * Incremented once for each completed question and once for each wrong answer; perfectTries
     * counts only perfect completions.
     */
    private static int tries = 0;
    private static int perfectTries = 0;

    /**
     * Both streaks drop to 0 when broken: a wrong answer or imperfect completion breaks
     * perfectInARow, and a reveal or any hint use breaks hintfreeInARow.
     */
    private static int perfectInARow = 0;
    private static int hintfreeInARow = 0;

    /**
     * Kept at or below 9999 by addHints.
     */
    private static int hintsAvailable = Constants.STARTING_HINTS;

    private static int hintsUsed = 0;

    /**
     * Collects question scores; each full HINTS_PROGRESS_POINTS_REQUIRED is turned into one hint
     * in markQuestionCompleted, and the remainder stays here.
     */
    private static int scoreProgressForNextHint = 0;

    /**
     * Never written to preferences, so it starts as false in every new process until setSignedIn
     * is called.
     */
    private static boolean isSignedIn = false;

    private static int runDaysInARow = 0;
    /**
     * Set by loadSettings and checkNewDay; it decides whether the daily bonus is due.
     */
    private static Date lastPlayedDate;
    /**
     * Time in milliseconds from System.currentTimeMillis(), recorded by resetGame only while
     * signed in; 0 means no recorded reset.
     */
    private static long lastGameReset = 0;

    /**
     * Opened in initializeGame; every write method assumes initialization has already happened.
     */
    private static SharedPreferences resettableSettings;
    private static SharedPreferences lastingSettings;

    public static Resources getResources() {
        return resources;
    }

    public static String getRealCountryCode() {
        return realCountryCode;
    }

    public static DefinitionReader getDefinitionReader() {
        return definitionReader;
    }

    /**
     * These delegate to currentGame and expertGame, so calling them before verifyGameInit throws a
     * NullPointerException.
     */
    public static Collection<QuizLevel> getCurrentGameLevels() {
        return currentGame.getLevels();
    }

    private static Collection<QuizQuestion> getCurrentGameQuestions() {
        return currentGame.getQuestions();
    }

    public static int getCurrentGameQuestionsCount() {
        return currentGame.getQuestionsCount();
    }

    public static Collection<QuizLevel> getExpertGameLevels() {
        return expertGame.getLevels();
    }

    private static Collection<QuizQuestion> getExpertGameQuestions() {
        return expertGame.getQuestions();
    }

    /**
     * Builds a new list with the classic questions first and the expert questions after them;
     * applySavedGame iterates it to cover both games.
     */
    public static Collection<QuizQuestion> getAllGameQuestions() {
        final List<QuizQuestion> allQuestions = new ArrayList<>(getCurrentGameQuestions());
        allQuestions.addAll(getExpertGameQuestions());
        return allQuestions;
    }

    public static int getExpertGameQuestionsCount() {
        return expertGame.getQuestionsCount();
    }

    /**
     * Make sure the quiz game has been initialized.
     */
    public static void verifyGameInit(final Activity activity) {
        // Routing the hardware volume keys to the music stream lets them control the game's sound
        // effects on every screen that calls this.
        Utils.checkAppReplacingState(activity);
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Because the state is static, later activities skip the costly setup as long as the
        // process lives.
        if (currentGame == null) {
            initializeGame(activity);
        }
    }

    /**
     * The order matters. Constants are set up before the QuizGame objects, which take modifier
     * classes from Constants. Both preference files are opened before loadGame reads them.
     * loadGame needs the games already built because it merges stored states into their questions.
     * verifyExpertUnlocked runs last because it counts completed levels from the loaded states.
     */
    private static void initializeGame(final Activity activity) {
        final Context context = activity.getApplicationContext();
        resources = context.getResources();
        GoogleAnalyticsUtils.initTracker(context);
        realCountryCode = Utils.readPhoneCountryCode(context);
        Constants.initConstants(activity);
        Sounds.initSounds(context);
        currentGame = new QuizGame(context, definitionReader.read(context, R.raw.questions), GameMode.CLASSIC, Constants.CLASSIC_GAME_MODIFIER_CLASS);
        if (Constants.EXPERT_ENABLED) {
            expertGame = new QuizGame(context, definitionReader.read(context, R.raw.questions_expert), GameMode.EXPERT, Constants.EXPERT_GAME_MODIFIER_CLASS);
        } else {
            // Holds a QuizGame built without definitions so that expert getters never see null
            // when expert mode is disabled.
            expertGame = new QuizGame(GameMode.EXPERT);
        }
        VibrationUtils.initVibrator(context);
        resettableSettings = context.getSharedPreferences("quiz_game_state", Context.MODE_PRIVATE);
        lastingSettings = context.getSharedPreferences("quiz_application_state", Context.MODE_PRIVATE);
        AdUtils.initAds(context);
        loadGame();
        loadSettings();
        expertUnlocked = verifyExpertUnlocked();
    }

    /**
     * Restores only when savedGame.hasMoreProgress reports more progress than the local
     * completed-question total. The hint and try counters are overwritten, but the two streak
     * counters keep their local values. Questions already completed locally keep their own state,
     * and the saved state fills in the rest.
     */
    public static void applySavedGame(final SavedGame savedGame) {
        if (savedGame.hasMoreProgress(getTotalCompletedQuestions())) {
            final SharedPreferences.Editor editor = resettableSettings.edit();
            Logger.log("Restoring game from savedGame: " + savedGame);
            tries = savedGame.getTries();
            perfectTries = savedGame.getPerfectTries();
            hintsAvailable = savedGame.getHintsAvailable();
            hintsUsed = savedGame.getHintsUsed();
            scoreProgressForNextHint = savedGame.getScoreProgressForNextHint();
            // Skipping locally completed questions means a restore never undoes a completion made
            // on this device.
            for (QuizQuestion question : getAllGameQuestions()) {
                if (!question.isCompleted()) {
                    mergeQuestionState(question,
                            savedGame.getSolutionDto(question),
                            savedGame.getStateDto(question));
                }
                // Writes a solution entry for every question, even unchanged ones, so the stored
                // preferences match memory after the merge.
                editor.putString(
                        QuestionSolutionDto.getQuestionKey(question),
                        new QuestionSolutionDto(
                                question.isCompleted(),
                                question.getState().isPerfect(),
                                question.getState().getScore()
                        ).encodeState()
                );
                // A completed question no longer needs its in-progress letter state, just as in
                // markQuestionCompleted.
                if (question.isCompleted()) {
                    editor.remove(QuestionStateDto.getQuestionKey(question));
                }
            }
            editor.putInt("tries", tries);
            editor.putInt("perfectTries", perfectTries);
            editor.putInt("hintsAvailable", hintsAvailable);
            editor.putInt("hintsUsed", hintsUsed);
            editor.putInt("hintsProgress", scoreProgressForNextHint);
            editor.apply();
            // Passing null still records the unlock event and sets the flag but shows no toast;
            // the message queued below uses ToastUtils.enqueueMessage instead.
            checkExpertUnlock(null);
            ToastUtils.enqueueMessage(resources.getString(R.string.game_restored), ToastType.CLOUD);
        } else {
            // Runs when the local progress is equal or greater; it logs the local and saved
            // completed counts for comparison.
            Logger.log("SavedGame with less progress or up-to-date %d vs %d: %s", getTotalCompletedQuestions(), savedGame.getTotalCompletedQuestions(), savedGame);
        }
    }

    //region quiz actions

    public static int getHintsAvailable() {
        return hintsAvailable;
    }

    public static int getHintsUsed() {
        return hintsUsed;
    }

    public static int getScoreProgressForNextHint() {
        return scoreProgressForNextHint;
    }

    public static int getPerfectInARow() {
        return perfectInARow;
    }

    public static int getHintfreeInARow() {
        return hintfreeInARow;
    }

    public static QuizLevel getLevel(final int levelId) {
        return currentGame.getLevel(levelId);
    }

    public static QuizLevel getExpertLevel(final int levelId) {
        return expertGame.getLevel(levelId);
    }

    /**
     * Returns null only when getLevel finds no level; questionId is passed straight to get on the
     * level's questions.
     */
    public static QuizQuestion getQuestion(final int levelId, final int questionId) {
        final QuizLevel level = getLevel(levelId);
        if (level == null) {
            return null;
        }
        return level.getQuestions().get(questionId);
    }

    public static QuizQuestion getExpertQuestion(final int levelId, final int questionId) {
        final QuizLevel level = getExpertLevel(levelId);
        if (level == null) {
            return null;
        }
        return level.getQuestions().get(questionId);
    }

    /**
     * Records a solve or reveal, updates the score, hints, counters and streaks, persists them,
     * and toasts any levels the completion unlocked. Returns whether score progress earned at
     * least one hint. resolvedPersonally being false means a reveal: it is tracked as a different
     * event and always breaks the hint-free streak.
     */
    public static boolean markQuestionCompleted(final Activity activity, final QuizQuestion question, final boolean resolvedPersonally) {
        if (resolvedPersonally) {
            GoogleAnalyticsUtils.trackEvent(EventName.SOLVED_PUZZLE, question.getAnswer());
        } else {
            GoogleAnalyticsUtils.trackEvent(EventName.REVEALED_PUZZLE, question.getAnswer());
        }
        // Captured before the question is marked completed, because completing it may unlock
        // levels and the before/after difference detects that.
        final List<String> levelsBefore = getTotalUnlockedLevelsList(activity);
        final QuestionState state = question.getState();
        state.setCompleted(true);
        final int score = state.calculateAndSetScore(resolvedPersonally);
        scoreProgressForNextHint += score;
        boolean eligibleForGoldenHint = false;
        // A loop rather than a single if handles a score that crosses the threshold more than
        // once. For example, if 100 points were required, progress of 80 plus a score of 130 makes
        // 210, which yields two hints and leaves 10.
        while (scoreProgressForNextHint >= Constants.HINTS_PROGRESS_POINTS_REQUIRED) {
            scoreProgressForNextHint = scoreProgressForNextHint - Constants.HINTS_PROGRESS_POINTS_REQUIRED;
            // addHints persists hintsAvailable itself and clamps it at 9999; the editor below
            // writes the same clamped value again.
            addHints(1);
            eligibleForGoldenHint = true;
        }
        tries++;
        if (state.isPerfect()) {
            perfectTries++;
            perfectInARow++;
        } else {
            perfectInARow = 0;
        }
        // The hint-free streak grows only for a personal solve that used no hint.
        if (!resolvedPersonally || state.isAnyHintUsed()) {
            hintfreeInARow = 0;
        } else {
            hintfreeInARow++;
        }
        final SharedPreferences.Editor editor = resettableSettings.edit();
        editor.putString(QuestionSolutionDto.getQuestionKey(question), new QuestionSolutionDto(true, state.isPerfect(), score).encodeState());
        editor.putInt("tries", tries);
        editor.putInt("perfectTries", perfectTries);
        editor.putInt("perfectInARow", perfectInARow);
        editor.putInt("hintfreeInARow", hintfreeInARow);
        editor.putInt("hintsAvailable", hintsAvailable);
        editor.putInt("hintsProgress", scoreProgressForNextHint);
        // remove the state DTO, as we don't need it and it would be merged back on next load
        editor.remove(QuestionStateDto.getQuestionKey(question));
        editor.apply();
        final List<String> levelsAfter = getTotalUnlockedLevelsList(activity);
        // Only the number of unlocked names is compared. With exactly one new level, removeAll
        // leaves its name, and that name goes into the toast; with several, a plural count is
        // shown instead; with zero or fewer, nothing is shown.
        final int diff = levelsAfter.size() - levelsBefore.size();
        if (diff == 1) {
            levelsAfter.removeAll(levelsBefore);
            if (levelsAfter.size() > 0) {
                final String newLevel = levelsAfter.get(0);
                ToastUtils.toast(activity, activity.getString(R.string.level_unlocked, newLevel), ToastType.UNLOCKED);
            } else {
                // Reached when the count rose by one but removeAll left nothing, for example
                // because the new name equals a name already present.
                GoogleAnalyticsUtils.trackBug("No new unlocked level found: %s -> %s", levelsBefore, getTotalUnlockedLevelsList(activity));
            }
        }
        if (diff > 1) {
            ToastUtils.toast(activity, activity.getResources().getQuantityString(R.plurals.levels_unlocked, diff, diff), ToastType.UNLOCKED);
        }
        return eligibleForGoldenHint;
    }

    /**
     * Adds only while below 9999 and then clamps. For example, 9995 + 10 becomes 10005 and is cut
     * to 9999; at exactly 9999 nothing is added.
     */
    public static void addHints(final int hintsCount) {
        if (hintsAvailable < 9999) {
            hintsAvailable += hintsCount;
        }
        if (hintsAvailable > 9999) {
            hintsAvailable = 9999;
        }
        final SharedPreferences.Editor editor = resettableSettings.edit();
        editor.putInt("hintsAvailable", hintsAvailable);
        editor.apply();
    }

    /**
     * A wrong answer makes the question imperfect, counts as a try and breaks the perfect streak,
     * but hintfreeInARow is left unchanged.
     */
    public static void markQuestionHasWrongAnswer(final QuizQuestion question) {
        question.getState().setPerfect(false);
        tries++;
        perfectInARow = 0;
        final SharedPreferences.Editor editor = resettableSettings.edit();
        // Stored as not completed with a score of 0, so reloading keeps the question open but
        // imperfect.
        editor.putString(QuestionSolutionDto.getQuestionKey(question), new QuestionSolutionDto(false, false, 0).encodeState());
        editor.putInt("tries", tries);
        editor.putInt("perfectInARow", 0);
        editor.apply();
    }

    /**
     * Awards the level bonus and returns it. Passing the activity to checkExpertUnlock lets the
     * unlock toast show here, unlike in applySavedGame.
     */
    public static int markLevelCompleted(final Activity activity, final QuizLevel level) {
        final int bonusHints = getLevelBonusHints(level);
        addHints(bonusHints);
        final SharedPreferences.Editor editor = resettableSettings.edit();
        editor.putInt("hintsAvailable", hintsAvailable);
        editor.apply();
        checkExpertUnlock(activity);
        return bonusHints;
    }

    /**
     * Expert levels give LEVEL_BONUS_HINTS multiplied by EXPERT_BONUS_MODIFIER.
     */
    private static int getLevelBonusHints(final QuizLevel level) {
        if (level.getGameMode().isClassic()) {
            return Constants.LEVEL_BONUS_HINTS;
        }
        return Constants.LEVEL_BONUS_HINTS * Constants.EXPERT_BONUS_MODIFIER;
    }

    /**
     * The flag only moves from false to true, so the unlock event and toast fire at most once per
     * process until initializeGame or resetGame recomputes it.
     */
    private static void checkExpertUnlock(final Activity activity) {
        if (!expertUnlocked && verifyExpertUnlocked()) {
            expertUnlocked = true;
            GoogleAnalyticsUtils.trackEvent(EventName.EXPERT_GAME_UNLOCKED);
            if (activity != null) {
                ToastUtils.toast(activity, R.string.expert_unlocked, ToastType.UNLOCKED);
            }
        }
    }

    private static boolean verifyExpertUnlocked() {
        // Counts completed classic levels only; expert completions never add to this count.
        return Constants.EXPERT_ENABLED && getCompletedLevels() >= Constants.EXPERT_NEED_PROGRESS_TO_UNLOCK;
    }

    public static boolean isExpertUnlocked() {
        return expertUnlocked;
    }

    //endregion

    public static void resetGame(final Context context) {
        // Rebuilding both games from their definitions discards every in-memory question state,
        // instead of clearing each one in place.
        currentGame = new QuizGame(context, definitionReader.read(context, R.raw.questions), GameMode.CLASSIC, Constants.CLASSIC_GAME_MODIFIER_CLASS);
        if (Constants.EXPERT_ENABLED) {
            expertGame = new QuizGame(context, definitionReader.read(context, R.raw.questions_expert), GameMode.EXPERT, Constants.EXPERT_GAME_MODIFIER_CLASS);
            // Recomputed right after the rebuild, which drops completions and may lock expert mode
            // again; when expert mode is disabled the flag is left as it was.
            expertUnlocked = verifyExpertUnlocked();
        }
        needToShowQuestionHelp = true;
        tries = 0;
        perfectTries = 0;
        perfectInARow = 0;
        hintfreeInARow = 0;
        hintsAvailable = Constants.STARTING_HINTS;
        hintsUsed = 0;
        scoreProgressForNextHint = 0;
        final SharedPreferences.Editor resettableEditor = resettableSettings.edit();
        // Clears every progress key, including the question help flag, while the lasting settings
        // stay untouched.
        resettableEditor.clear();
        resettableEditor.apply();
        // The reset time is recorded in the lasting file only while signed in, since that file
        // survives the clear above.
        if (shouldResetOnReconnect()) {
            final SharedPreferences.Editor lastingEditor = lastingSettings.edit();
            lastGameReset = System.currentTimeMillis();
            lastingEditor.putLong("lastGameReset", lastGameReset);
            lastingEditor.apply();
        }
    }

    private static boolean shouldResetOnReconnect() {
        return isSignedIn();
    }

    private static void loadGame() {
        Logger.log("Resettable: " + resettableSettings.getAll());
        Logger.log("Lasting: " + lastingSettings.getAll());
        // Every counter falls back to its starting value when its key is missing, so a first
        // launch and a freshly reset game load the same way.
        tries = resettableSettings.getInt("tries", 0);
        perfectTries = resettableSettings.getInt("perfectTries", 0);
        perfectInARow = resettableSettings.getInt("perfectInARow", 0);
        hintfreeInARow = resettableSettings.getInt("hintfreeInARow", 0);
        hintsAvailable = resettableSettings.getInt("hintsAvailable", Constants.STARTING_HINTS);
        hintsUsed = resettableSettings.getInt("hintsUsed", 0);
        scoreProgressForNextHint = resettableSettings.getInt("hintsProgress", 0);
        loadLevels(getCurrentGameLevels());
        loadLevels(getExpertGameLevels());
    }

    /**
     * A question with no stored entry gets the DTOs' default new-state strings, so every question
     * is merged even on a first launch.
     */
    private static void loadLevels(final Collection<QuizLevel> levels) {
        for (QuizLevel level : levels) {
            for (QuizQuestion question : level.getQuestions()) {
                mergeQuestionState(question,
                        QuestionSolutionDto.decodeState(resettableSettings.getString(QuestionSolutionDto.getQuestionKey(question), QuestionSolutionDto.defaultNewStateString())),
                        QuestionStateDto.decodeState(resettableSettings.getString(QuestionStateDto.getQuestionKey(question), QuestionStateDto.defaultNewStateString()))
                );
            }
        }
    }

    /**
     * Overwrites every part of the question's state from the two DTOs. The hole contents and free
     * letters are copied through Utils.copyArray together with the answer.
     */
    private static void mergeQuestionState(final QuizQuestion question, final QuestionSolutionDto loadedSolution, final QuestionStateDto loadedState) {
        final QuestionState state = question.getState();
        state.setCompleted(loadedSolution.isCompleted());
        state.setPerfect(loadedSolution.isPerfect());
        state.setScore(loadedSolution.getScore());
        state.setInfoHintUsed(loadedState.isInfoHintUsed());
        Utils.copyArray(loadedState.getHolesContent().toArray(), state.getHolesContent(), question.getAnswer());
        Utils.copyArray(loadedState.getLettersFree().toArray(), state.getLettersFree(), question.getAnswer());
        // Clearing first makes sure hint letters from an earlier state do not survive next to the
        // loaded ones.
        state.clearHintLettersUsed();
        for (final Integer index : loadedState.getHintLettersUsed()) {
            state.addHintLetterUsed(index);
        }
    }

    private static void loadSettings() {
        needToShowQuestionHelp = resettableSettings.getBoolean("needToShowHelp", true);
        needToShowRateMeDialog = lastingSettings.getBoolean("needToShowRateMe", true);
        vibrationsOn = lastingSettings.getBoolean("vibrationSetting", DEFAULT_VIBRATIONS);
        soundsOn = lastingSettings.getBoolean("soundsSetting", DEFAULT_SOUNDS);
        fullscreen = lastingSettings.getBoolean("fullscreenSetting", DEFAULT_FULLSCREEN);
        logInOnStartup = lastingSettings.getBoolean("logInOnStartup", DEFAULT_LOG_IN_ON_STARTUP);
        // DateUtils.yesterday() is given as the fallback when no day has been stored yet.
        lastPlayedDate = DateUtils.stringToDate(lastingSettings.getString("lastDailyBonusDay", null), DateUtils.yesterday());
        lastGameReset = lastingSettings.getLong("lastGameReset", 0);
        runDaysInARow = lastingSettings.getInt("runDaysInARow", 0);
    }

    /**
     * Runs only when no date is known or the last played date is before today. With a null date it
     * only stamps today and gives no bonus. Otherwise it awards DAILY_BONUS_HINTS_REWARD and
     * updates the run. For example, a stored run of 3 and a last play yesterday give 4, while any
     * longer gap resets the run to 0.
     */
    public static void checkNewDay(final Activity activity) {
        if (lastPlayedDate == null || lastPlayedDate.before(DateUtils.today())) {
            if (lastPlayedDate != null) {
                Logger.log("DAILY BONUS!!!");
                addHints(Constants.DAILY_BONUS_HINTS_REWARD);
                ToastUtils.toast(activity, activity.getString(R.string.daily_bonus_awarded, Constants.DAILY_BONUS_HINTS_REWARD), ToastType.AWARD);
                Sounds.playEarnHint();
                if (DateUtils.wasYesterday(lastPlayedDate)) {
                    Logger.log("Played yesterday!!!");
                    // The run is read back from the lasting preferences instead of the field, so
                    // the stored value is the base.
                    runDaysInARow = lastingSettings.getInt("runDaysInARow", 0) + 1;
                } else {
                    Logger.log("Sorry, skipped some days...");
                    runDaysInARow = 0;
                }
                // The bonus hints go to the resettable file, while the date and run below go to
                // the lasting file.
                final SharedPreferences.Editor editor = resettableSettings.edit();
                editor.putInt("hintsAvailable", hintsAvailable);
                editor.apply();
            }
            final SharedPreferences.Editor editor = lastingSettings.edit();
            // Stores the current moment, so the before(today) check skips the rest of the day.
            lastPlayedDate = new Date();
            editor.putString("lastDailyBonusDay", DateUtils.dateToString(lastPlayedDate));
            editor.putInt("runDaysInARow", runDaysInARow);
            editor.apply();
        }
    }

    /**
     * Adds up the level scores of both games.
     */
    public static int getTotalScore() {
        int score = 0;
        for (QuizLevel level : getCurrentGameLevels()) {
            score += level.getTotalScore();
        }
        for (QuizLevel level : getExpertGameLevels()) {
            score += level.getTotalScore();
        }
        return score;
    }

    /**
     * Counts classic levels only; expert levels are counted by getExpertUnlockedLevels.
     */
    public static int getUnlockedLevels() {
        int count = 0;
        for (QuizLevel level : getCurrentGameLevels()) {
            if (!level.isLocked()) {
                count++;
            }
        }
        return count;
    }

    private static List<String> getUnlockedLevelsList(final Context context) {
        final List<String> levels = new ArrayList<>();
        for (QuizLevel level : getCurrentGameLevels()) {
            if (!level.isLocked()) {
                levels.add(Utils.getFullLevelName(context, level));
            }
        }
        return levels;
    }

    public static int getExpertUnlockedLevels() {
        int count = 0;
        for (QuizLevel level : getExpertGameLevels()) {
            if (!level.isLocked()) {
                count++;
            }
        }
        return count;
    }

    private static List<String> getExpertUnlockedLevelsList(final Context context) {
        final List<String> levels = new ArrayList<>();
        for (QuizLevel level : getExpertGameLevels()) {
            if (!level.isLocked()) {
                levels.add(Utils.getFullLevelName(context, level));
            }
        }
        return levels;
    }

    /**
     * Lists classic level names first, then expert ones; markQuestionCompleted compares two of
     * these lists.
     */
    private static List<String> getTotalUnlockedLevelsList(final Context context) {
        final List<String> levels = new ArrayList<>(getUnlockedLevelsList(context));
        levels.addAll(getExpertUnlockedLevelsList(context));
        return levels;
    }

    public static int getCompletedLevels() {
        int count = 0;
        for (QuizLevel level : getCurrentGameLevels()) {
            if (level.isCompleted()) {
                count++;
            }
        }
        return count;
    }

    public static int getCompletedQuestions() {
        int count = 0;
        for (QuizLevel level : getCurrentGameLevels()) {
            count += level.getTotalCompleted();
        }
        return count;
    }

    public static int getExpertCompletedLevels() {
        int count = 0;
        for (QuizLevel level : getExpertGameLevels()) {
            if (level.isCompleted()) {
                count++;
            }
        }
        return count;
    }

    public static int getExpertCompletedQuestions() {
        int count = 0;
        for (QuizLevel level : getExpertGameLevels()) {
            count += level.getTotalCompleted();
        }
        return count;
    }

    /**
     * Counts only classic levels that are both completed and marked as custom.
     */
    public static int getCustomCompletedLevels() {
        int count = 0;
        for (QuizLevel level : getCurrentGameLevels()) {
            if (level.isCompleted() && level.isCustomLevel()) {
                count++;
            }
        }
        return count;
    }

    /**
     * This sum is the progress measure used by applySavedGame and by the rate-me and interstitial
     * checks.
     */
    public static int getTotalCompletedQuestions() {
        return getCompletedQuestions() + getExpertCompletedQuestions();
    }

    public static int getTries() {
        return tries;
    }

    public static int getPerfectTries() {
        return perfectTries;
    }

    /**
     * Returns true when no classic level is incomplete, which includes the case of an empty level
     * collection.
     */
    public static boolean isCompleted() {
        for (QuizLevel level : getCurrentGameLevels()) {
            if (!level.isCompleted()) {
                return false;
            }
        }
        return true;
    }

    public static boolean isExpertCompleted() {
        for (QuizLevel level : getExpertGameLevels()) {
            if (!level.isCompleted()) {
                return false;
            }
        }
        return true;
    }

    public static boolean isVibrationsOn() {
        return vibrationsOn;
    }

    public static boolean isSoundsOn() {
        return soundsOn;
    }

    public static boolean isSignedIn() {
        return isSignedIn;
    }

    /**
     * Kept only in memory, but resetGame reads it to decide whether to record the reset time.
     */
    public static void setSignedIn(boolean signedIn) {
        isSignedIn = signedIn;
    }

    /**
     * Each display setting is tracked as an on/off event and saved in the lasting file, so it
     * outlasts a game reset.
     */
    public static void setVibrationsOn(final boolean set) {
        vibrationsOn = set;
        GoogleAnalyticsUtils.trackEvent(EventName.VIBRATIONS, BooleanUtils.toStringOnOff(set));
        final SharedPreferences.Editor editor = lastingSettings.edit();
        editor.putBoolean("vibrationSetting", set);
        editor.apply();
    }

    public static void setSoundsOn(final boolean set) {
        soundsOn = set;
        GoogleAnalyticsUtils.trackEvent(EventName.SOUNDS, BooleanUtils.toStringOnOff(set));
        final SharedPreferences.Editor editor = lastingSettings.edit();
        editor.putBoolean("soundsSetting", set);
        editor.apply();
    }

    public static void setFullscreen(final boolean set) {
        fullscreen = set;
        GoogleAnalyticsUtils.trackEvent(EventName.FULL_SCREEN, BooleanUtils.toStringOnOff(set));
        final SharedPreferences.Editor editor = lastingSettings.edit();
        editor.putBoolean("fullscreenSetting", set);
        editor.apply();
    }

    public static boolean isFullscreen() {
        return fullscreen;
    }

    public static boolean isLogInOnStartup() {
        return logInOnStartup;
    }

    public static void setLogInOnStartup(final boolean set) {
        logInOnStartup = set;
        final SharedPreferences.Editor editor = lastingSettings.edit();
        editor.putBoolean("logInOnStartup", set);
        editor.apply();
    }

    /**
     * @param amount a positive integer of hints to spend
     * @return true, if there was enough hints and the hints were spent
     */
    public static boolean useHints(final int amount) {
        // When there are too few hints, nothing changes and false is returned. For example, 3
        // available and 5 requested leaves 3.
        if (hintsAvailable < amount) {
            return false;
        }
        hintsAvailable -= amount;
        // hintsUsed only grows and returns to 0 only through resetGame or a restored SavedGame.
        hintsUsed += amount;
        final SharedPreferences.Editor editor = resettableSettings.edit();
        editor.putInt("hintsAvailable", hintsAvailable);
        editor.putInt("hintsUsed", hintsUsed);
        editor.apply();
        return true;
    }

    public static boolean showHelpOnFirstLaunch() {
        return needToShowQuestionHelp;
    }

    public static void markHelpShown() {
        needToShowQuestionHelp = false;
        final SharedPreferences.Editor editor = resettableSettings.edit();
        editor.putBoolean("needToShowHelp", needToShowQuestionHelp);
        editor.apply();
    }

    /**
     * True only while rate-me is still pending and the completed count is a positive multiple of
     * SHOW_RATE_ME_AFTER_QUESTIONS. For example, with a step of 10, counts 10 and 20 qualify but 0
     * and 25 do not.
     */
    public static boolean showRateMeDialog() {
        if (!needToShowRateMeDialog) {
            return false;
        }
        final int completedCount = getTotalCompletedQuestions();
        return completedCount > 0 && completedCount % Constants.SHOW_RATE_ME_AFTER_QUESTIONS == 0;
    }

    public static boolean showInterstitial() {
        // The interstitial is held back whenever the rate-me dialog is due, so the two never fire
        // at the same count.
        if (showRateMeDialog()) {
            return false;
        }
        final int completedCount = getTotalCompletedQuestions();
        return completedCount > 0 && completedCount % Constants.SHOW_INTERSTITIAL_AFTER_QUESTIONS == 0;
    }

    /**
     * Once this runs, the dialog stays off for good, since the flag lives in the lasting file.
     */
    public static void finishRateMeAction() {
        needToShowRateMeDialog = false;
        final SharedPreferences.Editor editor = lastingSettings.edit();
        editor.putBoolean("needToShowRateMe", needToShowRateMeDialog);
        editor.apply();
    }

    /**
     * Saves the partial answer of an unsolved question under its own key; markQuestionCompleted
     * removes it, and loadLevels merges it back on the next launch.
     */
    public static void storeQuestionState(final QuestionState state) {
        final SharedPreferences.Editor editor = resettableSettings.edit();
        editor.putString(QuestionStateDto.getQuestionKey(state.getQuestion()), new QuestionStateDto(state).encodeState());
        editor.apply();
        Logger.log("stored question state " + new QuestionStateDto(state).encodeState());
    }

    public static int getRunDaysInARow() {
        return runDaysInARow;
    }

    public static long getLastGameReset() {
        return lastGameReset;
    }

    public static ConsentStatus readConsentStatus() {
        // ConsentStatus.valueOf needs the stored string to match a constant name exactly; UNKNOWN
        // is the fallback when nothing has been saved.
        final String name = lastingSettings.getString("adsConsentStatus", ConsentStatus.UNKNOWN.name());
        return ConsentStatus.valueOf(name);
    }

    public static void saveConsentStatus(final ConsentStatus status) {
        final SharedPreferences.Editor editor = lastingSettings.edit();
        editor.putString("adsConsentStatus", status.name());
        editor.apply();
    }
}

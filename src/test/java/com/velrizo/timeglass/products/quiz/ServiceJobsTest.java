/*
 * Robolectric tests of the services around the game: the daily bonus and streak, options that
 * persist, sign-in with cloud saves, achievements and leaderboards, interstitials and the rate
 * dialog, house banners, ad consent and publisher links. Game service results are read from static
 * collections on SnapshotsClient, AchievementsClient and LeaderboardsClient; freshAccount() signs
 * out and empties them, so a test starts with no account and nothing stored. signIn() answers the
 * sign-in screen by handing an account Intent back to the menu. Ads are counted from Robolectric's
 * log by tag, and days are made to change by shifting the default time zone.
 */
package com.velrizo.timeglass.products.quiz;

import static com.velrizo.timeglass.products.quiz.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.SnapshotsClient;
import com.velrizo.timeglass.quizbase.BaseGameActivity;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.savedgames.SavedGamesUtils;
import com.velrizo.timeglass.quizbase.messages.consent.ConsentStatus;
import com.velrizo.timeglass.quizbase.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest
{
    /**
     * The publisher page that both the end screen's button and the house banner must open.
     */
    private static final String MORE_GAMES_URL = "market://search?q=pub:Velrizo%20Timeglass";

    /**
     * java.util.Date/Calendar, which the app reads, don't follow Robolectric's clock, so the real
     * clock is let run past a midnight: the device's time zone is set so that midnight is 0.3 s away.
     */
    @Test
    public void firstStartOnANewDayGivesTheBonusOnceAndCountsTheStreak() throws InterruptedException
    {
        newGame();
        // Restored in finally because the default time zone belongs to the whole process and would
        // shift dates in later tests.
        TimeZone zone = TimeZone.getDefault();
        try
        {
            waitForMidnight();
            startApp();
            // First start of the new day: +3 hints, so 10 becomes 13.
            assertEquals("Daily bonus: +3 hints", toast());
            assertEquals(13, GameState.getHintsAvailable());
            int streak = GameState.getRunDaysInARow();

            waitForMidnight();
            startApp();
            // On the next day the hints reach 16 and the streak grows by one.
            assertEquals(16, GameState.getHintsAvailable());
            assertEquals(streak + 1, GameState.getRunDaysInARow());
            // A second start on the same day gives no bonus, so the hints stay at 16.
            startApp();
            assertEquals(16, GameState.getHintsAvailable());
        }
        finally
        {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void optionsSwitchesPersistAndResetSignOutInstructionsAboutWork() throws ReflectiveOperationException
    {
        MainMenuActivity menu = newGame();
        // One answer is given first, so reset has progress to undo.
        type(openQuestion(QuestionPagerActivity.class, 0, 0), "CIRCLE");
        // The account is emptied and then signed in, so sign out later has an account to end.
        freshAccount(menu);
        signIn(menu);
        GameState.setSoundsOn(true);
        GameState.setVibrationsOn(false);
        GameState.setFullscreen(true);
        // Known start values, so each tap below flips a switch to the opposite value.
        GameState.setLogInOnStartup(false);
        tap(menu, R.id.options_button);
        OptionsActivity options = next(menu);

        tap(options, R.id.sound_switch);
        tap(options, R.id.vibrations_switch);
        tap(options, R.id.fullscreen_switch);
        tap(options, R.id.log_in_on_startup_switch);
        assertFalse(GameState.isSoundsOn());
        assertTrue(GameState.isVibrationsOn());
        // With fullscreen off, FLAG_FULLSCREEN is cleared from the options window.
        assertEquals(0, options.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        SharedPreferences lasting = lastingSettings();
        // Each default is the opposite of the expected value, so a key that was never written
        // fails the check.
        assertFalse(lasting.getBoolean("soundsSetting", true));
        assertTrue(lasting.getBoolean("vibrationSetting", false));
        assertFalse(lasting.getBoolean("fullscreenSetting", true));
        assertTrue(lasting.getBoolean("logInOnStartup", false));
        // A second tap turns log-in on startup off again, and that is written too.
        tap(options, R.id.log_in_on_startup_switch);
        assertFalse(lasting.getBoolean("logInOnStartup", true));

        tap(options, R.id.instructions_button);
        assertTrue(dialogText().startsWith("How to play"));
        press("Close");
        tap(options, R.id.about_button);
        assertTrue(dialogText().contains("Version " + Constants.APP_VERSION));
        press("Close");

        tap(options, R.id.sign_out_button);
        press("Sign out");
        // Sign out must end the account both in the sign-in library and in GameState.
        assertNull(GoogleSignIn.getLastSignedInAccount(options));
        assertFalse(GameState.isSignedIn());

        tap(options, R.id.reset_game_button);
        // Reset shows a toast, closes the options screen and leaves no progress, with hints back
        // at the starting count.
        press("Yes, reset");
        assertEquals("The game was reset", toast());
        assertTrue(options.isFinishing());
        assertEquals(0, GameState.getTotalCompletedQuestions());
        assertEquals(0, GameState.getPerfectInARow());
        assertEquals(Constants.STARTING_HINTS, GameState.getHintsAvailable());
    }

    @Test
    public void signInRestoresACloudSaveWithMoreProgressAndSendsScoreAndAchievements()
    {
        MainMenuActivity menu = newGame();
        freshAccount(menu);
        signIn(menu);
        QuestionPagerActivity pager = openQuestion(QuestionPagerActivity.class, 0, 0);
        answer(pager);
        answer(pager);

        // the same player on another device: one answer there, then sign in
        signOut(menu);
        // Local progress is wiped, then one answer is given: less progress than the cloud's two.
        GameState.resetGame(menu);
        answer(openQuestion(QuestionPagerActivity.class, 0, 0));
        // Cleared just before signing in, so what they hold afterwards was sent during sign-in.
        LeaderboardsClient.SCORES.clear();
        AchievementsClient.STEPS.clear();
        signIn(menu);
        assertEquals("Your saved game was restored", toast());
        // The cloud save wins: two questions done, including question 1, which was answered only
        // before the reset.
        assertEquals(2, GameState.getTotalCompletedQuestions());
        assertTrue(GameState.getQuestion(0, 1).isCompleted());
        assertEquals(Long.valueOf(20), LeaderboardsClient.SCORES.get("leaderboard_high_scores_id"));
        assertEquals(Integer.valueOf(1), AchievementsClient.STEPS.get("achievement_pig_in_the_poke_id"));
    }

    @Test
    public void achievementsAndLeaderboardScreensOpenAndProgressIsSent()
    {
        MainMenuActivity menu = newGame();
        freshAccount(menu);
        tap(menu, R.id.achievements_button);
        // While signed out, the achievements button starts nothing.
        assertNull(shadowOf(menu).getNextStartedActivity());

        signIn(menu);
        tap(menu, R.id.achievements_button);
        assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, shadowOf(menu).getNextStartedActivity().getAction());
        tap(menu, R.id.leaderboard_button);
        Intent leaderboard = shadowOf(menu).getNextStartedActivity();
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARD, leaderboard.getAction());
        assertEquals("leaderboard_high_scores_id", leaderboard.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));

        QuestionPagerActivity pager = openQuestion(QuestionPagerActivity.class, 0, 0);
        // Answers until the pager finishes, which covers all four questions of level 0.
        while (!pager.isFinishing())
        {
            answer(pager);
        }
        // Four steps toward the stepped achievement, and two other achievements unlocked.
        assertEquals(Integer.valueOf(4), AchievementsClient.STEPS.get("achievement_pig_in_the_poke_id"));
        assertTrue(AchievementsClient.UNLOCKED.contains("achievement_garage_sale_id"));
        assertTrue(AchievementsClient.UNLOCKED.contains("achievement_good_deal_id"));
    }

    @Test
    public void everyAnswerSavesTheWholeGameToTheCloudAndResetDeletesIt()
    {
        MainMenuActivity menu = newGame();
        freshAccount(menu);
        signIn(menu);
        QuestionPagerActivity pager = openQuestion(QuestionPagerActivity.class, 0, 0);
        answer(pager);
        // The save's progress value counts completed questions: 1 after the first answer.
        assertEquals(1, SnapshotsClient.SAVES.get("save").getMetadata().getProgressValue());
        answer(pager);
        // The snapshot contents read as text: key=value fields separated by |.
        String save = new String(SnapshotsClient.SAVES.get("save").getSnapshotContents().readFully());
        assertEquals(2, SnapshotsClient.SAVES.get("save").getMetadata().getProgressValue());
        assertTrue(save.startsWith("totalCompletedQuestions=2|tries=2|perfectTries=2|hintsAvailable=10|"));
        // 6 + 2 × (12 + 6) = 42 fields; split drops trailing empty strings, so empty last fields
        // would lower the count.
        assertEquals(6 + 2 * (12 + 6), save.split("\\|").length);

        tap(menu, R.id.options_button);
        OptionsActivity options = next(menu);
        tap(options, R.id.reset_game_button);
        press("Yes, reset");
        // Reset deletes the cloud save as well.
        assertFalse(SnapshotsClient.SAVES.containsKey("save"));
    }

    @Test
    public void everyThirdAnswerShowsAnInterstitialAndEveryFifthTheRateDialog()
    {
        newGame();
        QuestionPagerActivity shapes = openQuestion(QuestionPagerActivity.class, 0, 0);
        answer(shapes);
        answer(shapes);
        // No interstitial after two answers; the third answer brings the first one.
        assertEquals(0, interstitials());
        answer(shapes);
        assertEquals(1, interstitials());
        answer(shapes);

        QuestionPagerActivity colors = openQuestion(QuestionPagerActivity.class, 1, 0);
        answer(colors);
        // The fifth answer, the first in level 1, shows the rate dialog, and the interstitial
        // count stays at 1.
        assertTrue(dialogText().startsWith("Enjoying the game?"));
        press("Remind me later");
        assertFalse(dialog().isShowing());
        // Remind me later closes the dialog and opens no store page.
        assertNull(shadowOf(colors).getNextStartedActivity());
        assertEquals(1, interstitials());
        answer(colors);
        // The sixth answer brings the second interstitial.
        assertEquals(2, interstitials());
        answer(colors);
        answer(colors);

        QuestionPagerActivity night = openQuestion(QuestionPagerActivity.class, 2, 0);
        answer(night);
        answer(night);
        // The tenth answer shows the rate dialog again, and Rate now opens the app's store page.
        press("Rate now");
        Intent store = shadowOf(night).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.velrizo.timeglass.products.quiz", store.getDataString());
    }

    @Test
    public void failedBannerShowsAHouseBannerThatOpensItsPage()
    {
        newGame();
        QuestionPagerActivity pager = openQuestion(QuestionPagerActivity.class, 0, 0);
        View moreGames = pager.findViewById(R.id.banner_tgw_view);
        View booking = pager.findViewById(R.id.banner_booking_view);
        // The ad banner is gone, and the != means exactly one of the two house banners shows.
        assertEquals(View.GONE, pager.findViewById(R.id.adView).getVisibility());
        assertTrue(moreGames.isShown() != booking.isShown());

        tap(moreGames.isShown() ? moreGames : booking);
        // The expected address depends on which banner was shown.
        assertEquals(moreGames.isShown() ? MORE_GAMES_URL : "https://www.booking.com/",
                shadowOf(pager).getNextStartedActivity().getDataString());
    }

    @Test
    public void consentIsAskedOnceAndItsAnswerDecidesPersonalisedAds()
    {
        newGame();
        GameState.saveConsentStatus(ConsentStatus.UNKNOWN);
        // Consent is reset to unknown, so this start must ask; the negative button chooses
        // non-personalised ads.
        MainMenuActivity menu = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(consent.isShowing());
        consent.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(ConsentStatus.NON_PERSONALIZED, GameState.readConsentStatus());

        tap(menu, R.id.options_button);
        next(menu);
        // Opening another screen shows no new consent dialog: the latest one is still the dialog
        // already answered.
        assertEquals(consent, ShadowAlertDialog.getLatestAlertDialog());
        List<ShadowLog.LogItem> requests = ShadowLog.getLogsForTag("AdView");
        // The first logged ad request lacks npa=1 and the last one, made after the answer, carries
        // it.
        assertFalse(requests.get(0).msg.contains("npa=1"));
        assertTrue(requests.get(requests.size() - 1).msg.contains("npa=1"));
    }

    @Test
    public void moreGamesButtonsOpenThePublisherPage()
    {
        newGame();
        EndGameActivity end = start(EndGameActivity.class, new Intent());
        tap(find(end.getWindow().getDecorView(), "More games"));
        assertEquals(MORE_GAMES_URL, shadowOf(end).getNextStartedActivity().getDataString());

        QuestionPagerActivity pager = openQuestion(QuestionPagerActivity.class, 0, 0);
        // Which house banner shows can differ on each opening, so the pager is reopened up to 30
        // more times until the publisher's banner shows.
        for (int i = 0; i < 30 && !pager.findViewById(R.id.banner_tgw_view).isShown(); i++)
        {
            pager = openQuestion(QuestionPagerActivity.class, 0, 0);
        }
        assertTrue(pager.findViewById(R.id.banner_tgw_view).isShown());
        tap(pager, R.id.banner_tgw_view);
        Intent store = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(MORE_GAMES_URL, store.getDataString());
    }

    /** Sets the device's time zone so that midnight is 0.3 s away, and waits for it. */
    private static void waitForMidnight() throws InterruptedException
    {
        // 86,400,000 ms in a day.
        long day = 24 * 60 * 60 * 1000L;
        // The offset puts local time 300 ms before midnight, since now + offset ≡ day − 300 (mod
        // day); with now mod day = 50,000,000 the offset is 36,399,700 and local time is
        // 86,399,700.
        long offset = Math.floorMod(day - 300 - System.currentTimeMillis(), day);
        // Offsets above half a day become their negative equivalent, which keeps the zone within
        // ±12 hours.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "BeforeMidnight"));
        // 400 ms carries the clock 100 ms past midnight.
        Thread.sleep(400);
    }

    /**
     * The settings file GameState keeps its switches in. GameState opens it once a process, on the
     * first test's Application; later tests' contexts open files of their own, so it is read here.
     */
    private static SharedPreferences lastingSettings() throws ReflectiveOperationException
    {
        Field settings = GameState.class.getDeclaredField("lastingSettings");
        settings.setAccessible(true);
        // The field is static, so get takes null instead of an instance.
        return (SharedPreferences) settings.get(null);
    }

    /** What the options screen's sign out does. */
    private static void signOut(BaseGameActivity screen)
    {
        screen.getGameHelper().signOut();
        GameState.setSignedIn(false);
        SavedGamesUtils.resetGameLoaded();
    }

    /** Signed out of the game service, with nothing kept there. */
    private static void freshAccount(BaseGameActivity screen)
    {
        signOut(screen);
        // These static collections are shared by every test in the process, so they are emptied
        // here.
        SnapshotsClient.SAVES.clear();
        AchievementsClient.UNLOCKED.clear();
        AchievementsClient.STEPS.clear();
        LeaderboardsClient.SCORES.clear();
    }

    /** Taps sign in and hands back the sign-in screen's answer for an account. */
    private static void signIn(MainMenuActivity menu)
    {
        tap(menu, R.id.sign_in_button);
        // Takes the sign-in request the tap started and checks that it has the sign-in action.
        Intent signIn = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, signIn.getAction());
        Intent account = new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_NAME, "player@example.com");
        // Once this RESULT_OK with an account name is handed back, the menu must report the player
        // as signed in.
        shadowOf(menu).receiveResult(signIn, Activity.RESULT_OK, account);
        idle();
        assertTrue(GameState.isSignedIn());
    }

    private static void answer(QuestionPagerActivity pager)
    {
        // Types the current question's own answer, so this always answers correctly, then
        // continues.
        type(pager, pager.getCurrentQuestion().getAnswer());
        tap(page(pager).getView().findViewById(R.id.continue_button));
    }

    private static int interstitials()
    {
        // The test treats each log line under InterstitialAd as one interstitial shown.
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    private static void press(String label)
    {
        Button button = button(dialog().getWindow().getDecorView(), label);
        assertNotNull("no button " + label, button);
        tap(button);
    }

    private static Button button(View view, String label)
    {
        // Unlike Player.find, the label must match exactly, case included, and only Buttons count,
        // so a title with the same words is not tapped.
        if (view instanceof Button && label.contentEquals(((Button) view).getText()))
        {
            return (Button) view;
        }
        // The condition checks for ViewGroup first, so the loop ends at once on a leaf view.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            Button found = button(((ViewGroup) view).getChildAt(i), label);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    /** The texts of the latest dialog, one a line. */
    private static String dialogText()
    {
        StringBuilder text = new StringBuilder();
        collectText(dialog().getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text)
    {
        // Hidden views are skipped, so text in gone or invisible parts of the dialog is left out.
        if (view instanceof TextView && view.isShown())
        {
            text.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            collectText(((ViewGroup) view).getChildAt(i), text);
        }
    }
}

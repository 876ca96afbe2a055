/*
 * Drives the app under Robolectric the way a player would. Screens are built from the Intents the
 * app itself starts, views are tapped by reference, id or shown label, and dialogs are answered
 * through Robolectric's latest-dialog shadows. Each action ends with idle(), so the next assertion
 * sees finished work. next() takes one started Intent per call, so calls must follow the order in
 * which the app starts screens. The letter helpers find the shown question page through the
 * pager's fragment manager and walk its view tree for free LetterTile views.
 */
package com.velrizo.timeglass.products.quiz;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velrizo.timeglass.quizbase.BaseQuestionPagerActivity;
import com.velrizo.timeglass.quizbase.BaseQuestionTiledLettersFragment;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.messages.consent.ConsentStatus;
import com.velrizo.timeglass.quizbase.tiles.LetterTile;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app as a player does: starts screens from the Intents the app sends, taps views,
 * answers dialogs. GameState lives in static fields for the whole test run, so every test starts
 * with {@link #newGame()}.
 */
public class Player
{
    /** Starts the app from the splash screen and answers the ads consent; returns the main menu. */
    public static MainMenuActivity startApp()
    {
        // setup() takes the splash screen through create, start and resume; next() then builds
        // whatever screen it started, which here is expected to be the main menu.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainMenuActivity menu = next(splash);
        // answerConsent taps nothing when no consent dialog is showing, so this also works on
        // starts where consent was already given.
        answerConsent(true);
        return menu;
    }

    /** A fresh game with the consent answered, the help already seen and the day's bonus taken. */
    public static MainMenuActivity newGame()
    {
        MainMenuActivity menu = startApp();
        GameState.resetGame(menu);
        GameState.saveConsentStatus(ConsentStatus.PERSONALIZED);
        GameState.markHelpShown();
        return menu;
    }

    /**
     * The positive button picks personalised ads and the negative one non-personalised ads; a
     * dialog that was already dismissed is not clicked again.
     */
    public static void answerConsent(boolean personalized)
    {
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        if (consent != null && consent.isShowing())
        {
            consent.getButton(personalized ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
        }
    }

    /** Builds, starts and shows the activity that {@code from} started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from)
    {
        // getNextStartedActivity removes the Intent from the shadow's queue, so each call moves on
        // to the next screen started; without a new start the assertion below fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started by " + from.getClass().getSimpleName(), intent);
        try
        {
            // The class comes from the Intent's component, and the same Intent is passed to the
            // new activity, so it sees the extras the app put in.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
            idle();
            return activity;
        }
        catch (ClassNotFoundException e)
        {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent)
    {
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        idle();
        return activity;
    }

    /** Opens a question's pager the way a level grid does. */
    public static <T extends BaseQuestionPagerActivity> T openQuestion(Class<T> pager, int levelId, int questionId)
    {
        // The same extras a level grid sends; the tests use zero-based ids, so 0, 0 shows
        // "Question 1/4" of the first level.
        Intent intent = new Intent().putExtra("levelId", levelId).putExtra("questionId", questionId);
        return start(pager, intent);
    }

    public static void idle()
    {
        // Runs every task already posted to the main looper, so clicks, dialogs and toasts posted
        // through handlers land before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(View view)
    {
        assertNotNull(view);
        view.performClick();
        idle();
    }

    public static void tap(Activity activity, int id)
    {
        tap(activity.findViewById(id));
    }

    public static String text(View root, int id)
    {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String toast()
    {
        return ShadowToast.getTextOfLatestToast();
    }

    public static Dialog dialog()
    {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the button showing {@code label} in the latest dialog. */
    public static void tapInDialog(String label)
    {
        // Searches the whole decor view, so titles and messages count as well as buttons; the
        // first match in depth-first order is tapped.
        View button = find(dialog().getWindow().getDecorView(), label);
        assertNotNull("no button " + label, button);
        tap(button);
    }

    public static View find(View root, String label)
    {
        // Matches the whole text, ignoring case, and tests a node before its children; Buttons
        // qualify because they are TextViews, so "ok" finds a button showing "OK".
        if (root instanceof TextView && label.equalsIgnoreCase(((TextView) root).getText().toString()))
        {
            return root;
        }
        if (root instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
            {
                View found = find(((ViewGroup) root).getChildAt(i), label);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page of the question the pager shows now. */
    public static BaseQuestionTiledLettersFragment page(BaseQuestionPagerActivity pager)
    {
        // Filtering by the current question id picks the page on screen from any other question
        // pages the fragment manager holds.
        int current = pager.getCurrentQuestion().getId();
        for (Fragment fragment : pager.getSupportFragmentManager().getFragments())
        {
            if (fragment instanceof BaseQuestionTiledLettersFragment
                    && ((BaseQuestionTiledLettersFragment) fragment).getQuestionId() == current)
            {
                return (BaseQuestionTiledLettersFragment) fragment;
            }
        }
        throw new AssertionError("no page for question " + current);
    }

    /** Taps the free letter tiles of the current page that spell {@code letters}. */
    public static void type(BaseQuestionPagerActivity pager, String letters)
    {
        for (char letter : letters.toCharArray())
        {
            LetterTile tile = null;
            // The page and its tiles are looked up again for every letter because each tap changes
            // which tiles are free; the first free tile in tree order whose char equals the letter
            // wins, so case must match.
            for (LetterTile candidate : letterTiles(page(pager).getView()))
            {
                if (candidate.isFree() && candidate.getLetter() == letter)
                {
                    tile = candidate;
                    break;
                }
            }
            if (tile == null)
            {
                fail("no free tile " + letter);
            }
            tap(tile);
        }
    }

    public static List<LetterTile> letterTiles(View root)
    {
        List<LetterTile> tiles = new ArrayList<>();
        collect(root, tiles);
        return tiles;
    }

    private static void collect(View view, List<LetterTile> tiles)
    {
        // A LetterTile is added without looking inside it; only other ViewGroups are descended.
        if (view instanceof LetterTile)
        {
            tiles.add((LetterTile) view);
        }
        else if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                collect(((ViewGroup) view).getChildAt(i), tiles);
            }
        }
    }
}

/*
 * Robolectric tests of one question screen: paging, typing answers, wrong and near answers,
 * editing and restoring an answer, hints, rewarded videos and skipping. Most tests open level 0,
 * question 0, whose answer is CIRCLE, and read the outcome from texts, tile states and GameState.
 * The private helpers turn the page into plain values: answer() spells the letter holes with _ for
 * empty ones, freeTiles() counts unused letter tiles and hints() reads the hint counter. open()
 * returns the ActivityController rather than only the activity, for tests that must pause or
 * destroy the screen.
 */
package com.velrizo.timeglass.products.quiz;

import static com.velrizo.timeglass.products.quiz.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.tiles.HoleTile;
import com.velrizo.timeglass.quizbase.tiles.LetterTile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class QuestionJobsTest
{
    /**
     * Native graphics makes drawing the indicator into a bitmap produce real pixels.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void swipeMovesTitleAndIndicator()
    {
        newGame();
        QuestionPagerActivity pager = openQuestion(QuestionPagerActivity.class, 0, 0);
        View indicator = pager.findViewById(R.id.question_indicator);
        assertEquals("Question 1/4", title(pager));
        // Question 1 is marked near a quarter of the indicator's width and question 2 near three
        // quarters, as sampled by underlined().
        assertTrue(underlined(indicator, 0.25f) && !underlined(indicator, 0.75f));

        swipeLeft(pager);
        assertEquals("Question 2/4", title(pager));
        assertTrue(!underlined(indicator, 0.25f) && underlined(indicator, 0.75f));
    }

    @Test
    public void rightAnswerShowsOverlayAndSavesScore()
    {
        newGame();
        QuestionPagerActivity pager = openQuestion(QuestionPagerActivity.class, 0, 0);
        View page = page(pager).getView();
        // A first-try answer shows the overlay, a perfect score of 20 and praise, and those 20
        // points count toward the total and toward the next hint.
        type(pager, "CIRCLE");

        assertEquals(View.VISIBLE, page.findViewById(R.id.question_answered_overlay).getVisibility());
        assertEquals("CIRCLE", text(page, R.id.question_real_answer_text));
        assertEquals("Perfect!", text(page, R.id.question_score));
        assertEquals("20", text(page, R.id.question_score_value));
        assertEquals("Brilliant!", text(page, R.id.question_praise));
        assertEquals(20, GameState.getTotalScore());
        assertEquals(20, GameState.getScoreProgressForNextHint());

        tap(page.findViewById(R.id.continue_button));
        assertEquals("Question 2/4", title(pager));
    }

    @Test
    public void wrongAndAlmostAnswersCostThePerfect()
    {
        newGame();
        QuestionPagerActivity pager = openQuestion(QuestionPagerActivity.class, 0, 0);
        // The right letters in the wrong order are reported as a wrong answer.
        type(pager, "ELCRIC");
        assertEquals("Wrong answer", toast());
        tap(page(pager).getView().findViewById(R.id.clear_all_letters));
        // Two swapped letters at the end count as a near miss, and it is still a try, so there are
        // two tries so far.
        type(pager, "CIRCEL");
        assertEquals("Almost! Check your spelling", toast());
        assertEquals(2, GameState.getTries());

        // Two removals take back E and L, leaving CIRC; typing LE makes the third try right,
        // scored 10 instead of Perfect.
        tap(page(pager).getView().findViewById(R.id.clear_last_letter));
        tap(page(pager).getView().findViewById(R.id.clear_last_letter));
        type(pager, "LE");
        View page = page(pager).getView();
        assertEquals("Score", text(page, R.id.question_score));
        assertEquals("10", text(page, R.id.question_score_value));
        assertEquals(3, GameState.getTries());
    }

    @Test
    public void editAnswerAndRestoreAfterRestart()
    {
        newGame();
        ActivityController<QuestionPagerActivity> first = open(0, 0);
        QuestionPagerActivity pager = first.get();
        type(pager, "CIR");
        View page = page(pager).getView();
        // Tapping the second hole gives its letter back, so CIR becomes C_R with 8 of the 10 tiles
        // free.
        tap(holes(page).get(1));
        assertEquals("C_R___", answer(page));
        assertEquals(8, freeTiles(page));
        // A new letter goes into the first empty hole, index 1.
        type(pager, "I");
        assertEquals("CIR___", answer(page));
        tap(page.findViewById(R.id.clear_last_letter));
        assertEquals("C_R___", answer(page));
        tap(page.findViewById(R.id.clear_all_letters));
        assertEquals("______", answer(page));
        assertEquals(10, freeTiles(page));
        type(pager, "CI");

        // Full teardown and a fresh activity: the typed CI must come back, with its tiles still in
        // use.
        first.pause().stop().destroy();
        QuestionPagerActivity again = open(0, 0).get();
        page = page(again).getView();
        assertEquals("CI____", answer(page));
        assertEquals(8, freeTiles(page));

        // The same page view is checked after the reset, so the reset changes the restored page in
        // place.
        tap(find(again.getWindow().getDecorView(), "Menu"));
        tapInDialog("Reset question");
        tapInDialog(again.getString(android.R.string.yes));
        assertEquals("______", answer(page));
        assertEquals(10, freeTiles(page));
        type(again, "L");
        assertEquals("L_____", answer(page));
    }

    @Test
    public void hintsCostAndShowLetters()
    {
        newGame();
        // 10 starting hints plus 4 gives 14; the hints below cost 2, 3, 3 and 6, ending at 0.
        GameState.addHints(4);
        QuestionPagerActivity pager = openQuestion(QuestionPagerActivity.class, 0, 0);
        View page = page(pager).getView();

        tap(page.findViewById(R.id.hint_show_letter_button));
        // Each hint asks for confirmation first.
        tapInDialog("OK");
        assertEquals("12", hints(pager));
        assertEquals(1, correctLetters(page));

        tap(page.findViewById(R.id.hint_select_letter_button));
        tapInDialog("OK");
        // Select letter marks the holes with ?; tapping one reveals that hole's letter.
        tap(find(page.findViewById(R.id.question_letter_holes), "?"));
        assertEquals("9", hints(pager));
        assertEquals(2, correctLetters(page));

        tap(page.findViewById(R.id.hint_remove_letters_button));
        tapInDialog("OK");
        assertEquals("6", hints(pager));
        assertEquals(4, freeTiles(page));

        tap(page.findViewById(R.id.hint_answer_button));
        tapInDialog("OK");
        assertEquals("0", hints(pager));
        assertEquals("CIRCLE", text(page, R.id.question_real_answer_text));

        tap(page.findViewById(R.id.continue_button));
        // On the next question with 0 hints, the same button shows the not-enough dialog with a
        // video offer.
        tap(page(pager).getView().findViewById(R.id.hint_show_letter_button));
        assertEquals("0", hints(pager));
        assertNotNull(find(dialog().getWindow().getDecorView(), "Not enough hints"));
        assertTrue(dialog().findViewById(R.id.watch_video_button).isShown());
    }

    @Test
    public void rewardedVideoAwardsHints()
    {
        newGame();
        ActivityController<QuestionPagerActivity> controller = open(0, 0);
        QuestionPagerActivity pager = controller.get();
        // The answer hint costs 6 of the 10 hints, leaving 4; on the next question 4 is too few,
        // so the same tap opens the dialog with the video button.
        tap(page(pager).getView().findViewById(R.id.hint_answer_button));
        tapInDialog("OK");
        tap(page(pager).getView().findViewById(R.id.continue_button));
        tap(page(pager).getView().findViewById(R.id.hint_answer_button));
        watchVideo(controller);
        // A watched video adds 5, so 4 becomes 9.
        assertEquals("9", hints(pager));
        assertEquals("Hints awarded!", toast());

        // The hint counter's parent view also offers a video: 9 becomes 14.
        tap((View) pager.findViewById(R.id.hints_left_counter).getParent());
        watchVideo(controller);
        assertEquals("14", hints(pager));
    }

    @Test
    public void skipGoesToNextOpenQuestion()
    {
        newGame();
        // Starting at the second question puts the solved question between open ones.
        QuestionPagerActivity pager = openQuestion(QuestionPagerActivity.class, 0, 1);
        type(pager, "SQUARE");
        tap(page(pager).getView().findViewById(R.id.continue_button));
        assertEquals("Question 3/4", title(pager));
        tap(page(pager).getView().findViewById(R.id.skip_question));
        // Skip from question 3 wraps round to 1, and from 1 it passes over the solved 2 back to 3.
        assertEquals("Question 1/4", title(pager));
        tap(page(pager).getView().findViewById(R.id.skip_question));
        assertEquals("Question 3/4", title(pager));
    }

    private static ActivityController<QuestionPagerActivity> open(int levelId, int questionId)
    {
        Intent intent = new Intent().putExtra("levelId", levelId).putExtra("questionId", questionId);
        ActivityController<QuestionPagerActivity> controller =
                Robolectric.buildActivity(QuestionPagerActivity.class, intent).setup().visible();
        idle();
        return controller;
    }

    /** Taps the open dialog's watch-video button; the video's own screen pauses the pager while it plays. */
    private static void watchVideo(ActivityController<QuestionPagerActivity> controller)
    {
        View button = dialog().findViewById(R.id.watch_video_button);
        assertTrue(button.isShown() && button.isEnabled());
        tap(button);
        controller.pause().resume();
        idle();
    }

    private static String title(QuestionPagerActivity pager)
    {
        return text(pager.getWindow().getDecorView(), R.id.header_text);
    }

    private static String hints(QuestionPagerActivity pager)
    {
        return text(pager.getWindow().getDecorView(), R.id.hints_left_counter);
    }

    private static boolean underlined(View indicator, float at)
    {
        // Renders the indicator into an ARGB bitmap at its laid-out size; createBitmap throws if
        // the width or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(bitmap));
        // A point counts as underlined when the pixel on the middle row at that fraction of the
        // width is not fully transparent; with a width of 400 and 0.25, x is 100.
        return Color.alpha(bitmap.getPixel((int) (indicator.getWidth() * at), indicator.getHeight() / 2)) != 0;
    }

    private static int freeTiles(View page)
    {
        int free = 0;
        for (LetterTile tile : letterTiles(page))
        {
            free += tile.isFree() ? 1 : 0;
        }
        return free;
    }

    private static int correctLetters(View page)
    {
        int correct = 0;
        String answer = answer(page);
        for (int i = 0; i < answer.length(); i++)
        {
            // Compares position by position against CIRCLE; _ never matches, so only correctly
            // placed letters count.
            correct += answer.charAt(i) == "CIRCLE".charAt(i) ? 1 : 0;
        }
        return correct;
    }

    private static List<HoleTile> holes(View page)
    {
        List<HoleTile> holes = new ArrayList<>();
        // Holes are searched only under question_letter_holes, in tree order, which is the order
        // they are read in.
        collectHoles(page.findViewById(R.id.question_letter_holes), holes);
        return holes;
    }

    private static void collectHoles(View view, List<HoleTile> holes)
    {
        if (view instanceof HoleTile)
        {
            holes.add((HoleTile) view);
        }
        else if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                collectHoles(((ViewGroup) view).getChildAt(i), holes);
            }
        }
    }

    private static String answer(View page)
    {
        StringBuilder answer = new StringBuilder();
        for (HoleTile hole : holes(page))
        {
            // An empty hole is written as _, so holes C, empty, R, empty, empty, empty read as
            // C_R___.
            answer.append(hole.getText().length() == 0 ? "_" : hole.getText());
        }
        return answer.toString();
    }

    /** Drags the pager two thirds of its width to the left with a finger, as a player swipes. */
    private static void swipeLeft(QuestionPagerActivity pager)
    {
        View view = pager.findViewById(R.id.question_pager);
        int y = view.getHeight() / 2;
        // The finger starts at 9/10 of the width; ten moves of width/15 carry it 10/15 = 2/3 of
        // the width, and UP lifts at that same point. A 900 px pager starts at 810 and lifts at
        // 210.
        int from = view.getWidth() * 9 / 10;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++)
        {
            // Advancing the looper 10 ms between moves spaces the events in time, so the pager
            // sees a moving finger.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, from - i * view.getWidth() / 15f, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, from - view.getWidth() * 2 / 3f, y, 0));
        // One second lets the page finish settling after the swipe.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}

/*
 * Robolectric tests that walk the game from the splash through the main menu, level list and level
 * grid to the question pager, and check what each screen shows for a new game. Each test builds
 * its own activities with the static helpers from Player and follows the Intent each screen
 * starts. The expected numbers all follow from one setup: three levels, a first level of four
 * questions, an answer SQUARE in the question opened, and ten hints.
 */
package com.velrizo.timeglass.products.quiz;

import static com.velrizo.timeglass.products.quiz.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.velrizo.timeglass.quizbase.QuestionPageHelpActivity;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.view.QuestionScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class NavigationJobsTest
{
    @Test
    public void startShowsMainMenuAndFinishesSplash()
    {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash finishes itself right after starting the main menu.
        assertTrue(splash.isFinishing());
        MainMenuActivity menu = next(splash);
        assertTrue(menu.findViewById(R.id.play_button).isShown());
    }

    @Test
    public void levelListShowsProgressAndLocks()
    {
        MainMenuActivity menu = newGame();
        tap(menu, R.id.play_button);
        LevelsListActivity list = next(menu);
        ListView rows = list.getListView();
        assertEquals(3, rows.getAdapter().getCount());

        View first = rows.getChildAt(0);
        assertEquals("Level Shapes", text(first, R.id.level_name));
        // No question answered out of four, the same four as the progress bar maximum checked
        // below.
        assertEquals("0/4", text(first, R.id.level_progress));
        assertEquals("0", text(first, R.id.level_score));
        assertEquals(4, ((ProgressBar) first.findViewById(R.id.level_progress_bar)).getMax());
        assertTrue(rows.getAdapter().isEnabled(0));

        // The second level is locked: its row says how many more answers unlock it, and it cannot
        // be clicked.
        assertEquals("Answer 2 more questions to unlock", text(rows.getChildAt(1), R.id.level_progress_text));
        assertFalse(rows.getAdapter().isEnabled(1));
    }

    @Test
    public void levelGridShowsQuestionsAndLocks()
    {
        MainMenuActivity menu = newGame();
        tap(menu, R.id.play_button);
        LevelsListActivity list = next(menu);
        shadowOf(list.getListView()).performItemClick(0);
        LevelActivity level = next(list);

        // A new game shows 0% progress in the header.
        assertEquals("Level Shapes (0%)", text(level.getWindow().getDecorView(), R.id.header_text));
        GridView grid = level.findViewById(R.id.levels_grid);
        assertEquals(4, grid.getAdapter().getCount());
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.question_difficulty)).getDrawable());
        // Within the first level the second question is open and the third is locked.
        assertTrue(grid.getAdapter().isEnabled(1));
        assertFalse(grid.getAdapter().isEnabled(2));
    }

    @Test
    public void openQuestionShowsPuzzleAndHelpOnce()
    {
        MainMenuActivity menu = newGame();
        GameState.resetGame(menu);
        tap(menu, R.id.play_button);
        LevelsListActivity list = next(menu);
        shadowOf(list.getListView()).performItemClick(0);
        LevelActivity level = next(list);
        // Position 1 is the second question, hence the header Question 2/4.
        shadowOf((GridView) level.findViewById(R.id.levels_grid)).performItemClick(1);
        QuestionPagerActivity pager = next(level);

        View screen = pager.getWindow().getDecorView();
        assertEquals("Question 2/4", text(screen, R.id.header_text));
        assertEquals("10", text(screen, R.id.hints_left_counter));
        assertNotNull(((ImageView) screen.findViewById(R.id.difficulty_marker)).getDrawable());
        View page = page(pager).getView();
        assertNotNull(((ImageView) page.findViewById(R.id.question_image)).getDrawable());
        // One tile per answer letter plus four extra: 6 + 4 = 10 tiles.
        assertEquals("SQUARE".length() + 4, letterTiles(page).size());
        assertTrue(((android.view.ViewGroup) page.findViewById(R.id.question_letter_holes)).getChildCount() > 0);
        // The first question opened starts the help screen.
        assertEquals(QuestionPageHelpActivity.class.getName(), shadowOf(pager).getNextStartedActivity().getComponent().getClassName());

        QuestionPagerActivity again = openQuestion(QuestionPagerActivity.class, 0, 0);
        // Opening a question again starts nothing, so the help is shown once.
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "w320dp-h320dp")
    public void moreLettersHintBouncesUntilTheFirstScroll()
    {
        newGame();
        View page = page(openQuestion(QuestionPagerActivity.class, 0, 0)).getView();
        View hint = page.findViewById(R.id.question_more_letters_hint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        Animation bounce = page.findViewById(R.id.question_more_letters_arrow).getAnimation();
        // REVERSE repeat mode makes the arrow move back and forth.
        assertEquals(Animation.REVERSE, bounce.getRepeatMode());

        ((QuestionScrollView) page.findViewById(R.id.question_scroll_view)).scrollTo(0, 50);
        idle();
        // The 50 px scroll reached QuestionScrollView.onScrollChanged, whose one-time call made
        // the fragment hide the hint.
        assertEquals(View.GONE, hint.getVisibility());
    }
}

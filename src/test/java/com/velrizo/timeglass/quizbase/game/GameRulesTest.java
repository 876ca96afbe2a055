package com.velrizo.timeglass.quizbase.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velrizo.timeglass.products.quiz.MainMenuActivity;
import com.velrizo.timeglass.products.quiz.Player;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

    @Test
    public void completionScoresStreaksAndHintProgress() {
        MainMenuActivity menu = Player.newGame();
        QuizQuestion circle = GameState.getQuestion(0, 0);
        QuizQuestion square = GameState.getQuestion(0, 1);
        QuizQuestion triangle = GameState.getQuestion(0, 2);
        QuizQuestion arrow = GameState.getExpertQuestion(0, 2);

        // own perfect answer, difficulty 1: 10 x 1 x 2
        assertFalse(GameState.markQuestionCompleted(menu, circle, true));
        assertEquals(20, circle.getState().getScore());
        assertProgress(20, 10, 1, 1);

        // a wrong answer ends only the perfect streak, and the answer is no longer perfect: 10 x 1
        GameState.markQuestionHasWrongAnswer(square);
        assertProgress(20, 10, 0, 1);
        assertFalse(GameState.markQuestionCompleted(menu, square, true));
        assertEquals(10, square.getState().getScore());
        assertProgress(30, 10, 0, 2);
        assertEquals(3, GameState.getTries());
        assertEquals(1, GameState.getPerfectTries());

        // own perfect expert answer, difficulty 3: 10 x 3 x 2 x 2 = 120; 30 + 120 crosses 50 three times
        assertTrue(GameState.markQuestionCompleted(menu, arrow, true));
        assertProgress(0, 13, 1, 3);

        // a revealed answer scores nothing and ends the hint-free streak
        assertFalse(GameState.markQuestionCompleted(menu, triangle, false));
        assertEquals(0, triangle.getState().getScore());
        assertEquals(0, GameState.getScoreProgressForNextHint());
        assertEquals(0, GameState.getHintfreeInARow());

        // a reset game starts both streaks again
        GameState.markQuestionCompleted(menu, GameState.getQuestion(0, 3), true);
        GameState.resetGame(menu);
        assertProgress(0, 10, 0, 0);
    }

    @Test
    public void levelsUnlockByAnswersOfTheirModeAndQuestionsByAnswersInTheLevel() {
        MainMenuActivity menu = Player.newGame();
        QuizLevel shapes = GameState.getLevel(0);
        QuizLevel colors = GameState.getLevel(1);
        QuizLevel night = GameState.getLevel(2);
        assertFalse(shapes.isLocked());
        assertTrue(colors.isLocked());
        assertEquals(2, colors.answeredToUnlock());
        assertEquals(4, night.answeredToUnlock());
        // question n is open while n <= answered in the level + 2
        assertLocks(shapes, false, false, true, true);

        GameState.markQuestionCompleted(menu, shapes.getQuestions().get(0), true);
        assertLocks(shapes, false, false, false, true);
        assertTrue(colors.isLocked());
        assertEquals(1, colors.answeredToUnlock());

        GameState.markQuestionCompleted(menu, shapes.getQuestions().get(1), true);
        assertLocks(shapes, false, false, false, false);
        assertFalse(colors.isLocked());
        // expert levels count expert answers only
        assertTrue(GameState.getExpertLevel(1).isLocked());
        assertEquals(2, GameState.getExpertLevel(1).answeredToUnlock());

        // a started level stays open below its threshold, and an answered question is never locked
        GameState.markQuestionCompleted(menu, night.getQuestions().get(3), true);
        assertEquals(1, night.answeredToUnlock());
        assertFalse(night.isLocked());
        assertLocks(night, false, false, false, false);
    }

    /**
     * GameState reads the last played day once, when the app process starts, and only a day
     * stored by an earlier run can lie two days back. A config of its own gives this test a
     * sandbox of its own: a new app process that finds that stored day.
     */
    @Test
    @Config(instrumentedPackages = "process.started.after.skipping.days")
    public void dailyBonusAfterSkippedDaysStartsTheStreakAgain() {
        storeLastPlayedDay(new Date(DateUtils.yesterday().getTime() - 2 * 24 * 3600 * 1000L), 4);
        MainMenuActivity menu = Player.startApp();
        assertEquals(menu.getString(R.string.daily_bonus_awarded, 3), Player.toast());
        assertEquals(13, GameState.getHintsAvailable());
        assertEquals(0, GameState.getRunDaysInARow());
    }

    /** What checkNewDay of an earlier run left in the lasting settings. */
    private static void storeLastPlayedDay(Date day, int daysInARow) {
        RuntimeEnvironment.getApplication().getSharedPreferences("quiz_application_state", Context.MODE_PRIVATE).edit()
                .putString("lastDailyBonusDay", DateUtils.dateToString(day))
                .putInt("runDaysInARow", daysInARow)
                .commit();
    }

    private static void assertProgress(int hintProgress, int hints, int perfectInARow, int hintfreeInARow) {
        assertEquals("hint progress", hintProgress, GameState.getScoreProgressForNextHint());
        assertEquals("hints", hints, GameState.getHintsAvailable());
        assertEquals("perfect in a row", perfectInARow, GameState.getPerfectInARow());
        assertEquals("hint-free in a row", hintfreeInARow, GameState.getHintfreeInARow());
    }

    private static void assertLocks(QuizLevel level, boolean... locked) {
        for (int i = 0; i < locked.length; i++) {
            assertEquals("question " + (i + 1), locked[i], level.getQuestions().get(i).isLocked());
        }
    }
}

/*
 * Marks the installed app as an instant app, completes every question of the game and then asks
 * the question pager to move on from an opened question. The test checks that this starts exactly
 * one view intent, aimed at the app's own package, and that the pager stays open.
 */
package com.velrizo.timeglass.quizbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.velrizo.timeglass.products.quiz.MainMenuActivity;
import com.velrizo.timeglass.products.quiz.Player;
import com.velrizo.timeglass.products.quiz.QuestionPagerActivity;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The demo branch of BaseQuestionPagerActivity.changeQuestion (Continue after the last answer). */
@RunWith(RobolectricTestRunner.class)
public class ChangeQuestionTest {

    @Test
    public void completedDemoGameAsksToInstallTheGame() throws Exception {
        MainMenuActivity menu = Player.newGame();
        PackageManager packageManager = menu.getPackageManager();
        PackageInfo app = packageManager.getPackageInfo(menu.getPackageName(), 0);
        // The instant flag is set on the package info and then installed back through the shadow,
        // so the package manager reports the app as instant for the rest of the test.
        app.applicationInfo.privateFlags |= ApplicationInfo.PRIVATE_FLAG_INSTANT;
        shadowOf(packageManager).installPackage(app);

        // Every question is completed before the pager opens, so the game is finished when
        // Continue is pressed.
        completeGame(menu);
        QuestionPagerActivity pager = Player.openQuestion(QuestionPagerActivity.class, 2, 3);
        pager.changeQuestion(3);
        Intent prompt = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, prompt.getAction());
        assertTrue(prompt.getDataString().endsWith("id=" + menu.getPackageName()));
        // The pager must stay open and start nothing after the prompt: one intent, and the current
        // screen kept.
        assertFalse(pager.isFinishing());
        assertNull(shadowOf(pager).getNextStartedActivity());
    }

    /**
     * Marks each question of each current level completed with the true flag, level by level,
     * through the same call the game uses.
     */
    private static void completeGame(MainMenuActivity menu) {
        for (QuizLevel level : GameState.getCurrentGameLevels()) {
            for (QuizQuestion question : level.getQuestions()) {
                GameState.markQuestionCompleted(menu, question, true);
            }
        }
    }
}

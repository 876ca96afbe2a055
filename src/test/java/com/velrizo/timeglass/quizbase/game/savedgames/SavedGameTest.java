/*
 * Plays part of a game, saves it to the cloud while signed in, resets the local game and checks
 * that the next sign-in restores the save. The restored state covers question scores, placed
 * letters, tries and hint counts. A later sign-in with equal progress must leave the local state
 * alone. Saves are read through the static SnapshotsClient.SAVES map, which outlives a single
 * test, so it is cleared before the test starts and again after it ends.
 */
package com.velrizo.timeglass.quizbase.game.savedgames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.SnapshotsClient;
import com.velrizo.timeglass.products.quiz.MainMenuActivity;
import com.velrizo.timeglass.products.quiz.Player;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuestionState;
import com.velrizo.timeglass.quizbase.gameservices.GameHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cloud save goes out through SavedGamesUtils.saveGame and comes back through a sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SavedGameTest {

    /**
     * Set once the test has a menu, and still null if a test fails before that, which is why the
     * teardown checks it.
     */
    private GameHelper helper;

    @After
    public void signOut() {
        if (helper != null) {
            signOutAsOptionsDo();
        }
        // Cleared even when no helper was made, so no save leaks into the next test.
        SnapshotsClient.SAVES.clear();
    }

    @Test
    public void cloudSaveIsRestoredOnlyWithMoreProgress() {
        MainMenuActivity menu = Player.newGame();
        // Starting from an empty store means the progress value read below can come only from this
        // save.
        SnapshotsClient.SAVES.clear();
        helper = menu.getGameHelper();
        signIn();

        GameState.markQuestionCompleted(menu, GameState.getQuestion(0, 0), true);
        GameState.markQuestionHasWrongAnswer(GameState.getQuestion(0, 1));
        QuestionState square = GameState.getQuestion(0, 1).getState();
        // Tile 4 goes into hole 0 and tile 6 into hole 2, matching the restored holes array
        // checked below.
        square.putLetter(4, 0);
        square.putLetter(6, 2);
        GameState.useHints(2);
        SavedGamesUtils.saveGame(helper);
        // Runs whatever saveGame queued before the store is read.
        Player.idle();
        // One completed question gives a progress value of 1.
        assertEquals(1, SnapshotsClient.SAVES.get("save").getMetadata().getProgressValue());

        // signed out, the game is reset here; the next sign-in finds the save with more progress
        signOutAsOptionsDo();
        GameState.resetGame(menu);
        signIn();
        assertEquals(menu.getString(R.string.game_restored), Player.toast());
        assertTrue(GameState.getQuestion(0, 0).isCompleted());
        // Worked values: the circle's own perfect answer scored 20, which also stays as hint
        // progress. The wrong answer and the completion make 2 tries, and 10 hints minus the 2
        // used leaves 8.
        assertEquals(20, GameState.getQuestion(0, 0).getState().getScore());
        square = GameState.getQuestion(0, 1).getState();
        assertFalse(square.isCompleted());
        assertFalse(square.isPerfect());
        assertArrayEquals(new Integer[] {4, null, 6, null, null, null}, square.getHolesContent());
        assertEquals(2, GameState.getTries());
        assertEquals(8, GameState.getHintsAvailable());
        assertEquals(2, GameState.getHintsUsed());
        assertEquals(20, GameState.getScoreProgressForNextHint());

        // the same progress as the save: nothing is taken from it
        GameState.useHints(1);
        signOutAsOptionsDo();
        signIn();
        assertEquals(7, GameState.getHintsAvailable());
    }

    /** The sign-in screen answers with an account; the activity hands the result to its helper. */
    private void signIn() {
        // Hands the helper the result the sign-in screen would return, with an account name extra,
        // as the activity would.
        helper.onActivityResult(9001, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_NAME, "player"));
        Player.idle();
    }

    /** What the options screen's sign-out does. */
    private void signOutAsOptionsDo() {
        helper.signOut();
        // The game's signed-in flag and the loaded-save marker are reset as well, so the next
        // sign-in runs as a fresh one.
        GameState.setSignedIn(false);
        SavedGamesUtils.resetGameLoaded();
        Player.idle();
    }
}

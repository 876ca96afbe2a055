/*
 * Drives the CIRCLE question page through typing, tile taps and the three letter hints, reading
 * the holes back from the page's views. A revealed letter must trigger the answer check when it
 * fills the last hole and must survive clear-all. Letter hints must not touch letters sitting in
 * other holes. Remove-letters must keep every letter the answer still needs, and it costs nothing
 * once nothing is left to remove. A new game starts with 10 hints, so each getHintsAvailable check
 * shows what a hint cost.
 */
package com.velrizo.timeglass.quizbase.tiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.velrizo.timeglass.products.quiz.Player;
import com.velrizo.timeglass.products.quiz.QuestionPagerActivity;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.game.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The puzzle of the first question, CIRCLE, played on its page. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleSolutionTest {

    /**
     * The expected letter of each hole, compared character by character with the page.
     */
    private static final String ANSWER = "CIRCLE";

    @Test
    public void aRevealedLastLetterChecksTheAnswerAndStaysWhenTheRestIsCleared() {
        QuestionPagerActivity pager = openCircle();
        // The five typed letters fill holes 1 to 5, so the revealed E fills the last hole and
        // completes the word.
        Player.type(pager, "CILRC");
        tapOnPage(pager, R.id.hint_show_letter_button);
        Player.tapInDialog("OK");
        // three letters off is no longer "almost"
        assertEquals("CILRCE", holes(pager));
        assertEquals(pager.getString(R.string.wrong_answer), Player.toast());
        // Showing a letter costs two hints: 10 down to 8.
        assertEquals(8, GameState.getHintsAvailable());

        tapOnPage(pager, R.id.clear_all_letters);
        // Clear-all empties the typed holes but keeps the revealed E.
        assertEquals("_____E", holes(pager));
        // The five remaining letters fill holes 1 to 5 around the kept E and complete the
        // question.
        Player.type(pager, "CIRCL");
        assertTrue(GameState.getQuestion(0, 0).isCompleted());
    }

    @Test
    public void letterHintsNeverTakeALetterPlacedInAnotherHole() {
        QuestionPagerActivity pager = openCircle();
        // the pool's only I goes into the first hole, where C belongs
        Player.type(pager, "I");
        tapOnPage(pager, R.id.hint_select_letter_button);
        Player.tapInDialog("OK");
        // The hint waits for a hole to be tapped; hole 0 holds the I, so the first hole showing ?
        // is hole 1.
        HoleTile second = (HoleTile) Player.find(Player.page(pager).getView(), "?");
        assertEquals(1, second.getIndex());
        Player.tap(second);
        assertEquals(pager.getString(R.string.hint_show_letter_failed), Player.toast());
        assertEquals(10, GameState.getHintsAvailable());
        assertEquals("I_____", holes(pager));

        // Show-letter must skip hole 1 for the same reason and reveal exactly one other hole with
        // the letter the answer has there.
        tapOnPage(pager, R.id.hint_show_letter_button);
        Player.tapInDialog("OK");
        String shown = holes(pager);
        assertEquals(8, GameState.getHintsAvailable());
        assertEquals('_', shown.charAt(1));
        int revealed = 0;
        for (int i = 1; i < ANSWER.length(); i++) {
            if (shown.charAt(i) != '_') {
                assertEquals(ANSWER.charAt(i), shown.charAt(i));
                revealed++;
            }
        }
        assertEquals(1, revealed);
    }

    @Test
    public void removeLettersKeepsEveryLetterTheAnswerStillNeeds() {
        QuestionPagerActivity pager = openCircle();
        // answer letters in the wrong holes still count as the answer's letters
        Player.type(pager, "IC");
        tapOnPage(pager, R.id.hint_remove_letters_button);
        Player.tapInDialog("OK");
        // Removing letters costs three hints: 10 down to 7.
        assertEquals(7, GameState.getHintsAvailable());
        List<Character> left = new ArrayList<>();
        for (LetterTile tile : Player.letterTiles(Player.page(pager).getView())) {
            if (tile.isFree()) {
                left.add(tile.getLetter());
            }
        }
        left.add('I');
        left.add('C');
        Collections.sort(left);
        assertEquals("[C, C, E, I, L, R]", left.toString());

        // nothing is left to remove, and the hint costs nothing then
        tapOnPage(pager, R.id.hint_remove_letters_button);
        assertEquals(pager.getString(R.string.hint_remove_letters_unavailable), Player.toast());
        assertEquals(7, GameState.getHintsAvailable());

        // Typing the full answer after clearing proves the removal took no needed letter.
        tapOnPage(pager, R.id.clear_all_letters);
        Player.type(pager, ANSWER);
        assertTrue(GameState.getQuestion(0, 0).isCompleted());
    }

    private static QuestionPagerActivity openCircle() {
        Player.newGame();
        return Player.openQuestion(QuestionPagerActivity.class, 0, 0);
    }

    private static void tapOnPage(QuestionPagerActivity pager, int id) {
        Player.tap(Player.page(pager).getView().findViewById(id));
    }

    /** The holes as the page shows them, '_' for an empty one. */
    private static String holes(QuestionPagerActivity pager) {
        StringBuilder text = new StringBuilder();
        collectHoles(Player.page(pager).getView().findViewById(R.id.question_letter_holes), text);
        return text.toString();
    }

    /**
     * Walks the holes container depth first, appending each HoleTile's letter in child order and
     * skipping other views.
     */
    private static void collectHoles(View view, StringBuilder text) {
        if (view instanceof HoleTile) {
            Character letter = ((HoleTile) view).getLetter();
            text.append(letter == null ? '_' : letter);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectHoles(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}

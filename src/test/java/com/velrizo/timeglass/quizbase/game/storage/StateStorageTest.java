/*
 * Round-trips the stored records of a question through their string encoding and checks what comes
 * back. One record is the play state: placed letters, letter hints, hidden tiles and the info
 * hint. The other is the solution: completion, perfection and score. The test also checks the
 * defaults read for a question never stored, and the key each record is stored under for classic
 * and expert questions.
 */
package com.velrizo.timeglass.quizbase.game.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velrizo.timeglass.products.quiz.Player;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuestionState;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StateStorageTest {

    @Test
    public void questionStateComesBackWithEmptyHolesHintsAndRemovedLetters() {
        Player.newGame();
        QuestionState state = GameState.getQuestion(0, 0).getState();
        // untouched CIRCLE: six empty holes, ten free tiles
        QuestionStateDto fresh = QuestionStateDto.decodeState(new QuestionStateDto(state).encodeState());
        assertEquals(Collections.nCopies(6, null), list(fresh.getHolesContent()));
        assertEquals(Collections.nCopies(10, true), list(fresh.getLettersFree()));

        // Tile 7 goes into hole 1 and tile 2 into hole 4, so both tiles read as not free and those
        // holes hold the tile indices.
        state.putLetter(7, 1);
        state.putLetter(2, 4);
        state.addHintLetterUsed(4);
        // Hiding tile 9 also marks it not free, giving the three false entries at 2, 7 and 9.
        state.hideLetter(9);
        state.setInfoHintUsed(true);
        QuestionStateDto back = QuestionStateDto.decodeState(new QuestionStateDto(state).encodeState());
        assertTrue(back.isInfoHintUsed());
        assertEquals(Collections.singletonList(4), list(back.getHintLettersUsed()));
        assertEquals(Arrays.asList(null, 7, null, null, 2, null), list(back.getHolesContent()));
        assertEquals(Arrays.asList(true, true, false, true, true, true, true, false, true, false), list(back.getLettersFree()));

        // a question never stored reads as the default: nothing used, nothing placed
        QuestionStateDto none = QuestionStateDto.decodeState(QuestionStateDto.defaultNewStateString());
        assertFalse(none.isInfoHintUsed());
        // The default decodes to empty lists, unlike the fresh state above, which had six holes
        // and ten tiles.
        assertTrue(none.getHintLettersUsed().isEmpty() && none.getHolesContent().isEmpty() && none.getLettersFree().isEmpty());
    }

    @Test
    public void solutionComesBackAndEachRecordHasItsOwnKey() {
        Player.newGame();
        QuestionSolutionDto back = QuestionSolutionDto.decodeState(new QuestionSolutionDto(true, false, 30).encodeState());
        assertTrue(back.isCompleted());
        assertFalse(back.isPerfect());
        assertEquals(30, back.getScore());
        // A never-stored solution is perfect but not completed, and scores zero.
        QuestionSolutionDto none = QuestionSolutionDto.decodeState(QuestionSolutionDto.defaultNewStateString());
        assertFalse(none.isCompleted());
        assertTrue(none.isPerfect());
        assertEquals(0, none.getScore());

        QuizQuestion classic = GameState.getQuestion(1, 2);
        QuizQuestion expert = GameState.getExpertQuestion(1, 2);
        // Keys take C or E for classic or expert, QS only for the play state, then level and
        // question joined by #: level 1, question 2 gives C_1#2.
        assertEquals("C_1#2", QuestionSolutionDto.getQuestionKey(classic));
        assertEquals("C_QS_1#2", QuestionStateDto.getQuestionKey(classic));
        assertEquals("E_1#2", QuestionSolutionDto.getQuestionKey(expert));
        assertEquals("E_QS_1#2", QuestionStateDto.getQuestionKey(expert));
    }

    /**
     * Copies any collection into an ArrayList so assertEquals compares it element by element with
     * the expected lists.
     */
    private static <T> ArrayList<T> list(Collection<T> values) {
        return new ArrayList<>(values);
    }
}

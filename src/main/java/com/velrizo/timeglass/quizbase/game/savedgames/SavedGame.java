/*
 * Wraps the key/value map parsed from an online save and turns its string entries into typed
 * progress values. The counters all go through readAsInt, which falls back to 0 when a key is
 * absent or its conversion throws. Per-question entries are looked up under keys built by the two
 * DTO classes and then decoded; when an entry is absent, that DTO's default state is returned
 * instead.
 */
package com.velrizo.timeglass.quizbase.game.savedgames;

import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.game.storage.QuestionSolutionDto;
import com.velrizo.timeglass.quizbase.game.storage.QuestionStateDto;
import com.velrizo.timeglass.quizbase.utils.converters.Converters;

import java.util.Map;

public class SavedGame {
    /**
     * Keys and values as split out of the saved text by SavedGamesUtils.readGameSave. The map is
     * stored as passed, so later changes to it show through the getters.
     */
    private final Map<String, String> map;

    public SavedGame(final Map<String, String> map) {
        this.map = map;
    }

    /**
     * An absent key gives defVal, and so does any exception from the conversion, not only a format
     * error. The getters below therefore never throw on a bad entry.
     */
    private int readAsInt(final String key, final int defVal) {
        final String value = map.get(key);
        if (value != null) {
            try {
                return Converters.stringToInteger(value);
            } catch (final Exception e) {
                // unparsable value, fall back to the default
            }
        }

        return defVal;
    }

    public int getTries() {
        return readAsInt("tries", 0);
    }

    public int getPerfectTries() {
        return readAsInt("perfectTries", 0);
    }

    public int getHintsAvailable() {
        return readAsInt("hintsAvailable", 0);
    }

    public int getHintsUsed() {
        return readAsInt("hintsUsed", 0);
    }

    public int getScoreProgressForNextHint() {
        return readAsInt("hintsProgress", 0);
    }

    /**
     * Empty means the completed-question count is missing, unconvertible, zero or negative.
     */
    public boolean isEmpty() {
        return readAsInt("totalCompletedQuestions", 0) <= 0;
    }

    public int getTotalCompletedQuestions() {
        return readAsInt("totalCompletedQuestions", 0);
    }

    /**
     * True only when the save is strictly ahead: saved 12 against local 12 gives false, while 13
     * against 12 gives true.
     */
    public boolean hasMoreProgress(final int totalCompletedQuestions) {
        return getTotalCompletedQuestions() > totalCompletedQuestions;
    }

    public QuestionSolutionDto getSolutionDto(final QuizQuestion question) {
        final String questionKey = QuestionSolutionDto.getQuestionKey(question);
        final String encodedState = map.get(questionKey);
        // A question with no stored entry gets a fresh default state rather than null.
        if (encodedState == null) {
            return QuestionSolutionDto.defaultNewState();
        }

        return QuestionSolutionDto.decodeState(encodedState);
    }

    public QuestionStateDto getStateDto(final QuizQuestion question) {
        final String questionKey = QuestionStateDto.getQuestionKey(question);
        final String encodedState = map.get(questionKey);
        if (encodedState == null) {
            return QuestionStateDto.defaultNewState();
        }

        return QuestionStateDto.decodeState(encodedState);
    }

    @Override
    public String toString() {
        return "SavedGame{" +
                "map=" + map +
                '}';
    }

}

/*
 * Holds one quiz question's result as a completed flag, a perfect flag and a score, and converts
 * it to and from a '#'-separated string through StateSerializationUtils. decodeState reads the
 * fields back in the same order that encodeState writes them. getQuestionKey builds the matching
 * storage key from the question's game mode, level and id.
 */
package com.velrizo.timeglass.quizbase.game.storage;

import com.velrizo.timeglass.quizbase.game.GameMode;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.utils.converters.Converters;

public class QuestionSolutionDto {

    private final boolean completed;
    private final boolean perfect;
    private final int score;

    public QuestionSolutionDto(boolean completed, boolean perfect, int score) {
        this.completed = completed;
        this.perfect = perfect;
        this.score = score;
    }

    public String encodeState() {
        return StateSerializationUtils.serializeState(completed, perfect, score);
    }

    public static String defaultNewStateString() {
        return defaultNewState().encodeState();
    }

    public static QuestionSolutionDto defaultNewState() {
        // A fresh question is not completed, is perfect and has a score of 0. It encodes as the
        // two boolean strings and "0" joined by '#'.
        return new QuestionSolutionDto(false, true, 0);
    }

    public static QuestionSolutionDto decodeState(String state) {
        // Expects at least three fields in encodeState order. An empty string splits into no
        // tokens, so reading index 0 then throws ArrayIndexOutOfBoundsException.
        String[] deserialized = StateSerializationUtils.deserializeState(state);

        boolean completed = Converters.stringToBoolean(deserialized[0]);
        boolean perfect = Converters.stringToBoolean(deserialized[1]);
        int score = Converters.stringToInteger(deserialized[2]);

        return new QuestionSolutionDto(completed, perfect, score);
    }

    private static String getQuestionKey(int levelId, int questionId, GameMode gameMode) {
        // The empty prefix gives mode prefix + level + '#' + question, so level 3, question 7
        // becomes prefix + "3#7". That differs from the "QS_3#7" key that QuestionStateDto builds
        // for the same question.
        return StateSerializationUtils.getKey(gameMode, "", levelId, questionId);
    }

    public static String getQuestionKey(QuizQuestion question) {
        return getQuestionKey(question.getLevelIndex(), question.getId(), question.getGameMode());
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isPerfect() {
        return perfect;
    }

    public int getScore() {
        return score;
    }

    @Override
    public String toString() {
        return "QuestionSolutionDto{" +
                "completed=" + completed +
                ", perfect=" + perfect +
                ", score=" + score +
                '}';
    }
}

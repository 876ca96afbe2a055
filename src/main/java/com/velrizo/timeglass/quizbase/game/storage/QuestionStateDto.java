/*
 * Holds a hint flag and three lists (two of integers, one of booleans) taken from a QuestionState,
 * and stores them as one string. encodeState joins the four values with '#', writing each list as
 * a comma-separated run. decodeState splits them back in the same order and converts each element
 * with a matching Converters function. Keys carry a "QS_" marker, so this state is stored apart
 * from the QuestionSolutionDto entry for the same mode, level and question.
 */
package com.velrizo.timeglass.quizbase.game.storage;

import com.velrizo.timeglass.quizbase.game.GameMode;
import com.velrizo.timeglass.quizbase.game.QuestionState;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.utils.converters.Converters;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class QuestionStateDto {

    private final boolean infoHintUsed;
    private final Collection<Integer> hintLettersUsed;
    private final Collection<Integer> holesContent;
    private final Collection<Boolean> lettersFree;

    public QuestionStateDto(
            boolean infoHintUsed,
            Collection<Integer> hintLettersUsed,
            Collection<Integer> holesContent,
            Collection<Boolean> lettersFree
    ) {
        this.infoHintUsed = infoHintUsed;
        // Collections are stored by reference, not copied. Later changes the caller makes to them
        // show up in the getters and in encodeState.
        this.hintLettersUsed = hintLettersUsed;
        this.holesContent = holesContent;
        this.lettersFree = lettersFree;
    }

    public QuestionStateDto(QuestionState q) {
        this(
                q.isInfoHintUsed(),
                q.getHintLettersUsed(),
                Arrays.asList(q.getHolesContent()),
                Arrays.asList(q.getLettersFree())
        );
    }

    private static String getQuestionKey(int levelId, int questionId, GameMode gameMode) {
        return StateSerializationUtils.getKey(gameMode, "QS_", levelId, questionId);
    }

    public static String getQuestionKey(QuizQuestion question) {
        return getQuestionKey(question.getLevelIndex(), question.getId(), question.getGameMode());
    }

    public String encodeState() {
        return StateSerializationUtils.serializeState(infoHintUsed, hintLettersUsed, holesContent, lettersFree);
    }

    public static String defaultNewStateString() {
        return defaultNewState().encodeState();
    }

    public static QuestionStateDto defaultNewState() {
        // Empty lists serialize to empty fields, so the default encodes as "<false>###". That
        // still splits back into four tokens, with three empty ones.
        return new QuestionStateDto(false, Collections.emptyList(), Collections.emptyList(), Collections.emptyList());
    }

    public static QuestionStateDto decodeState(String state) {
        String[] deserialized = StateSerializationUtils.deserializeState(state);

        boolean infoHintUsed = Converters.stringToBoolean(deserialized[0]);
        // An empty field splits into no tokens and gives an empty list. An empty element between
        // two commas reaches the converter as an empty string.
        Collection<Integer> hintLettersUsed = StateSerializationUtils.deserializeCollection(deserialized[1], Converters.stringToIntegerConverter());
        Collection<Integer> holesContent = StateSerializationUtils.deserializeCollection(deserialized[2], Converters.stringToIntegerConverter());
        Collection<Boolean> lettersFree = StateSerializationUtils.deserializeCollection(deserialized[3], Converters.stringToBooleanConverter());

        return new QuestionStateDto(infoHintUsed, hintLettersUsed, holesContent, lettersFree);
    }

    public boolean isInfoHintUsed() {
        return infoHintUsed;
    }

    public Collection<Integer> getHintLettersUsed() {
        return hintLettersUsed;
    }

    public Collection<Integer> getHolesContent() {
        return holesContent;
    }

    public Collection<Boolean> getLettersFree() {
        return lettersFree;
    }

    @Override
    public String toString() {
        return "QuestionStateDto{" +
                "infoHintUsed=" + infoHintUsed +
                ", hintLettersUsed=" + hintLettersUsed +
                ", holesContent=" + holesContent +
                ", lettersFree=" + lettersFree +
                '}';
    }
}

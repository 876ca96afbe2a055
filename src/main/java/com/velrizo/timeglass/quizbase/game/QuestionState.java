/*
 * Holds the play state of one question: which letter tile sits in each answer hole, which tiles
 * are still available, hint usage, completion, perfection and score. Holes are sized to the answer
 * length, and the tile pool adds a fixed number of extra letters. putLetter and clearLetter keep
 * both arrays in step. Lock status and score draw on the question's game mode, level and
 * difficulty.
 */
package com.velrizo.timeglass.quizbase.game;

import com.velrizo.timeglass.quizbase.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuestionState {
    private boolean completed = false;
    private boolean perfect = true;
    private boolean infoHintUsed = false;
    private int score = 0;

    private final QuizQuestion question;
    /**
     * Hole indices revealed by letter hints, in the order they were added; duplicates are not
     * filtered.
     */
    private final List<Integer> hintLettersUsed = new ArrayList<Integer>();
    /**
     * Per answer hole, the index of the tile placed there, or null when the hole is empty.
     */
    private final Integer[] holesContent;
    /**
     * Per tile, true while it can still be placed; false once it is placed in a hole or hidden.
     */
    private final Boolean[] lettersFree;

    public QuestionState(QuizQuestion question) {
        this.question = question;
        this.holesContent = new Integer[question.getAnswer().length()];
        this.lettersFree = new Boolean[holesContent.length + Constants.ADD_EXTRA_LETTERS];

        Arrays.fill(lettersFree, true);
    }


    private boolean calculateAnyHintUsed() {
        // Any of three signals counts as hint use: the info hint, a revealed letter, or a tile
        // removed from the pool.
        return infoHintUsed || !hintLettersUsed.isEmpty() || hasRemovedLetters();
    }

    /**
     * If some letter is removed (letterFree = false) and not used so far (see holesContent).
     * 
     * @return true if we revealed any extra letters already
     */
    private boolean hasRemovedLetters() {
        int freeLetters = 0;

        for (Boolean free : lettersFree) {
            if (free) {
                freeLetters++;
            }
        }

        int filledInHoles = 0;

        for (Integer content : holesContent) {
            if (content != null) {
                filledInHoles++;
            }
        }

        // Tiles that are neither free nor placed must have been hidden. Example: 10 tiles, 6 free
        // and 3 holes filled gives 10 > 9, so one tile was hidden.
        return lettersFree.length > freeLetters + filledInHoles;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int calculateAndSetScore(boolean solvedPersonally) {
        if (solvedPersonally) {
            // Score is base × difficulty × perfect modifier × expert modifier, and each modifier
            // falls back to 1 when its condition is false.
            score =
                    Constants.BASE_SCORE * question.getDifficulty() * (getPerfectModifier() * getExpertModifier());
        } else {
            // A question not solved personally always stores 0, which isSolvedPersonally relies
            // on.
            score = 0;
        }

        return score;
    }

    private int getPerfectModifier() {
        return isPerfect() ? Constants.PERFECT_BONUS_MODIFIER : 1;
    }

    private int getExpertModifier() {
        return question.isExpert() ? Constants.EXPERT_BONUS_MODIFIER : 1;
    }

    public boolean isCompleted() {
        return completed;
    }

    /**
     * If question is not completed and unlock condition was not met
     * 
     * @return true if question is locked
     */
    public boolean isLocked() {
        if (isCompleted()) {
            return false;
        }

        if (!Constants.QUESTION_LOCKS_ENABLED) {
            return false;
        }

        int lockThreshold =
                getQuestion().getGameMode().isClassic() ? Constants.QUESTION_LOCKS_THRESHOLD
                        : Constants.QUESTION_EXPERT_LOCKS_THRESHOLD;

        int levelSolved = getQuestion().getLevel().getTotalCompleted();
        int questionToSolve = getQuestion().getQuestionNumber();

        // A question is open while its 1-based number is within the threshold of the level's
        // solved count. Example: with 3 solved and a threshold of 2, numbers up to 5 are open and
        // number 6 is locked.
        return (levelSolved + lockThreshold) < questionToSolve;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isPerfect() {
        return perfect;
    }

    public void setPerfect(boolean perfect) {
        this.perfect = perfect;
    }

    public boolean isInfoHintUsed() {
        return infoHintUsed;
    }

    public void setInfoHintUsed(boolean infoHintUsed) {
        this.infoHintUsed = infoHintUsed;
    }

    public Boolean[] getLettersFree() {
        return lettersFree;
    }

    public Integer[] getHolesContent() {
        return holesContent;
    }

    public List<Integer> getHintLettersUsed() {
        return hintLettersUsed;
    }

    public QuizQuestion getQuestion() {
        return question;
    }

    /**
     * Overwrites the hole without freeing any tile already there, so a hole should be cleared
     * before it is refilled.
     */
    public void putLetter(int letterIndex, int holeIndex) {
        holesContent[holeIndex] = letterIndex;
        lettersFree[letterIndex] = false;
    }

    public void clearLetter(Integer letterIndex, int holeIndex) {
        holesContent[holeIndex] = null;
        lettersFree[letterIndex] = true;
    }

    public void addHintLetterUsed(int holeIndex) {
        hintLettersUsed.add(holeIndex);
    }

    public void clearHintLettersUsed() {
        hintLettersUsed.clear();
    }

    /**
     * Marks a tile unavailable without filling a hole, which hasRemovedLetters then reports as
     * hint use.
     */
    public void hideLetter(int letterIndex) {
        lettersFree[letterIndex] = false;
    }

    public boolean isAnyHintUsed() {
        return calculateAnyHintUsed();
    }

    /**
     * Only placement and letter-hint records are reset; completion, perfection, the info-hint flag
     * and score are kept.
     */
    public void reset() {
        clearHintLettersUsed();

        for (int i = 0; i < holesContent.length; i++) {
            holesContent[i] = null;
        }

        for (int i = 0; i < lettersFree.length; i++) {
            lettersFree[i] = true;
        }
    }

    @Override
    public String toString() {
        return "QuestionState [completed=" + completed + ", perfect=" + perfect + ", infoHintUsed="
                + infoHintUsed + ", anyHintUsed=" + calculateAnyHintUsed() + ", hintLettersUsed="
                + hintLettersUsed + ", holesContent=" + Arrays.toString(holesContent) + ", lettersFree="
                + Arrays.toString(lettersFree) + "]";
    }
}

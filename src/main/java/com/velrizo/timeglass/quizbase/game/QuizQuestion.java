/*
 * Holds one question built from a definition: image and original resource names are derived from
 * the source with fixed prefixes, the answer is normalized and validated, and a QuestionState is
 * created last to track play. Completion, lock and solved status delegate to that state, while the
 * owning level is looked up through GameState by game mode.
 */
package com.velrizo.timeglass.quizbase.game;

import com.velrizo.timeglass.quizbase.utils.Constants;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

public class QuizQuestion implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String IMAGE_PREFIX = "q_";
    private static final String ORIGINAL_PREFIX = "o_";

    private final int id;
    private final int levelIndex;
    private final int questionNumber;
    private final String image;
    private final String source;
    private final String original;
    private final String answer;
    private final String info;

    private final int difficulty;

    private final QuestionState state;
    private final GameMode gameMode;

    public QuizQuestion(int id, int levelIndex, String source, String answer, String info, int difficulty,
            GameMode gameMode) {
        this.id = id;
        this.levelIndex = levelIndex;
        // The question number is 1-based and feeds the lock rule in QuestionState; the id is the
        // 0-based position in the level.
        this.questionNumber = id + 1;
        this.image = IMAGE_PREFIX + source;
        this.source = source;
        this.original = ORIGINAL_PREFIX + source;
        // Normalization runs before the blank checks below, so a forbidden or too long answer is
        // reported by normalizeAnswer first.
        this.answer = normalizeAnswer(answer);
        this.info = info;
        this.difficulty = difficulty;
        this.gameMode = gameMode;

        // Validation runs after all fields are set so the error message's toString shows them;
        // state is still null at this point.
        if (StringUtils.isBlank(source) || StringUtils.isBlank(answer) || StringUtils.isBlank(info)) {
            throw new RuntimeException("Question definition invalid! " + this);
        }

        // The state is created last because it sizes its holes from the normalized answer length
        // read through this question.
        state = new QuestionState(this);
    }

    public int getId() {
        return id;
    }

    public int getQuestionNumber() {
        return questionNumber;
    }

    public String getImage() {
        return image;
    }

    public String getOriginal() {
        return original;
    }

    public String getAnswer() {
        return answer;
    }

    public String getInfo() {
        return info;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public QuestionState getState() {
        return state;
    }

    public int getLevelIndex() {
        return levelIndex;
    }

    public String getSource() {
        return source;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    /**
     * Returns hashCode based seed for image shuffling if expert mode enabled.
     */
    public Integer getImageShuffleSeed() {
        // The same image name always yields the same seed, so the shuffle order repeats between
        // runs; null is returned when shuffling does not apply.
        return (Constants.SHUFFLE_EXPERT && isExpert()) ? image.hashCode() : null;
    }

    public boolean isExpert() {
        return gameMode.isExpert();
    }

    /** If question was solved by user */
    public boolean isCompleted() {
        return state.isCompleted();
    }

    public boolean isLocked() {
        return state.isLocked();
    }

    /**
     * If this question was solved by user alone
     */
    public boolean isSolvedPersonally() {
        // A completed question with score 0 was not solved personally, matching
        // calculateAndSetScore(false).
        return state.isCompleted() && state.getScore() > 0;
    }

    public QuizLevel getLevel() {
        // The stored level index selects from the classic or expert levels in GameState depending
        // on the mode.
        return gameMode.isClassic() ? GameState.getLevel(levelIndex)
                : GameState.getExpertLevel(levelIndex);
    }

    /**
     * Replaces any forbidden characters or spaces by empty string
     */
    public static String normalizeAnswer(String answer) {
        // Upper-cases with the configured locale, then removes every match of the normalizer
        // regex. Because the check below rejects any answer that loses characters, the only
        // accepted change is case. Example: if the regex removed spaces, "new york" would become
        // "NEWYORK" and be rejected as shorter.
        String normalizedAnswer =
                answer.toUpperCase(Constants.ANSWER_LOCALE).replaceAll(Constants.ANSWER_NORMALIZER_REGEX, "");

        // The length limit applies to the normalized form, which is the form the answer holes are
        // built from.
        if (normalizedAnswer.length() > Constants.MAX_ANSWER_LENGTH) {
            throw new RuntimeException(String.format("Question answer too long: '%s', %d > %d",
                    answer, normalizedAnswer.length(), Constants.MAX_ANSWER_LENGTH));
        }

        if (normalizedAnswer.length() < answer.length()) {
            throw new RuntimeException(String.format("Answer contained forbidden characters: %s -> %s", answer,
                    normalizedAnswer));
        }

        return normalizedAnswer;
    }

    @Override
    public String toString() {
        return "QuizQuestion [id=" + id + ", levelIndex=" + levelIndex + ", questionNumber=" + questionNumber
                + ", image=" + image + ", original=" + original + ", answer=" + answer + ", info=" + info
                + ", difficulty=" + difficulty + ", state=" + state + ", getState()=" + getState()
                + ", gameMode=" + gameMode + "]";
    }
}

/*
 * Represents one level: builds its questions from definitions and derives completion, hint-free
 * and perfect completion, score totals and lock state from those questions' states. The completion
 * flags are cached once true and never reset, so later state changes cannot undo them. Lock checks
 * compare the level's unlock threshold with the global completed count for its mode kept in
 * GameState.
 */
package com.velrizo.timeglass.quizbase.game;

import com.velrizo.timeglass.quizbase.definition.QuestionDefinition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuizLevel implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int id;
    private final String levelName;
    /**
     * Number of questions solved across the mode needed before the level opens; it can be zero or
     * negative.
     */
    private final int unlockThreshold;
    private final GameMode gameMode;
    private final String customBackgroundRes;

    /**
     * This and the two flags below act as caches that only ever move from false to true.
     */
    private boolean completed = false;
    private boolean completedWithoutHints = false;
    private boolean completedPerfectly = false;
    private List<QuizQuestion> questions = new ArrayList<QuizQuestion>();

    public QuizLevel(int id, String levelName, int unlockThreshold, GameMode gameMode,
            String background, List<QuestionDefinition> questions) {
        this.id = id;
        this.levelName = levelName;
        this.unlockThreshold = unlockThreshold;
        this.gameMode = gameMode;
        this.customBackgroundRes = background;
        addQuestions(questions);
    }

    private void addQuestions(List<QuestionDefinition> questions) {
        for (int i = 0; i < questions.size(); i++) {
            QuestionDefinition definition = questions.get(i);
            // Each question's id is its position in this list, and the level id is passed as its
            // level index, which the question uses to look up its level through GameState.
            QuizQuestion question =
                    new QuizQuestion(i, id, definition.getImage(), definition.getAnswer(), definition.getInfo(),
                            definition.getDifficulty(), gameMode);
            this.questions.add(question);
        }
    }

    public int getTotalCompleted() {
        int result = 0;
        for (QuizQuestion question : questions) {
            if (question.isCompleted()) {
                result++;
            }
        }
        return result;
    }

    public boolean isCompleted() {
        if (completed) {
            return true;
        }

        // An empty level counts as completed, because 0 completed equals 0 questions.
        completed = getTotalCompleted() == getQuestionsCount();

        return completed;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    /** If level is completed and no hint was used in the whole level */
    public boolean isCompletedWithoutHints() {
        if (!isCompleted()) {
            return false;
        }

        if (completedWithoutHints) {
            return true;
        }

        // Hint use is only rechecked until the first successful pass; after that the cached flag
        // answers.
        for (QuizQuestion question : questions) {
            if (question.getState().isAnyHintUsed()) {
                return false;
            }
        }

        completedWithoutHints = true;

        return true;
    }

    /** If level is completed and every question in it is perfect */
    public boolean isCompletedPerfectly() {
        if (!isCompleted()) {
            return false;
        }

        if (completedPerfectly) {
            return true;
        }

        // Perfection is only rechecked until the first successful pass; after that the cached flag
        // answers.
        for (QuizQuestion question : questions) {
            if (!question.getState().isPerfect()) {
                return false;
            }
        }

        completedPerfectly = true;

        return true;
    }

    public int getPerfectsCount() {
        int perfectQuestions = 0;

        for (QuizQuestion question : questions) {
            // an unsolved question starts out perfect, so it counts only once solved
            if (question.isCompleted() && question.getState().isPerfect()) {
                perfectQuestions++;
            }
        }
        return perfectQuestions;
    }

    /**
     * Unsolved questions contribute their stored score, which stays 0 unless it was set.
     */
    public int getTotalScore() {
        int totalScore = 0;

        for (QuizQuestion question : questions) {
            totalScore += question.getState().getScore();
        }

        return totalScore;
    }

    /**
     * If level is locked and cannot be played right now.
     */
    public boolean isLocked() {
        // A level with any completed question stays open even if answers are still owed; otherwise
        // it is locked while the count is positive. Example: threshold 20 with 15 solved leaves 5
        // owed, so the level is locked until one of its questions is completed.
        return answeredToUnlock() > 0 && notStarted();
    }

    public boolean isCustomLevel() {
        return hasCustomBackground();
    }

    public int answeredToUnlock() {
        int totalAnswered =
                gameMode.isClassic() ? GameState.getCompletedQuestions() : GameState
                        .getExpertCompletedQuestions();

        // Positive means answers still needed; zero or negative means the threshold is met.
        return unlockThreshold - totalAnswered;
    }

    private boolean notStarted() {
        for (QuizQuestion question : questions) {
            if (question.isCompleted()) {
                return false;
            }
        }

        return true;
    }

    public int getQuestionsCount() {
        return questions.size();
    }

    public int getId() {
        return id;
    }

    public List<QuizQuestion> getQuestions() {
        return questions;
    }

    public List<QuizQuestion> getUnlockedQuestions() {
        List<QuizQuestion> unlockedQuestions = new ArrayList<QuizQuestion>();
        for (QuizQuestion question : questions) {
            // Each question decides its lock from its own state and its level's solved count.
            if (!question.isLocked()) {
                unlockedQuestions.add(question);
            }
        }
        return unlockedQuestions;
    }

    public String getLevelName() {
        return levelName;
    }

    /**
     * Replacing the list bypasses addQuestions, and the cached completion flags are kept.
     */
    public void setQuestions(List<QuizQuestion> questions) {
        this.questions = questions;
    }

    public String getCustomBackgroundRes() {
        return customBackgroundRes;
    }

    public boolean hasCustomBackground() {
        // A null background name means the level uses no custom background; isCustomLevel relies
        // on this.
        return customBackgroundRes != null;
    }

    @Override
    public String toString() {
        return "QuizLevel{" +
                "id=" + id +
                ", levelName='" + levelName + '\'' +
                ", unlockThreshold=" + unlockThreshold +
                ", gameMode=" + gameMode +
                ", customBackgroundRes='" + customBackgroundRes + '\'' +
                '}';
    }
}

/*
 * Builds the game model for one mode from parsed level definitions. Each definition becomes a
 * QuizLevel whose unlock threshold grows with its position, and levels are kept both in order and
 * by id while a running question count is tallied. After building, an optional modifier named by
 * class is created reflectively and may alter the game. The second constructor creates an empty
 * game whose levels are added afterwards.
 */
package com.velrizo.timeglass.quizbase.game;

import android.content.Context;

import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.definition.LevelDefinition;
import com.velrizo.timeglass.quizbase.game.modifier.GameModifier;
import com.velrizo.timeglass.quizbase.utils.Constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuizGame implements Serializable {
    private static final long serialVersionUID = 1L;

    private final GameMode gameMode;
    /**
     * Levels in play order, with list position equal to level id.
     */
    private final List<QuizLevel> levels = new ArrayList<QuizLevel>();
    /**
     * The same levels keyed by id for getLevel lookups.
     */
    private final HashMap<Integer, QuizLevel> levelsMap = new HashMap<Integer, QuizLevel>();
    private int questionsCount = 0;


    /**
     * Builds the quiz game graph using the parsed json definition.
     *
     * @param definitions parsed json definition
     * @param gameMode GameMode of this game, Classic or Expert
     */
    public QuizGame(Context context, List<LevelDefinition> definitions, GameMode gameMode,
            String gameModifierClassName) {
        this.gameMode = gameMode;

        // A mode-specific handicap is subtracted from every threshold, so levels open earlier than
        // the plain formula gives.
        int base =
                gameMode.isClassic() ? Constants.BASE_ANSWERS_HANDICAP
                        : Constants.EXPERT_ANSWERS_HANDICAP;

        int baseProgressHandicap = (int) (base * Constants.LEVEL_THRESHOLD_MODIFIER);

        // The loop index becomes both the level id and its position, while the definition's id
        // becomes the level name.
        for (int i = 0; i < definitions.size(); i++) {
            LevelDefinition definition = definitions.get(i);

            QuizLevel level =
                    new QuizLevel(
                            i,
                            definition.getId(),
                            calculateThreshold(i, baseProgressHandicap),
                            gameMode,
                            definition.getCustomBackground(),
                            definition.getQuestions());

            addLevel(level);
        }

        // The modifier runs last so that it sees all built levels; a class that is missing or
        // fails to instantiate gives null and is skipped.
        GameModifier gameModifier = createGameModifier(gameModifierClassName);
        if (gameModifier != null) {
            gameModifier.modifyGame(context, this);
        }
    }

    public static int calculateThreshold(int levelIndex, int baseProgressHandicap) {
        // Threshold is index × level size × threshold modifier, truncated to int, minus the
        // handicap; level 0 therefore gets just the negated handicap.
        return (int) (levelIndex * Constants.LEVEL_SIZE * Constants.LEVEL_THRESHOLD_MODIFIER) - baseProgressHandicap;
    }

    public QuizGame(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public List<QuizLevel> getLevels() {
        return levels;
    }

    public void addLevel(QuizLevel level) {
        addLevel(level.getId(), level);
    }

    public void addLevel(int index, QuizLevel level) {
        // List.add at the level's id requires that id to be no greater than the current size, so
        // levels must be added in ascending id order without gaps, or an IndexOutOfBoundsException
        // is thrown.
        levels.add(index, level);
        levelsMap.put(level.getId(), level);
        questionsCount += level.getQuestionsCount();
    }

    public List<QuizQuestion> getQuestions() {
        List<QuizQuestion> result = new ArrayList<QuizQuestion>();
        for (QuizLevel level : levels) {
            result.addAll(level.getQuestions());
        }
        return result;
    }

    public int getQuestionsCount() {
        return questionsCount;
    }

    /**
     * Creates an instance of the named GameModifier implementation, or null if it cannot be created.
     */
    private GameModifier createGameModifier(String gameModifierClassName) {
        GameModifier gameModifier = null;

        try {
            Class<?> gameModifierClass = Class.forName(gameModifierClassName);
            // Class.newInstance needs an accessible no-argument constructor; otherwise the
            // exception is logged and null is returned.
            gameModifier = (GameModifier) gameModifierClass.newInstance();
        } catch (Exception e) {
            Logger.log("Cannot create gameModifier instance", e);
        }

        return gameModifier;
    }

    public QuizLevel getLevel(int levelId) {
        return levelsMap.get(levelId);
    }

    public GameMode getGameMode() {
        return gameMode;
    }
}

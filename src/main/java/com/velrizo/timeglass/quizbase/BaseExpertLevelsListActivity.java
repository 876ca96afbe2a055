package com.velrizo.timeglass.quizbase;

import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;

import java.util.Collection;

/**
 * Levels list of the expert game. The adapter picks the expert row layout from each level's mode.
 */
public abstract class BaseExpertLevelsListActivity extends BaseLevelsListActivity {
    @Override
    protected Collection<QuizLevel> getGameLevels() {
        return GameState.getExpertGameLevels();
    }
}

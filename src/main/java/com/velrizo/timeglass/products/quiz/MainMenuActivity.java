/*
 * Main menu that tells its base class which list, expert list and options screens to open. When
 * achievement progress is refreshed, it sends the total score and then repeats every sign-in
 * achievement check.
 */
package com.velrizo.timeglass.products.quiz;

import com.velrizo.timeglass.quizbase.BaseLevelsListActivity;
import com.velrizo.timeglass.quizbase.BaseMainMenuActivity;
import com.velrizo.timeglass.quizbase.BaseOptionsActivity;
import com.velrizo.timeglass.quizbase.game.GameState;

public class MainMenuActivity extends BaseMainMenuActivity
{
    @Override
    protected Class<? extends BaseLevelsListActivity> getLevelsListActivityClass()
    {
        return LevelsListActivity.class;
    }

    @Override
    protected Class<? extends BaseLevelsListActivity> getExpertLevelsListActivityClass()
    {
        return ExpertLevelsListActivity.class;
    }

    @Override
    protected Class<? extends BaseOptionsActivity> getOptionsActivityClass()
    {
        return OptionsActivity.class;
    }

    /**
     * The score goes first, then AchievementsHelper.onSignIn re-sends streak, question, level and
     * hint progress read from GameState.
     */
    @Override
    protected void updateAchievementsProgress()
    {
        //send total score
        gameHelper.updateScore(GameState.getTotalScore());

        //update common achievements
        AchievementsHelper.onSignIn(gameHelper);
    }
}

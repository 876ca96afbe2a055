/*
 * Normal levels list whose only change is opening LevelActivity; MainMenuActivity returns it from
 * getLevelsListActivityClass.
 */
package com.velrizo.timeglass.products.quiz;

import com.velrizo.timeglass.quizbase.BaseLevelActivity;
import com.velrizo.timeglass.quizbase.BaseLevelsListActivity;

public class LevelsListActivity extends BaseLevelsListActivity
{
    @Override
    protected Class<? extends BaseLevelActivity> getLevelActivityClass()
    {
        return LevelActivity.class;
    }
}

/*
 * Expert levels list whose only change is opening ExpertLevelActivity; MainMenuActivity reaches it
 * through getExpertLevelsListActivityClass.
 */
package com.velrizo.timeglass.products.quiz;

import com.velrizo.timeglass.quizbase.BaseExpertLevelsListActivity;
import com.velrizo.timeglass.quizbase.BaseLevelActivity;

public class ExpertLevelsListActivity extends BaseExpertLevelsListActivity
{
    @Override
    protected Class<? extends BaseLevelActivity> getLevelActivityClass()
    {
        return ExpertLevelActivity.class;
    }
}

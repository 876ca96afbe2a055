/*
 * Expert level screen whose only change from its base is opening ExpertQuestionPagerActivity, so
 * expert questions and fragments are used.
 */
package com.velrizo.timeglass.products.quiz;

import com.velrizo.timeglass.quizbase.BaseExpertLevelActivity;
import com.velrizo.timeglass.quizbase.BaseQuestionPagerActivity;

public class ExpertLevelActivity extends BaseExpertLevelActivity
{
    @Override
    protected Class<? extends BaseQuestionPagerActivity> getQuestionPagerActivityClass()
    {
        return ExpertQuestionPagerActivity.class;
    }
}

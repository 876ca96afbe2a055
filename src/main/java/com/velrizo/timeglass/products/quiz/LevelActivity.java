/*
 * Normal level screen whose only change from its base is opening QuestionPagerActivity for its
 * questions.
 */
package com.velrizo.timeglass.products.quiz;

import com.velrizo.timeglass.quizbase.BaseLevelActivity;
import com.velrizo.timeglass.quizbase.BaseQuestionPagerActivity;

public class LevelActivity extends BaseLevelActivity
{
    @Override
    protected Class<? extends BaseQuestionPagerActivity> getQuestionPagerActivityClass()
    {
        return QuestionPagerActivity.class;
    }
}

/*
 * Question pager for expert levels that keeps the achievement hooks of QuestionPagerActivity. It
 * swaps in the expert adapter, the expert end screen and the expert GameState lookups.
 */
package com.velrizo.timeglass.products.quiz;

import com.velrizo.timeglass.quizbase.BaseEndGameActivity;
import com.velrizo.timeglass.quizbase.adapter.BaseQuestionStatePagerAdapter;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;

public class ExpertQuestionPagerActivity extends QuestionPagerActivity
{
    @Override
    protected BaseQuestionStatePagerAdapter createAdapter()
    {
        // Passes the inherited level, so each page becomes an expert fragment for one of this
        // level's questions.
        return new ExpertQuestionStatePagerAdapter(getSupportFragmentManager(), level);
    }

    @Override
    protected Class<? extends BaseEndGameActivity> getEndGameActivityClass()
    {
        return ExpertEndGameActivity.class;
    }

    @Override
    protected QuizQuestion getQuestion(int questionId)
    {
        // Looks up by the inherited levelId in the expert set, so the same ids never resolve to
        // normal questions here.
        return GameState.getExpertQuestion(levelId, questionId);
    }

    @Override
    protected QuizLevel getLevel()
    {
        return GameState.getExpertLevel(levelId);
    }
}

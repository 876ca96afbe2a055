/*
 * Question pager for normal levels and the base of the expert pager. It supplies the normal
 * adapter and end screen and forwards answer, level-complete and hint events to
 * AchievementsHelper. Answer and hint events go to the base class first, while level completion
 * only reports achievements.
 */
package com.velrizo.timeglass.products.quiz;

import com.velrizo.timeglass.quizbase.BaseEndGameActivity;
import com.velrizo.timeglass.quizbase.BaseQuestionPagerActivity;
import com.velrizo.timeglass.quizbase.adapter.BaseQuestionStatePagerAdapter;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.utils.Hint;

public class QuestionPagerActivity extends BaseQuestionPagerActivity
{
    @Override
    protected BaseQuestionStatePagerAdapter createAdapter()
    {
        return new QuestionStatePagerAdapter(getSupportFragmentManager(), level);
    }

    @Override
    protected Class<? extends BaseEndGameActivity> getEndGameActivityClass()
    {
        return EndGameActivity.class;
    }

    @Override
    protected void onAnswerComplete(int questionId)
    {
        // Base handling runs before the score and achievement reports, so both read GameState
        // after this answer has been processed.
        super.onAnswerComplete(questionId);

        //update achievements
        getGameHelper().updateScore(GameState.getTotalScore());
        AchievementsHelper.onAnswerComplete(gameHelper);
    }

    /**
     * Passes the inherited level, whose hint-free and perfect flags decide the two level unlocks.
     */
    @Override
    protected void onLevelComplete()
    {
        //update achievements for level
        AchievementsHelper.onLevelComplete(gameHelper, level);
    }

    @Override
    protected void onHintUsed(Hint hint, QuizQuestion question)
    {
        // The base class handles the hint first, then the hint type picks which achievements are
        // incremented.
        super.onHintUsed(hint, question);

        AchievementsHelper.onHintUsed(gameHelper, hint);
    }
}

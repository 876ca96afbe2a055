/*
 * Pager adapter for normal levels that builds a new QuestionTiledLettersFragment for each page. It
 * passes the level id and page position as arguments.
 */
package com.velrizo.timeglass.products.quiz;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.velrizo.timeglass.quizbase.BaseQuestionTiledLettersFragment;
import com.velrizo.timeglass.quizbase.adapter.BaseQuestionStatePagerAdapter;
import com.velrizo.timeglass.quizbase.game.QuizLevel;

public class QuestionStatePagerAdapter extends BaseQuestionStatePagerAdapter
{
    public QuestionStatePagerAdapter(FragmentManager fragmentManager, QuizLevel level)
    {
        super(fragmentManager, level);
    }

    @Override
    public BaseQuestionTiledLettersFragment getItem(int position)
    {
        BaseQuestionTiledLettersFragment fragment = new QuestionTiledLettersFragment();

        // The page position becomes the question id directly, for example the first page gets
        // questionId 0; the fragment reads these two keys back.
        Bundle bundle = new Bundle();
        bundle.putInt("levelId", level.getId());
        bundle.putInt("questionId", position);
        fragment.setArguments(bundle);

        return fragment;
    }
}

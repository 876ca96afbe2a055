/*
 * Pager adapter that builds a new ExpertQuestionTiledLettersFragment for each page. It passes the
 * level id and the page position through the fragment's arguments.
 */
package com.velrizo.timeglass.products.quiz;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.velrizo.timeglass.quizbase.adapter.BaseQuestionStatePagerAdapter;
import com.velrizo.timeglass.quizbase.game.QuizLevel;

public class ExpertQuestionStatePagerAdapter extends BaseQuestionStatePagerAdapter
{
    public ExpertQuestionStatePagerAdapter(FragmentManager fragmentManager, QuizLevel level)
    {
        super(fragmentManager, level);
    }

    @Override
    public ExpertQuestionTiledLettersFragment getItem(int position)
    {
        ExpertQuestionTiledLettersFragment fragment = new ExpertQuestionTiledLettersFragment();

        // The page position is used directly as the question id, for example the third page gets
        // questionId 2; the fragment reads these keys back.
        Bundle bundle = new Bundle();
        bundle.putInt("levelId", level.getId());
        bundle.putInt("questionId", position);
        fragment.setArguments(bundle);

        return fragment;
    }
}

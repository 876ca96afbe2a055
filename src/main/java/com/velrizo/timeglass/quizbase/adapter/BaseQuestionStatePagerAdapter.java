/*
 * Supplies a pager with one question page per unlocked question of a level, leaving page creation
 * to subclasses through getItem. The count is read from the level on each call, so it follows new
 * unlocks.
 */
package com.velrizo.timeglass.quizbase.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.velrizo.timeglass.quizbase.BaseQuestionTiledLettersFragment;
import com.velrizo.timeglass.quizbase.game.QuizLevel;

/**
 * Adapter holding one question fragment per unlocked question of a level.
 */
public abstract class BaseQuestionStatePagerAdapter
        extends FragmentStatePagerAdapter {

    protected final QuizLevel level;

    public BaseQuestionStatePagerAdapter(
            FragmentManager fragmentManager,
            QuizLevel level) {
        super(fragmentManager);
        this.level = level;
    }

    @Override
    public int getCount() {
        return level.getUnlockedQuestions().size();
    }

    @Override
    public abstract BaseQuestionTiledLettersFragment getItem(int position);
}

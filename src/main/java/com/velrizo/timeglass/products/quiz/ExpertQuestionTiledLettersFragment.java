/*
 * Tiled-letters question fragment for expert levels. It resolves its question and level from
 * GameState's expert collections using levelId and questionId. Otherwise it behaves like
 * QuestionTiledLettersFragment, including the wrong-answer achievement update.
 */
package com.velrizo.timeglass.products.quiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;

public class ExpertQuestionTiledLettersFragment extends QuestionTiledLettersFragment
{
    @Override
    protected QuizQuestion getQuestion()
    {
        return GameState.getExpertQuestion(levelId, questionId);
    }

    @Override
    protected QuizLevel getLevel()
    {
        return GameState.getExpertLevel(levelId);
    }

    @Override
    protected View makeFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The parent builds and adjusts the view first, so these visibility settings run last: the
        // info button is hidden and the select-letter button shown.
        View view = super.makeFragmentView(inflater, container, savedInstanceState);

        //hide "Info Hint" button and show "Select Letter Hint" button
        view.findViewById(R.id.hint_info_button).setVisibility(View.GONE);
        view.findViewById(R.id.hint_select_letter_button).setVisibility(View.VISIBLE);
        return view;
    }
}

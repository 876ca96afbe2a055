/*
 * Tiled-letters question fragment for normal levels and the base of the expert fragment. It
 * formats the info hint text, adjusts which hint buttons show, and reports wrong answers as
 * achievement progress.
 */
package com.velrizo.timeglass.products.quiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrizo.timeglass.quizbase.BaseQuestionTiledLettersFragment;

public class QuestionTiledLettersFragment extends BaseQuestionTiledLettersFragment
{
    @Override
    protected String getInfoHintMessage()
    {
        // Fills the info_hint_text format string with the current question's info value.
        return getString(R.string.info_hint_text, question.getInfo());
    }

    @Override
    protected View makeFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.makeFragmentView(inflater, container, savedInstanceState);

        //hide "Info Hint" button and show "Select Letter Hint" button
        view.findViewById(R.id.hint_info_button).setVisibility(View.GONE);
        // With both settings applied, only the select-letter hint button of the pair is shown.
        view.findViewById(R.id.hint_select_letter_button).setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onWrongAnswer(boolean wasClose)
    {
        // The base handles the answer first, then one wrong-answer increment goes out through the
        // hosting activity's GameHelper, whatever wasClose is.
        super.onWrongAnswer(wasClose);
        AchievementsHelper.onWrongAnswer(getQuizActivity().getGameHelper());
    }
}

/*
 * The normal end-game screen, with everything inherited; QuestionPagerActivity names it as its end
 * screen.
 */
package com.velrizo.timeglass.products.quiz;

import com.velrizo.timeglass.quizbase.BaseEndGameActivity;

public class EndGameActivity extends BaseEndGameActivity
{
}

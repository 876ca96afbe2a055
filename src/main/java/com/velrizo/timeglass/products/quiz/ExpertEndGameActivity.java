/*
 * The expert end-game screen, with everything inherited; ExpertQuestionPagerActivity names it as
 * its end screen.
 */
package com.velrizo.timeglass.products.quiz;

import com.velrizo.timeglass.quizbase.BaseExpertEndGameActivity;

public class ExpertEndGameActivity extends BaseExpertEndGameActivity
{
}

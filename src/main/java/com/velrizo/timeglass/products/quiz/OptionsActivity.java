/*
 * Options screen that inherits all behaviour; MainMenuActivity names it as its options screen.
 */
package com.velrizo.timeglass.products.quiz;

import com.velrizo.timeglass.quizbase.BaseOptionsActivity;

public class OptionsActivity extends BaseOptionsActivity
{
}

package com.velrizo.timeglass.quizbase.game.modifier;

import android.content.Context;

import com.velrizo.timeglass.quizbase.game.QuizGame;

/**
 * Changes a freshly built game. Implementations are named in Constants and need a public no-arg
 * constructor.
 */
public interface GameModifier {
    void modifyGame(Context context, QuizGame game);
}

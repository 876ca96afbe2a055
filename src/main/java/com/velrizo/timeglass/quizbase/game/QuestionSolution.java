/*
 * Verdict on an answer: correct, nearly correct, or wrong.
 */
package com.velrizo.timeglass.quizbase.game;

public enum QuestionSolution {
    CORRECT,
    ALMOST,
    WRONG
}

/*
 * Outcome of a hint request: it succeeded, failed or was cancelled.
 */
package com.velrizo.timeglass.quizbase.game;

public enum HintResult {
    SUCCESS,
    FAIL,
    CANCEL
}

package com.velrizo.timeglass.quizbase.utils;

/**
 * Hints a player can buy. Hints that give away answer letters make the answer no longer perfect.
 */
public enum Hint {
    HINT_SHOW_INFO("show info", false),
    HINT_SHOW_RANDOM_LETTER("show random letter", true),
    HINT_SHOW_SELECTED_LETTER("show selected letter", true),
    HINT_REMOVE_LETTERS("remove letters", false),
    HINT_SOLVE_PUZZLE("solve puzzle", true);

    private final String text;
    private final boolean clearsPerfect;

    Hint(String text, boolean clearsPerfect) {
        this.text = text;
        this.clearsPerfect = clearsPerfect;
    }

    /** Analytics action text. */
    public String getText() {
        return text;
    }

    public boolean clearsPerfect() {
        return clearsPerfect;
    }
}

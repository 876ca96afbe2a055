/*
 * Top-level analytics categories, each holding the lowercase text that getText returns for
 * reports.
 */
package com.velrizo.timeglass.quizbase.analytics;

public enum EventCategory {
    GAME("game"),
    HINT("hint"),
    SHARE("share"),
    SETTINGS("settings"),
    ADS("ads"),
    MARKET("market"),
    ERROR("error");

    private final String text;

    EventCategory(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

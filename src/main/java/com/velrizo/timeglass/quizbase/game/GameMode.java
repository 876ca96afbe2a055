package com.velrizo.timeglass.quizbase.game;

public enum GameMode {
    CLASSIC("C_"),
    EXPERT("E_");

    /** Starts the storage keys of this mode's questions, so the modes never share a key. */
    private final String prefix;

    GameMode(String prefix) {
        this.prefix = prefix;
    }

    public String getPrefix() {
        return prefix;
    }

    public boolean isClassic() {
        return this == CLASSIC;
    }

    public boolean isExpert() {
        return this == EXPERT;
    }
}

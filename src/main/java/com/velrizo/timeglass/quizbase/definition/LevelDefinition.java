package com.velrizo.timeglass.quizbase.definition;

import java.util.List;

/**
 * One level of res/raw/questions*.json, filled by Gson.
 */
public class LevelDefinition {
    /** Name key of the level. */
    private String id;
    /** Drawable name, or null for none. */
    private String customBackground;
    private List<QuestionDefinition> questions;

    public String getId() {
        return id;
    }

    public String getCustomBackground() {
        return customBackground;
    }

    public List<QuestionDefinition> getQuestions() {
        return questions;
    }
}

package com.velrizo.timeglass.quizbase.definition;

/**
 * One question of res/raw/questions*.json, filled by Gson.
 */
public class QuestionDefinition {
    /** Source name of the pictures q_<image> and o_<image>. */
    private String image;
    private String answer;
    private String info;
    private int difficulty;

    public String getImage() {
        return image;
    }

    public String getAnswer() {
        return answer;
    }

    public String getInfo() {
        return info;
    }

    public int getDifficulty() {
        return difficulty;
    }
}

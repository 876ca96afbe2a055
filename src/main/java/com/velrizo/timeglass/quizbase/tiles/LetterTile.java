package com.velrizo.timeglass.quizbase.tiles;

import android.content.Context;
import android.view.View;
import android.widget.Button;

/**
 * A letter of the pool. Its index is its position in the pool and in QuestionState's lettersFree;
 * a tile is free while it is shown.
 */
public class LetterTile extends Button {

    private final Character letter;
    private final int index;

    public LetterTile(Context context, Character letter, int index) {
        super(context);
        this.letter = letter;
        this.index = index;
        setText(String.valueOf(letter));
    }

    public Character getLetter() {
        return letter;
    }

    public int getIndex() {
        return index;
    }

    public boolean isFree() {
        return getVisibility() == View.VISIBLE;
    }

    public void reset() {
        setVisibility(View.VISIBLE);
        setEnabled(true);
    }
}

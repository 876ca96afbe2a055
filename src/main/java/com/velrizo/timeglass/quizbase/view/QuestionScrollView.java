package com.velrizo.timeglass.quizbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.velrizo.timeglass.quizbase.BaseQuestionTiledLettersFragment;

/**
 * The scrolling content of a question. While a "more letters below" hint is shown, the first
 * scroll tells the fragment to hide it.
 */
public class QuestionScrollView extends ScrollView {

    private BaseQuestionTiledLettersFragment scrollDownHintFragment;

    public QuestionScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean canScrollDown() {
        return canScrollVertically(1);
    }

    public void registerScrollDownHint(BaseQuestionTiledLettersFragment fragment) {
        scrollDownHintFragment = fragment;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollDownHintFragment != null && t != oldt) {
            // once only: the hint stays hidden until it is registered again
            BaseQuestionTiledLettersFragment fragment = scrollDownHintFragment;
            scrollDownHintFragment = null;
            fragment.hideScrollAnimation();
        }
    }
}

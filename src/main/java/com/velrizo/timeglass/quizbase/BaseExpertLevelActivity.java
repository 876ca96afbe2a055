/*
 * Points the level grid at expert levels. getLevel looks the id up among GameState's expert
 * levels, and the header uses the expert header string with the same completed-or-percentage text
 * as the base class.
 */
package com.velrizo.timeglass.quizbase;

import android.widget.TextView;

import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.utils.Utils;

public abstract class BaseExpertLevelActivity extends BaseLevelActivity {
    @Override
    protected QuizLevel getLevel() {
        return GameState.getExpertLevel(levelId);
    }

    @Override
    protected void setHeaderText(QuizLevel gameLevel) {
        TextView textView = findViewById(R.id.header_text);
        String completionText = gameLevel.isCompleted() ? getString(R.string.level_completed) : getCompletionPercentage(gameLevel);
        textView.setText(getString(R.string.level_expert_header, Utils.getLevelName(this, gameLevel), completionText));
    }
}

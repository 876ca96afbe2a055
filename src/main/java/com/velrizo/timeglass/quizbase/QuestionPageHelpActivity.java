/*
 * Full-screen help page shown from the question pager. It checks that the game is set up before
 * inflating its layout, reports start and stop to analytics, and plays the button sound when
 * closed with its button or with back.
 */
package com.velrizo.timeglass.quizbase;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.Utils;

public class QuestionPageHelpActivity extends Activity {

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsUtils.trackStartActivity(this);
        Utils.updateFullscreen(getWindow());
    }

    @Override
    public void onStop() {
        // The stop is reported before calling super, the reverse of onStart.
        GoogleAnalyticsUtils.trackStopActivity(this);
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameState.verifyGameInit(this);
        setContentView(R.layout.activity_question_help);
    }

    public void doClose(View view) {
        finish();
        Sounds.playButton();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Sounds.playButton();
    }
}

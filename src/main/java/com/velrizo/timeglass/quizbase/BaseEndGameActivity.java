/*
 * Shows the shared end-of-game screen. onCreate checks the game state, inflates the end-game
 * layout, sets the congratulations header and loads a banner ad into adView. Resume, pause and
 * destroy are passed on to that ad view. onStart and onStop bracket analytics tracking and
 * toast-bus registration, so posted messages appear only while the screen is started. Subclasses
 * inherit the back and more-games button handlers.
 */
package com.velrizo.timeglass.quizbase;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.velrizo.timeglass.quizbase.ads.AdUtils;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.messages.Dialogs;
import com.velrizo.timeglass.quizbase.messages.toasts.Message;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastEventBus;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastUtils;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.Utils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseEndGameActivity extends Activity {
    /**
     * Set in onCreate and null-checked before each use in the lifecycle callbacks below.
     */
    protected AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameState.verifyGameInit(this);
        setContentView(R.layout.activity_endgame);
        TextView headerTv = findViewById(R.id.header_text);
        headerTv.setText(getString(R.string.congratulations_title));
        adView = AdUtils.loadAds(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsUtils.trackStartActivity(this);
        Utils.updateFullscreen(getWindow());
        ToastEventBus.register(this);
    }

    @Override
    public void onStop() {
        GoogleAnalyticsUtils.trackStopActivity(this);
        // This unregister pairs with the register in onStart, so bus events reach this screen only
        // between start and stop.
        ToastEventBus.unregister(this);
        super.onStop();
    }

    /**
     * MAIN thread mode makes the bus call this on the UI thread, where the toast is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(Message message) {
        ToastUtils.showMessage(this, message);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Sounds.playButton();
    }

    /**
     * The unused View parameter has the form Android needs for a handler named in a layout onClick
     * attribute. The sound is started before finish closes the screen.
     */
    public void doBackButton(View view) {
        Sounds.playButton();
        finish();
    }

    public void doGetMoreGames(View view) {
        Sounds.playButton();
        Dialogs.doGetMoreGames(this);
    }
}

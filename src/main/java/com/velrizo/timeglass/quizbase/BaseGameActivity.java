/*
 * Base for screens tied to game-services sign-in. It owns a GameHelper, created lazily by
 * getGameHelper and set up in onCreate with this activity as its GameHelperListener. onStart,
 * onStop and activity results are all forwarded to that helper. Each start also checks for a new
 * day, checks the ad-consent form and registers for toast messages.
 */
package com.velrizo.timeglass.quizbase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.savedgames.SavedGamesUtils;
import com.velrizo.timeglass.quizbase.gameservices.GameHelper;
import com.velrizo.timeglass.quizbase.messages.consent.ConsentHelper;
import com.velrizo.timeglass.quizbase.messages.toasts.Message;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastEventBus;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastUtils;
import com.velrizo.timeglass.quizbase.utils.Sounds;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseGameActivity extends Activity implements GameHelper.GameHelperListener {
    protected GameHelper gameHelper;

    protected BaseGameActivity() {
        // Empty
    }

    public GameHelper getGameHelper() {
        // Creates the helper on first call, so a caller gets one even before onCreate; later calls
        // return the same instance.
        if (gameHelper == null) {
            gameHelper = new GameHelper(this);
        }
        return gameHelper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameState.verifyGameInit(this);
        getGameHelper().setup(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reads the field directly, so it relies on onCreate having created the helper through
        // getGameHelper first.
        gameHelper.onStart();
        // Runs on every start, not only the first, so coming back to the screen repeats the
        // new-day and consent checks.
        GameState.checkNewDay(this);
        ConsentHelper.checkAdConsentFormAndShow(this);
        ToastEventBus.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        gameHelper.onStop();
        ToastEventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(Message message) {
        ToastUtils.showMessage(this, message);
    }

    @Override
    protected void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);
        // Every result goes to the helper, whatever the request code.
        gameHelper.onActivityResult(request, response, data);
    }

    protected void beginUserInitiatedSignIn() {
        // start the sign-in flow
        gameHelper.beginUserInitiatedSignIn();
    }

    protected void signOut() {
        gameHelper.signOut();
    }

    @Override
    public void onSignInFailed() {
        Logger.log("sign in failed");
    }

    /**
     * On success the saved game is loaded through the same helper; a failure is only logged.
     */
    @Override
    public void onSignInSucceeded() {
        Logger.log("sign in success");
        // handle sign-in succeed
        SavedGamesUtils.loadGame(getGameHelper());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Sounds.playButton();
    }
}

/*
 * Shows the options screen: four switches start from stored GameState settings and pass each
 * change on, and four buttons open the reset, sign-out, instructions and about dialogs. The
 * sign-out dialog gets a callback that ends the game-service session and clears the stored
 * sign-in; the reset dialog later calls doAfterResetGame. Analytics, full-screen mode and the
 * banner ad follow the activity lifecycle.
 */
package com.velrizo.timeglass.quizbase;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdView;
import com.kyleduo.switchbutton.SwitchButton;
import com.velrizo.timeglass.quizbase.ads.AdUtils;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.savedgames.SavedGamesUtils;
import com.velrizo.timeglass.quizbase.messages.Dialogs;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.Utils;
import com.velrizo.timeglass.quizbase.utils.vibrations.VibrationUtils;

/**
 * Game settings (sounds, vibrations, full screen, sign-in on start) and the reset, sign-out,
 * instructions and about actions.
 */
public class BaseOptionsActivity extends BaseGameActivity {
    /**
     * Set at the end of onCreate; each lifecycle method checks it for null before use.
     */
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);
        TextView headerTv = findViewById(R.id.header_text);
        headerTv.setText(R.string.options_title);

        // Sounds and vibrations go through their own toggle helpers; full screen and sign-in on
        // start are written with GameState setters.
        bindSwitch(R.id.sound_switch, GameState.isSoundsOn(), (button, isChecked) -> Sounds.toggleSounds(isChecked));
        bindSwitch(R.id.vibrations_switch, GameState.isVibrationsOn(), (button, isChecked) -> VibrationUtils.toggleVibrations(isChecked));
        // Stores the choice and applies it to this window at once; other screens apply it in their
        // own onStart.
        bindSwitch(R.id.fullscreen_switch, GameState.isFullscreen(), (button, isChecked) -> {
            GameState.setFullscreen(isChecked);
            Utils.updateFullscreen(getWindow());
        });
        bindSwitch(R.id.log_in_on_startup_switch, GameState.isLogInOnStartup(), (button, isChecked) -> GameState.setLogInOnStartup(isChecked));

        bindButton(R.id.reset_game_button, () -> Dialogs.showResetGameDialog(this));
        bindButton(R.id.sign_out_button, () -> Dialogs.showSignOutDialog(this, (SweetAlertDialog sDialog) -> {
            // Runs only after the user confirms; ends the game-service session, then clears the
            // signed-in flag the main menu sets in onSignInSucceeded.
            signOut();
            GameState.setSignedIn(false);
            // The next sign-in loads the cloud save again.
            SavedGamesUtils.resetGameLoaded();
            sDialog.dismissWithAnimation();
        }));
        bindButton(R.id.instructions_button, () -> Dialogs.showInstructionsDialog(this));
        bindButton(R.id.about_button, () -> Dialogs.showAboutDialog(this));

        adView = AdUtils.loadAds(this);
    }

    /**
     * The switch is set before its listener is attached, so opening the screen changes no setting.
     */
    private void bindSwitch(int id, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        SwitchButton switchButton = findViewById(id);
        // Sets the state without the switch animation, so the stored value shows as the screen
        // opens.
        switchButton.setCheckedImmediately(checked);
        switchButton.setOnCheckedChangeListener(listener);
    }

    private void bindButton(int id, Runnable action) {
        findViewById(id).setOnClickListener(v -> {
            Sounds.playButton();
            action.run();
        });
    }

    /**
     * Called by the reset dialog after the game, and its cloud save, were reset and before this
     * screen finishes. Products with state of their own clear it here.
     */
    public void doAfterResetGame() {
        // The base only logs, having no state of its own to clear.
        Logger.log("game was reset");
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsUtils.trackStartActivity(this);
        // Reapplied on every start, so coming back to this screen keeps the current full-screen
        // choice.
        Utils.updateFullscreen(getWindow());
    }

    @Override
    public void onStop() {
        GoogleAnalyticsUtils.trackStopActivity(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad follows the activity: resumed after super.onResume, paused and destroyed before
        // the super calls.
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
}

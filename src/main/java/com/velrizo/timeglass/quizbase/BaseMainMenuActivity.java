package com.velrizo.timeglass.quizbase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.velrizo.timeglass.quizbase.ads.AdUtils;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.messages.Dialogs;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastType;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastUtils;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.Utils;

/**
 * The first screen after the splash. It opens the level lists and the options, and drives the
 * game-service sign-in, achievements and leaderboard. Products name the screens it opens.
 */
public abstract class BaseMainMenuActivity extends BaseGameActivity {
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        TextView headerTv = findViewById(R.id.header_text);
        headerTv.setText(R.string.app_name);

        bindButton(R.id.play_button, () -> startActivity(new Intent(this, getLevelsListActivityClass())));
        // Without expert mode the button is hidden, as the expert statistics are.
        bindButton(R.id.expert_button, this::openExpertLevels)
                .setVisibility(Constants.EXPERT_ENABLED ? View.VISIBLE : View.GONE);
        bindButton(R.id.options_button, () -> startActivity(new Intent(this, getOptionsActivityClass())));
        bindButton(R.id.sign_in_button, () -> {
            if (Dialogs.checkGooglePlay(this)) {
                beginUserInitiatedSignIn();
            }
        });
        bindButton(R.id.achievements_button, () -> gameHelper.showAchievements());
        bindButton(R.id.leaderboard_button, () -> gameHelper.showOnlineResults());

        adView = AdUtils.loadAds(this);
    }

    private View bindButton(int id, Runnable action) {
        View button = findViewById(id);
        button.setOnClickListener(v -> {
            Sounds.playButton();
            action.run();
        });
        return button;
    }

    /**
     * The expert list opens only once expert mode is unlocked; before that a toast tells how many
     * completed levels unlock it.
     */
    private void openExpertLevels() {
        if (GameState.isExpertUnlocked()) {
            startActivity(new Intent(this, getExpertLevelsListActivityClass()));
        } else {
            int levels = Constants.EXPERT_NEED_PROGRESS_TO_UNLOCK;
            ToastUtils.toast(this, getResources().getQuantityString(R.plurals.expert_locked_text, levels, levels), ToastType.ERROR);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsUtils.trackStartActivity(this);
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

    /**
     * The base loads the cloud save. While signed in, a game reset records its time, so an older
     * cloud save is deleted rather than restored.
     */
    @Override
    public void onSignInSucceeded() {
        GameState.setSignedIn(true);
        super.onSignInSucceeded();
        updateAchievementsProgress();
    }

    protected abstract Class<? extends BaseLevelsListActivity> getLevelsListActivityClass();

    protected abstract Class<? extends BaseLevelsListActivity> getExpertLevelsListActivityClass();

    protected abstract Class<? extends BaseOptionsActivity> getOptionsActivityClass();

    /**
     * Sends the stored score and achievement progress to the game service after a sign-in.
     */
    protected abstract void updateAchievementsProgress();
}

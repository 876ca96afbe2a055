/*
 * Keeps one shared rewarded video ad in static state and ties it to the watch-video button of the
 * hints dialog. initRewardedAd stores the application context that button updates need, and
 * onResume starts a load whose callbacks store the ad or count failures and retry. The dialog's
 * show listener captures the button and sets it to loading, ready or failed, and later load
 * callbacks update that same button. showAd plays a ready ad, credits hints through the reward
 * callback and clears the ad on impression, so the next resume loads another.
 */
package com.velrizo.timeglass.quizbase.ads;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastType;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastUtils;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.Sounds;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import pl.droidsonroids.gif.GifDrawable;

public class RewardedAdContainer {

    /**
     * Null until a load succeeds and null again after an impression; isAdReady treats null as not
     * ready.
     */
    private static RewardedAd rewardedAd;
    /**
     * Button of the currently shown hints dialog, captured by WatchRewardedVideoDialogListener;
     * while it is null, every button update is skipped.
     */
    private static Button watchVideoButton;
    /**
     * Set when loading gives up; while it is true isAdReady is false even if an ad object exists,
     * and only the next loadAd call clears it.
     */
    private static boolean adFailed;
    /**
     * Counts consecutive failed loads that were not no-fill; only a successful load resets it.
     */
    private static final AtomicInteger retries = new AtomicInteger(0);
    private static final int MAX_TRIES = 5;
    private static Context context;

    public static void initRewardedAd(final RewardedVideoActivity activity) {
        // enableWatchButton and disableWatchButton read this context, so this must run before
        // them; otherwise their null access is caught and reported through trackBug.
        context = activity.getActivity().getApplicationContext();
    }

    public static void onResume(final RewardedVideoActivity activity) {
        Logger.log("Trying to load rewarded video on resume");
        // Does nothing if an ad is already ready, so repeated resumes do not request a second ad.
        loadAd(activity);
    }

    public static void showAd(final RewardedVideoActivity activity, final EventName source) {
        // Without a ready ad the call only logs and does not start a load; loading happens on the
        // next onResume.
        if (!isAdReady()) {
            Logger.log("Rewarded video not loaded");
            return;
        }
        // Per-show flag written by the reward callback and read on dismissal, so hints are
        // announced only when this particular showing earned them.
        final AtomicBoolean rewarded = new AtomicBoolean(false);
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                Logger.log("Rewarded video shown fullscreen");
            }

            @Override
            public void onAdImpression() {
                Logger.log("Rewarded video shown - resetting video");
                // Clearing the ad makes isAdReady false, so a second showAd cannot replay it and
                // the next onResume loads a new one; the button is dropped too, so a new dialog
                // must capture it again.
                rewardedAd = null;
                watchVideoButton = null;
            }

            @Override
            public void onAdClicked() {
                Logger.log("Rewarded video was clicked");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Logger.log("Rewarded video dismissed");
                // The toast and sound come on dismissal, and only when the reward callback passed
                // to show below added the hints.
                if (rewarded.get()) {
                    ToastUtils.toast(activity.getActivity(), R.string.hints_awarded, ToastType.AWARD);
                    Sounds.playEarnHint();
                }
            }
        });
        Logger.log("Showing rewarded video");
        GoogleAnalyticsUtils.trackEvent(source);
        // The reward lambda credits Constants.VIDEO_REWARD_HINTS hints to GameState and has the
        // activity refresh its count at once, while the toast waits for dismissal.
        rewardedAd.show(activity.getActivity(), rewardItem -> {
            GameState.addHints(Constants.VIDEO_REWARD_HINTS);
            rewarded.set(true);
            activity.updateHintsCountOnReward();
            Logger.log("Rewarded video reward handed out");
        });
    }

    private static void loadAd(final RewardedVideoActivity activity) {
        if (isAdReady()) {
            return;
        }
        Logger.log("Loading rewarded video");
        // Clearing the failed flag first lets a resume after a give-up try again.
        adFailed = false;
        final AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(activity.getActivity(), activity.getActivity().getString(R.string.rewardedVideoUnitId), adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(final RewardedAd loadedAd) {
                        Logger.log("Rewarded video loaded");
                        rewardedAd = loadedAd;
                        retries.set(0);
                        // Updates the dialog button if one is open, so a dialog shown while
                        // loading switches from the spinner to an enabled button.
                        enableWatchButton();
                    }

                    @Override
                    public void onAdFailedToLoad(final LoadAdError loadAdError) {
                        Logger.log("Rewarded video failed to load");
                        rewardedAd = null;
                        // No-fill errors are not retried; other errors are retried up to MAX_TRIES times
                        if (loadAdError.getCode() == AdRequest.ERROR_CODE_NO_FILL || retries.incrementAndGet() >= MAX_TRIES) {
                            Logger.log("Rewarded video failed to load after %d tries", retries.get());
                            adFailed = true;
                            setErrorOnWatchButton();
                            return;
                        }
                        Logger.log("Retrying to load rewarded video, retry %d", retries.get());
                        // The retry starts straight from the failure callback, with no delay
                        // between attempts.
                        loadAd(activity);
                    }
                });
    }

    private static boolean isAdReady() {
        // A failed state outranks a stored ad, so both conditions must hold before an ad is shown.
        return !isAdFailed() && rewardedAd != null;
    }

    private static boolean isAdFailed() {
        return adFailed;
    }

    private static void enableWatchButton() {
        if (watchVideoButton != null) {
            try {
                watchVideoButton.setEnabled(true);
                // The text is formatted through context with the reward hint count, and clearing
                // the drawables removes the loading gif.
                watchVideoButton.setText(context.getString(R.string.hints_dialog_watch_video_text, Constants.VIDEO_REWARD_HINTS));
                watchVideoButton.setCompoundDrawables(null, null, null, null);
            } catch (final Exception e) {
                GoogleAnalyticsUtils.trackBug("Exception on enableWatchButton", e);
            }
        }
    }

    private static void disableWatchButton() {
        if (watchVideoButton != null) {
            try {
                watchVideoButton.setEnabled(false);
                // While the button is disabled, an animated progress gif sits beside the loading
                // text.
                final GifDrawable gifFromResource = new GifDrawable(context.getResources(), R.drawable.button_progress);
                watchVideoButton.setText(R.string.hints_dialog_video_loading_text);
                watchVideoButton.setCompoundDrawablesWithIntrinsicBounds(gifFromResource, null, null, null);
            } catch (final Exception e) {
                GoogleAnalyticsUtils.trackBug("Exception on disableWatchButton", e);
            }
        }
    }

    private static void setErrorOnWatchButton() {
        if (watchVideoButton != null) {
            try {
                watchVideoButton.setEnabled(false);
                watchVideoButton.setText(R.string.hints_dialog_video_failed_text);
                // The error state removes any gif left over from the loading state.
                watchVideoButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } catch (final Exception e) {
                GoogleAnalyticsUtils.trackBug("Exception on setErrorOnWatchButton", e);
            }
        }
    }

    public static class WatchRewardedVideoDialogListener implements DialogInterface.OnShowListener {

        @Override
        public void onShow(final DialogInterface dialog) {
            // Runs on every show, so each dialog replaces the stored button. Failure is tested
            // first because isAdReady is also false when failed, which would otherwise show the
            // loading spinner instead of the error.
            watchVideoButton = ((SweetAlertDialog) dialog).findViewById(R.id.watch_video_button);
            if (isAdFailed()) {
                setErrorOnWatchButton();
            } else if (isAdReady()) {
                enableWatchButton();
            } else {
                disableWatchButton();
            }
        }
    }

}

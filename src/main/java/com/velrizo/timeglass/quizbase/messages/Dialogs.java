/*
 * Builds and shows the game's modal dialogs with SweetAlertDialog, and launches external view
 * intents for store and partner links. Each dialog method creates a fresh dialog, chains its
 * title, content and buttons, calls show(), and in many cases then plays the popup sound through
 * Sounds. Cancel and close listeners usually play the button sound and dismiss with animation.
 * Game data is read and written through static GameState calls: statistics, hint counts, the
 * rate-me action, the sound and vibration toggles, and the game reset. The check methods return
 * false after showing an error alert, so callers should stop their action on false.
 */
package com.velrizo.timeglass.quizbase.messages;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.kyleduo.switchbutton.SwitchButton;
import com.velrizo.timeglass.quizbase.BaseOptionsActivity;
import com.velrizo.timeglass.quizbase.BaseQuestionPagerActivity;
import com.velrizo.timeglass.quizbase.BaseQuestionTiledLettersFragment;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.ads.RewardedAdContainer;
import com.velrizo.timeglass.quizbase.ads.RewardedVideoActivity;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.game.savedgames.SavedGamesUtils;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastType;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastUtils;
import com.velrizo.timeglass.quizbase.sharing.ShareMethod;
import com.velrizo.timeglass.quizbase.utils.AppStoreUtils;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.Utils;
import com.velrizo.timeglass.quizbase.utils.vibrations.VibrationUtils;

/**
 * Holds only static methods and keeps no state of its own, so every dialog is built from the
 * Context or activity passed in. As with any Android dialog, calls belong on the UI thread.
 */
public class Dialogs {

  /**
   * Show a dialog with game statistics
   */
  public static void showStatsDialog(final Context context) {
    // Inflates with a null root, so the layout becomes detached content that the dialog hosts as
    // its custom view.
    View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_statistics, null);

    // Fills the views before the dialog is built, so the numbers are already in place when it
    // appears.
    fillStatsDialog(view);

    // The confirm button is hidden, so the Close (cancel) button is the only button.
    new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE, view)
        .setTitleText(R.string.stats_text_header)
        .showConfirmButton(false)
        .setCancelText(R.string.close)
        .setCancelClickListener((SweetAlertDialog sDialog) -> {
          Sounds.playButton();
          sDialog.dismissWithAnimation();
        })
        .show();

    Sounds.playShowPopup();
  }

  /**
   * Fill the statistics dialog with data read from the game state
   */
  private static void fillStatsDialog(View view) {
    // Gathers every figure first and writes the views afterwards; the expert values are computed
    // even when the expert section ends up hidden.
    int completedLevels = GameState.getCompletedLevels();
    int unlockedLevels = GameState.getUnlockedLevels();
    int levels = GameState.getCurrentGameLevels().size();
    int completedQuestions = GameState.getCompletedQuestions();
    int questions = GameState.getCurrentGameQuestionsCount();
    int solvedPct = Utils.percentage(completedQuestions, questions);
    int unlockedLevelsPct = Utils.percentage(unlockedLevels, levels);
    int completedLevelsPct = Utils.percentage(completedLevels, levels);
    int expertLevels = GameState.getExpertGameLevels().size();
    int expertCompletedQuestions = GameState.getExpertCompletedQuestions();
    int expertQuestions = GameState.getExpertGameQuestionsCount();
    int expertCompletedLevels = GameState.getExpertCompletedLevels();
    // Stays 0 while expert mode is locked, so the row reads "0/N" and its percentage is computed
    // from 0 rather than from stored progress.
    int expertUnlockedLevels = 0;
    if (GameState.isExpertUnlocked()) {
      expertUnlockedLevels = GameState.getExpertUnlockedLevels();
    }
    int expertSolvedPct = Utils.percentage(expertCompletedQuestions, expertQuestions);
    int expertUnlockedLevelsPct = Utils.percentage(expertUnlockedLevels, expertLevels);
    int expertCompletedLevelsPct = Utils.percentage(expertCompletedLevels, expertLevels);
    int totalScore = GameState.getTotalScore();
    int perfectTries = GameState.getPerfectTries();
    int perfectInARow = GameState.getPerfectInARow();
    int tries = GameState.getTries();
    // The perfects share is taken over standard and expert completions together, e.g. 12 perfects
    // with 30 standard and 10 expert solved gives Utils.percentage(12, 40).
    int perfectsPct = Utils.percentage(perfectTries, completedQuestions + expertCompletedQuestions);
    int hintsAvailable = GameState.getHintsAvailable();
    int hintsUsed = GameState.getHintsUsed();
    // Hints used are measured against every hint ever held, meaning used plus still available,
    // e.g. 5 used and 15 left gives Utils.percentage(5, 20).
    int hintsUsedPct = Utils.percentage(hintsUsed, hintsUsed + hintsAvailable);

    ((TextView)view.findViewById(R.id.stats_score)).setText(String.valueOf(totalScore));
    ((TextView)view.findViewById(R.id.stats_tries)).setText(String.valueOf(tries));
    ((TextView)view.findViewById(R.id.stats_perfects)).setText(String.valueOf(perfectTries));
    ((TextView)view.findViewById(R.id.stats_perfects_pct)).setText(perfectsPct + "%");
    ((TextView)view.findViewById(R.id.stats_perfects_in_a_row)).setText(String.valueOf(perfectInARow));
    ((TextView)view.findViewById(R.id.stats_hints)).setText(String.valueOf(hintsAvailable));
    ((TextView)view.findViewById(R.id.stats_hints_used)).setText(String.valueOf(hintsUsed));
    ((TextView)view.findViewById(R.id.stats_hints_used_pct)).setText(hintsUsedPct + "%");
    ((TextView)view.findViewById(R.id.stats_solved_puzzles)).setText(completedQuestions + "/" + questions);
    ((TextView)view.findViewById(R.id.stats_solved_puzzles_pct)).setText(solvedPct + "%");
    ((TextView)view.findViewById(R.id.stats_unlocked_levels)).setText(unlockedLevels + "/" + levels);
    ((TextView)view.findViewById(R.id.stats_unlocked_levels_pct)).setText(unlockedLevelsPct + "%");
    ((TextView)view.findViewById(R.id.stats_completed_levels)).setText(completedLevels + "/" + levels);
    ((TextView)view.findViewById(R.id.stats_completed_levels_pct)).setText(completedLevelsPct + "%");

    // When expert mode is disabled, the expert rows are hidden and so is the standard header,
    // which leaves the standard rows without a section title.
    if (Constants.EXPERT_ENABLED) {
      ((TextView)view.findViewById(R.id.stats_expert_solved_puzzles)).setText(expertCompletedQuestions + "/" + expertQuestions);
      ((TextView)view.findViewById(R.id.stats_expert_solved_puzzles_pct)).setText(expertSolvedPct + "%");
      ((TextView)view.findViewById(R.id.stats_expert_unlocked_levels)).setText(expertUnlockedLevels + "/" + expertLevels);
      ((TextView)view.findViewById(R.id.stats_expert_unlocked_levels_pct)).setText(expertUnlockedLevelsPct + "%");
      ((TextView)view.findViewById(R.id.stats_expert_completed_levels)).setText(expertCompletedLevels + "/" + expertLevels);
      ((TextView)view.findViewById(R.id.stats_expert_completed_levels_pct)).setText(expertCompletedLevelsPct + "%");
    } else {
      view.findViewById(R.id.stats_standard_header).setVisibility(View.GONE);
      view.findViewById(R.id.stats_expert_header).setVisibility(View.GONE);
      view.findViewById(R.id.stats_expert_solved_row).setVisibility(View.GONE);
      view.findViewById(R.id.stats_expert_unlocked_row).setVisibility(View.GONE);
      view.findViewById(R.id.stats_expert_completed_row).setVisibility(View.GONE);
    }
  }

  /**
   * Open the Market (Google Play, Amazon Store, whatever) app for rating this app
   * @return true if link to market was open properly, false otherwise
   */
  public static boolean goToMarketToRate(Activity activity) {
    // The store URL comes from AppStoreUtils for this activity, so the same call serves whichever
    // store the build targets.
    Uri uri = Uri.parse(AppStoreUtils.getAppMarketUrlToRate(activity));
    boolean rateDone;

    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
    try {
      // If no installed app handles the ACTION_VIEW URI, startActivity throws
      // ActivityNotFoundException; the analytics event and the true result are only reached when
      // it returns normally.
      activity.startActivity(goToMarket);
      GoogleAnalyticsUtils.trackEvent(EventName.RATE, "Open market");
      rateDone = true;
    } catch (ActivityNotFoundException exc) {
      ToastUtils.toast(activity, R.string.market_error, ToastType.ERROR);
      rateDone = false;
    }
    // showRateMeDialog relies on this result to decide whether the rate-me action counts as
    // finished.
    return rateDone;
  }

  /**
   * Open the Market (Google Play, Amazon Store, whatever) and show apps by publisher
   */
  public static void doGetMoreGames(Activity activity) {
    Uri uri = Uri.parse(AppStoreUtils.getMoreGamesUrl(activity));

    Intent link = new Intent(Intent.ACTION_VIEW, uri);
    try {
      activity.startActivity(link);
      // Uses the launching activity's local class name as the event label, so the analytics record
      // which screen sent the user to the store.
      GoogleAnalyticsUtils.trackEvent(EventName.MORE_GAMES, activity.getLocalClassName());
    } catch (ActivityNotFoundException exc) {
      ToastUtils.toast(activity, R.string.market_error, ToastType.ERROR);
    }
  }
  
	/**
	 * Open the Booking.com partner link in whatever app handles it
	 */
	public static void doGoToBookingCom(Activity activity) {
		// The target URI is read from a string resource rather than built in code.
		Uri uri = Uri.parse(activity.getString(R.string.booking_com_partner_uri));
		Intent link = new Intent(Intent.ACTION_VIEW, uri);
		try {
			activity.startActivity(link);
		} catch (Exception e) {
			ToastUtils.toast(activity, R.string.error, ToastType.ERROR);
		}
	}

  /**
   * Show alert asking to rate this app
   */
  public static void showRateMeDialog(final BaseQuestionPagerActivity activity) {
    // Offers three custom buttons and hides the default confirm button, so each choice goes
    // through one of the listeners below.
    new SweetAlertDialog(activity)
        .setTitleText(R.string.rate_me_title)
        .setContentText(R.string.rate_me_text)
        .addButton(activity.getString(R.string.rate_me_rate_now), (SweetAlertDialog sDialog) -> {
          GoogleAnalyticsUtils.trackEvent(EventName.RATE, "Will rate");
          // Marks the rate-me action finished only if the store actually opened; on failure the
          // toast from goToMarketToRate shows and the GameState is left as it was.
          if (goToMarketToRate(activity)) {
            GameState.finishRateMeAction();
          }
          sDialog.dismissWithAnimation();
        })
        .addButton(activity.getString(R.string.rate_me_no_thanks), (SweetAlertDialog sDialog) -> {
          GoogleAnalyticsUtils.trackEvent(EventName.RATE, "Will not rate");
          // Declining also finishes the action, the same as a successful rating.
          GameState.finishRateMeAction();
          Sounds.playButton();
          sDialog.dismissWithAnimation();
        })
        .addButton(activity.getString(R.string.rate_me_remind_later), (SweetAlertDialog sDialog) -> {
          // "Remind later" leaves GameState untouched and only logs the choice.
          GoogleAnalyticsUtils.trackEvent(EventName.RATE, "Maybe later");
          Sounds.playButton();
          sDialog.dismissWithAnimation();
        })
        .showConfirmButton(false)
        .show();
    // Logged right after show(), whichever button the user later presses.
    GoogleAnalyticsUtils.trackEvent(EventName.RATE, "Rate dialog shown");
    Sounds.playShowPopup();
  }

  /**
   * Check that Google Play Services are available and show an alert if not
   */
  public static boolean checkGooglePlay(Context context) {
    // Returns the result so the caller can abort; the alert only informs the user and offers no
    // way to install anything.
    if (Utils.isGooglePlayAvailable(context)) {
      return true;
    } else {
      // Uses the shared error alert, which has only a Close button.
      showErrorAlert(context, R.string.google_play_services_title, R.string.google_play_services_required);
      return false;
    }
  }

  /**
   * Show alert for permissions required to share an image
   */
  public static void showPermissionsForShareRequiredDialog(Context context) {
    // A thin wrapper that keeps the title and message resources for this case in one place.
    showErrorAlert(context, R.string.permission_required_title, R.string.permission_required_for_share);
  }

  /**
   * Show the available hints and offer to watch a rewarded video for more
   */
  public static void showHintsDialog(final RewardedVideoActivity activity, final EventName analyticsEvent) {
    // Create dialog
    SweetAlertDialog dialog = new SweetAlertDialog(activity.getActivity())
        .setTitleText(activity.getActivity().getResources().getQuantityString(
                R.plurals.hints_dialog_title, GameState.getHintsAvailable(), GameState.getHintsAvailable()))
        .setContentText(R.string.hints_dialog_content)
        .addButton(R.id.watch_video_button,
            activity.getActivity().getString(R.string.hints_dialog_watch_video_text, Constants.VIDEO_REWARD_HINTS),
            (SweetAlertDialog sweetAlertDialog) -> {
              // Dismisses the dialog first, then starts the rewarded ad with the caller's
              // analytics event, so the ad is not shown under an open dialog.
              sweetAlertDialog.dismissWithAnimation();
              RewardedAdContainer.showAd(activity, analyticsEvent);
              Sounds.playButton();
            })
        .showConfirmButton(false)
        .setCancelText(R.string.close)
        .setCancelClickListener((SweetAlertDialog sweetAlertDialog) -> {
          // Closing plays the click sound after dismissing, the reverse order of most other close
          // handlers here.
          sweetAlertDialog.dismissWithAnimation();
          Sounds.playButton();
        });
    // Setup listener, play sound and show dialog
    dialog.setOnShowListener(new RewardedAdContainer.WatchRewardedVideoDialogListener());
    dialog.show();
    // Plays the button sound instead of the popup sound that most other dialogs here use.
    Sounds.playButton();
  }

  /**
   * Show options dialog (help menu item and toggles)
   */
  public static void showOptionsDialog(final BaseQuestionPagerActivity activity) {
    // Inflates the options layout that holds the sound and vibration switches; the dialog hosts it
    // as custom content.
    View view = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
        .inflate(R.layout.game_options_dialog, null);

    // Create dialog
    SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE, view)
        .setTitleText(R.string.options_title)
        .addButton(activity.getString(R.string.help_menu_item), (SweetAlertDialog sweetAlertDialog) -> {
          // Help and Statistics close this dialog with cancel() rather than with the animated
          // dismiss before opening the next screen or dialog.
          sweetAlertDialog.cancel();
          activity.showHelpScreen();
          Sounds.playButton();
        })
        .addButton(activity.getString(R.string.statistics_button), (SweetAlertDialog sweetAlertDialog) -> {
          sweetAlertDialog.cancel();
          // The statistics dialog plays its own popup sound, so no button sound is played here.
          showStatsDialog(activity);
        })
        .showConfirmButton(false)
        .setCancelText(R.string.close)
        .setCancelClickListener((SweetAlertDialog sweetAlertDialog) -> {
          Sounds.playButton();
          sweetAlertDialog.dismissWithAnimation();
        });

    // Show reset option depending on question completion
    if (!activity.getCurrentQuestion().isCompleted()) {
      dialog.addButton(activity.getString(R.string.reset_menu_item), (SweetAlertDialog sweetAlertDialog) -> {
        sweetAlertDialog.cancel();
        // The activity performs the reset itself; this path does not use showResetQuestionDialog's
        // confirmation.
        activity.resetQuestion();
      });
    }

    // Setup toggles
    SwitchButton soundToggle = view.findViewById(R.id.sound_switch);
    SwitchButton vibrationsToggle = view.findViewById(R.id.vibrations_switch);

    // Sets each switch's initial state before attaching its listener, so loading the saved value
    // does not fire a toggle callback.
    soundToggle.setCheckedImmediately(GameState.isSoundsOn());
    // Each flip is forwarded at once to Sounds.toggleSounds or VibrationUtils.toggleVibrations,
    // without waiting for the dialog to close.
    soundToggle.setOnCheckedChangeListener((CompoundButton button, boolean isChecked) -> Sounds.toggleSounds(isChecked));

    vibrationsToggle.setCheckedImmediately(GameState.isVibrationsOn());
    vibrationsToggle.setOnCheckedChangeListener((CompoundButton button, boolean isChecked) -> VibrationUtils.toggleVibrations(isChecked));

    dialog.show();
    Sounds.playShowPopup();
  }

  /**
   * Show alert for some error conditions (Google Play Services, sharing)
   */
  private static void showErrorAlert(Context context, int title, int message) {
    // ERROR_TYPE with no confirm button and no cancel listener, so Close falls back to the
    // library's default handling and plays no click sound.
    new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
        .setTitleText(title)
        .setContentText(message)
        .showConfirmButton(false)
        .setCancelText(R.string.close)
        .show();
    Sounds.playShowPopup();
  }

  /**
   * Show a dialog to confirm the reset of the question puzzle
   */
  public static void showResetQuestionDialog(Context context,
      final BaseQuestionTiledLettersFragment mainFragment) {
    // Yes resets the fragment's puzzle before dismissing; No keeps the library's default cancel
    // handling.
    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
        .setTitleText(R.string.reset_menu_item)
        .setContentText(R.string.are_you_sure)
        .setConfirmText(android.R.string.yes)
        .setConfirmClickListener((SweetAlertDialog sweetAlertDialog) -> {
          // The reset runs on the fragment passed in, not on the Context the dialog was built
          // with.
          mainFragment.reset();
          sweetAlertDialog.dismissWithAnimation();
        })
        .setCancelText(android.R.string.no)
        .show();
    Sounds.playShowPopup();
  }

  /**
   * Show a dialog with the score, perfects and bonus hints of a completed level
   */
  public static void showLevelCompletedDialog(FragmentActivity activity, QuizLevel level, int title, int bonusHints) {
    // Only displays the level's totals and the bonusHints count; nothing here adds hints to
    // GameState.
    View view = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
        .inflate(R.layout.level_completed_dialog, null);

    ((TextView)view.findViewById(R.id.level_completed_dialog_text))
        .setText(activity.getString(R.string.level_completed_dialog_text, Utils.getLevelName(activity, level)));
    ((TextView)view.findViewById(R.id.level_completed_dialog_stats_score))
        .setText(activity.getString(R.string.level_completed_dialog_score, level.getTotalScore()));
    ((TextView)view.findViewById(R.id.level_completed_dialog_stats_perfects))
        .setText(activity.getString(R.string.level_completed_dialog_perfects, level.getPerfectsCount()));
    ((TextView)view.findViewById(R.id.level_completed_dialog_bonus))
        .setText(activity.getString(R.string.level_completed_dialog_bonus, bonusHints));

    // The title is a string resource id chosen by the caller. Unlike most dialogs here, no popup
    // sound follows show().
    new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE, view)
        .setTitleText(title)
        .showConfirmButton(false)
        .setCancelText(R.string.close)
        .setCancelClickListener((SweetAlertDialog sDialog) -> {
          Sounds.playButton();
          sDialog.dismissWithAnimation();
        })
        .show();
  }

  /**
   * Show a dialog to confirm the reset of the entire game
   */
  public static void showResetGameDialog(final BaseOptionsActivity activity) {
    // The listener's order matters: it resets state, deletes the saved game, queues the toast,
    // runs the activity's hook, dismisses, and then finishes the activity.
    new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
        .setTitleText(R.string.reset_game_alert_title)
        .setContentText(R.string.reset_game_warning)
        .setConfirmText(R.string.reset_game_alert_yes)
        .setConfirmClickListener((SweetAlertDialog sDialog) -> {
          GameState.resetGame(activity);
          // The saved-game deletion goes through the activity's game helper, so the activity must
          // supply one.
          SavedGamesUtils.deleteGameSave(activity.getGameHelper());
          // The message is queued through ToastUtils instead of being shown on this activity,
          // which finishes at the end of this listener.
          ToastUtils.enqueueMessage(activity.getString(R.string.game_was_reset), ToastType.RESET);
          activity.doAfterResetGame();
          sDialog.dismissWithAnimation();
          // Finishing comes last, so every earlier step still has a live activity.
          activity.finish();
        })
        .setCancelText(android.R.string.no)
        .setCancelClickListener((SweetAlertDialog sDialog) -> {
          Sounds.playButton();
          sDialog.dismissWithAnimation();
        })
        .show();
    Sounds.playShowPopup();
  }

  /**
   * Show a dialog with the instructions to play the game
   */
  public static void showInstructionsDialog(Context context) {
    // Content is left-aligned, which suits the multi-line instructions text better than the
    // default.
    new SweetAlertDialog(context)
        .setTitleText(R.string.instructions_alert_title)
        .setContentText(R.string.instructions_content)
        .setContentAlignment(Gravity.LEFT)
        .showConfirmButton(false)
        .setCancelText(R.string.close)
        .setCancelClickListener((SweetAlertDialog sDialog) -> {
          Sounds.playButton();
          sDialog.dismissWithAnimation();
        })
        .show();
    Sounds.playShowPopup();
  }

  /**
   * Show the "About" dialog with extra info
   */
  public static void showAboutDialog(Context context) {
    new SweetAlertDialog(context)
        .setTitleText(R.string.about_alert_title)
        .setContentText(context.getString(R.string.about_content,
                            context.getString(R.string.app_name),
                            Constants.APP_VERSION,
                            Constants.COPYRIGHT_YEAR,
                            context.getString(R.string.about_extras)))
        .setContentAlignment(Gravity.LEFT)
        .showConfirmButton(false)
        .setCancelText(R.string.close)
        .setCancelClickListener((SweetAlertDialog sDialog) -> {
          Sounds.playButton();
          sDialog.dismissWithAnimation();
        })
        .show();
    Sounds.playShowPopup();
  }

  /**
   * Show alert with actions to be executed after clicking the confirmation button that will have text indicating the
   * points that will be used using the plurals() method
   */
  public static void showHintAlert(Context context,
                                   int alertMessageResource,
                                   int numberOfHintsOrPoints,
                                   SweetAlertDialog.OnSweetClickListener confirmListener) {
    // alertMessageResource must take one string argument, which is filled with the plural cost
    // text. numberOfHintsOrPoints serves as both the plural quantity and its value, so 1 and 3 can
    // pick different plural forms.
    new SweetAlertDialog(context)
        .setTitleText(R.string.use_hint_title)
        .setContentText(context.getString(alertMessageResource,
                context.getResources().getQuantityString(R.plurals.hint_cost_text, numberOfHintsOrPoints, numberOfHintsOrPoints)))
        .setCancelText(android.R.string.cancel)
        .setConfirmText(android.R.string.ok)
        .setConfirmClickListener(confirmListener)
        .setCancelClickListener((SweetAlertDialog sDialog) -> {
          Sounds.playButton();
          sDialog.dismissWithAnimation();
        })
        .show();
    Sounds.playShowPopup();
  }

  /**
   * Show question info in a dialog with the last line of the message in bold, larger font
   */
  public static void showQuestionInfoHint(Context context, String title, String message) {
    // lastIndexOf gives -1 when there is no newline, so start becomes 0 and the whole message is
    // styled. For "Capital\nParis" the newline is at 7, so start is 8 and end is 13, which styles
    // "Paris".
    int start = message.lastIndexOf("\n") + 1;
    int end = message.length();
    // With a trailing newline, start equals the length, so both spans are empty and no text is
    // enlarged.
    SpannableString spanText = new SpannableString(message);
    spanText.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
    // Size is relative, 1.2 times the content text size, applied together with bold over the same
    // range.
    spanText.setSpan(new RelativeSizeSpan(1.2f), start, end, 0);

    new SweetAlertDialog(context)
        .setTitleText(title)
        .setContentText(spanText)
        .showConfirmButton(false)
        .setCancelText(R.string.close)
        .setCancelClickListener((SweetAlertDialog sDialog) -> {
          Sounds.playButton();
          sDialog.dismissWithAnimation();
        })
        .show();
    Sounds.playShowPopup();
  }

    /**
     * Show available share options as a menu dialog
     */
    public static void showShareDialog(Activity activity, QuizQuestion question, ShareMethod[] availableShares) {
        // The confirm button is hidden and the cancel button shown explicitly, so the share
        // buttons and Cancel are the only actions.
        SweetAlertDialog dialog = new SweetAlertDialog(activity)
                .setTitleText(R.string.share_via_text)
                .setCancelText(android.R.string.cancel)
                .setCancelClickListener((SweetAlertDialog sweetAlertDialog) -> {
                    Sounds.playButton();
                    sweetAlertDialog.dismissWithAnimation();
                })
                .showCancelButton(true)
                .showConfirmButton(false);
        // Adds one button per ShareMethod in array order; an empty array leaves only Cancel.
        for (ShareMethod share : availableShares) {
            // Each lambda captures its own loop variable, so every button shares through its own
            // method.
            dialog.addButton(share.title(activity), (SweetAlertDialog sweetAlertDialog) -> {
                // The share runs before the popup sound and the dismiss, on the same question for
                // every button.
                share.doShare(activity, question);
                Sounds.playShowPopup();
                sweetAlertDialog.dismissWithAnimation();
            });
        }
        dialog.show();
        Sounds.playShowPopup();
    }

  /**
   * Check that Twitter is installed and show an alert if not
   */
  public static boolean checkTwitter(Context context) {
    // Same pattern as checkGooglePlay: it shows an error alert and returns false so the caller can
    // abort the share.
    if (isTwitterAvailable(context)) {
      return true;
    } else {
      showErrorAlert(context, R.string.share_twitter, R.string.twitter_required);
      return false;
    }
  }

  /**
   * Show a dialog to confirm signing out
   */
  public static void showSignOutDialog(Context context, SweetAlertDialog.OnSweetClickListener confirmListener) {
    // Confirming runs the caller's listener, which performs the sign-out; cancelling only plays
    // the click sound and dismisses.
    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
        .setTitleText(R.string.sign_out_alert_title)
        .setContentText(R.string.sign_out_warning)
        .setCancelText(android.R.string.no)
        .setCancelClickListener((SweetAlertDialog sDialog) -> {
          Sounds.playButton();
          sDialog.dismissWithAnimation();
        })
        .setConfirmText(R.string.sign_out_button)
        .setConfirmClickListener(confirmListener)
        .show();
    Sounds.playShowPopup();
  }

  /**
   * Reports whether the package named in the string is installed by asking the PackageManager for
   * its application info.
   */
  private static boolean isTwitterAvailable(Context context) {
    try {
      // getApplicationInfo throws NameNotFoundException when the package is absent. The flags
      // value 0 requests no extra metadata, because only the lookup's success matters.
      context.getPackageManager().getApplicationInfo("com.twitter.android", 0);
      return true;
    } catch (PackageManager.NameNotFoundException exc) {
      return false;
    }
  }
}

/*
 * Builds and runs a tiled-letter question screen. On creation it either shows the completed
 * overlay or builds rows of hole tiles and letter tiles, wrapped to 95% of the screen width, and
 * wires up the hint, skip, share and clear buttons. Each paid hint goes through
 * checkAndShowHintDialog, which shows either a purchase alert or an out-of-hints dialog offering a
 * rewarded video. The confirm callback then charges through the activity's useHint and stores the
 * question state via GameState. The select-letter hint spans two calls: doHintSelectLetter locks
 * actions, and finishSelectLetter later unlocks and charges.
 */
package com.velrizo.timeglass.quizbase;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.velrizo.timeglass.quizbase.ads.RewardedAdContainer;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.animation.Animations;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.HintResult;
import com.velrizo.timeglass.quizbase.messages.Dialogs;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastType;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastUtils;
import com.velrizo.timeglass.quizbase.tiles.HoleTile;
import com.velrizo.timeglass.quizbase.tiles.LetterTile;
import com.velrizo.timeglass.quizbase.tiles.PuzzleSolution;
import com.velrizo.timeglass.quizbase.tiles.TileUtils;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.Hint;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.vibrations.VibrationUtils;
import com.velrizo.timeglass.quizbase.view.QuestionScrollView;

/**
 * Base fragment for a tiled letters question.
 */
public abstract class BaseQuestionTiledLettersFragment extends QuestionFragment {
    /**
     * Created in makeTiles only when the question is not yet completed, so it stays null for
     * completed questions; onDestroy returns early in that case.
     */
    protected PuzzleSolution solution;
    /**
     * Elapsed-realtime timestamp of the last accepted skip click, used to drop repeat clicks that
     * come within 500 ms of it.
     */
    private long lastSkipClickTime = 0;
    /**
     * Set while a select-letter hint waits for the user to pick a letter; the hint and clear
     * buttons return early while it is set, but skip and share do not check it.
     */
    private boolean actionsLocked = false;

    /**
     * getActivity returns null once the fragment is detached, so this can return null; useHint
     * checks for that.
     */
    protected BaseQuestionPagerActivity getQuizActivity() {
        return (BaseQuestionPagerActivity)getActivity();
    }

    @Override
    protected View makeFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in the inherited fragmentView, which every later findViewById in this class
        // searches.
        fragmentView = inflater.inflate(R.layout.activity_question_tiled_letters, container, false);

        // A completed question gets the overlay without animation, and tiles and buttons are never
        // set up.
        if (questionState.isCompleted()) {
            // question has been completed already, no need to draw all tiles etc.
            showOverlay(fragmentView, false);
        } else {
            // nest the word fragments in order to get an inner flow layout
            makeTiles();

            // Each hint button ignores clicks while actionsLocked is set, so no second hint can
            // start during a letter selection.
            initializeButton(R.id.hint_show_letter_button, view -> {
                if (actionsLocked) return;
                VibrationUtils.vibrateOnButton();
                doHintShowLetter();
            });

            initializeButton(R.id.hint_select_letter_button, view -> {
                if (actionsLocked) return;
                VibrationUtils.vibrateOnButton();
                doHintSelectLetter();
            });

            initializeButton(R.id.hint_remove_letters_button, view -> {
                if (actionsLocked) return;
                VibrationUtils.vibrateOnButton();
                doHintRemoveLetters();
            });

            initializeButton(R.id.hint_answer_button, view -> {
                if (actionsLocked) return;
                VibrationUtils.vibrateOnButton();
                doHintShowAnswer();
            });

            initializeButton(R.id.hint_info_button, view -> {
                if (actionsLocked) return;
                VibrationUtils.vibrateOnButton();
                doHintInfo(view);
            });

            initializeButton(R.id.skip_question, view -> {
                // Only accepted clicks update lastSkipClickTime: with taps at 10000, 10300 and
                // 10600 ms, the second is dropped (300 < 500) and the third is accepted (600 ≥
                // 500).
                final long currentClickTime = SystemClock.elapsedRealtime();

                // due to touch sensitivity one click may actually be registered as two
                if (currentClickTime - lastSkipClickTime < 500) return;

                lastSkipClickTime = currentClickTime;

                VibrationUtils.vibrateOnButton();
                Sounds.playButton();
                getQuizActivity().changeQuestion(questionId);
            });

            initializeButton(R.id.share_question, view -> {
                VibrationUtils.vibrateOnButton();
                getQuizActivity().doShareQuestion();
            });

            // Each clear action changes the solution first and then writes questionState through
            // GameState.
            initializeButton(R.id.clear_last_letter, view -> {
                if (actionsLocked) return;
                VibrationUtils.vibrateOnButton();
                Sounds.playRemoveLetter();
                solution.clearLastLetter();

                GameState.storeQuestionState(questionState);
            });

            initializeButton(R.id.clear_all_letters, view -> {
                if (actionsLocked) return;
                VibrationUtils.vibrateOnButton();
                Sounds.playRemoveLetter();
                solution.clearAllLetters();
                // The cursor is reset after all letters are cleared and before the state is
                // stored.
                solution.resetCursor();

                GameState.storeQuestionState(questionState);
            });

            // Tapping the image opens the large view only when the constant enables it, and
            // showLargeImage also does nothing once the question is completed.
            if (Constants.SHOW_LARGE_IMAGE) {
                initializeButton(R.id.question_image, view -> showLargeImage());
            }
        }

        // Final copy so the anonymous layout listener below can reach the view.
        final View finalFragmentView = fragmentView;

        // check whether we need the "show more letters" hint and arrow
        finalFragmentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                QuestionScrollView scrollView = finalFragmentView.findViewById(R.id.question_scroll_view);
                // This runs on every layout pass until the content overflows; while everything
                // fits, the listener stays registered and checks again on each later layout.
                if (!scrollView.canScrollDown()) {
                    // the whole content is visible, no hint needed
                    return;
                }
                // shown once: the layouts that follow, e.g. hiding the hint, must not bring it back
                finalFragmentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                View moreLettersHint = finalFragmentView.findViewById(R.id.question_more_letters_hint);
                View moreLettersArrow = finalFragmentView.findViewById(R.id.question_more_letters_arrow);

                // show the hint and let the scroll view hide it once scrolling starts
                moreLettersHint.setVisibility(View.VISIBLE);
                // Registers this fragment with the scroll view, which calls hideScrollAnimation
                // once scrolling starts.
                scrollView.registerScrollDownHint(BaseQuestionTiledLettersFragment.this);
                moreLettersArrow.startAnimation(Animations.pointDownAnimation());
            }
        });

        return fragmentView;
    }

    /**
     * Passes the level id, question id and game mode name as extras for the large-image activity.
     */
    private void showLargeImage() {
        if (!questionState.isCompleted()) {
            final Intent intent = new Intent(getQuizActivity(), QuestionPageLargeImageActivity.class);
            intent.putExtra("levelId", level.getId());
            intent.putExtra("questionId", getQuestionId());
            intent.putExtra("gameMode", question.getGameMode().name());
            startActivity(intent);
        }
    }

    // Called externally on scroll starting by the containing QuestionScrollView
    public void hideScrollAnimation() {
        // Stops the arrow animation and removes the hint from layout; it relies on fragmentView
        // still holding both views.
        fragmentView.findViewById(R.id.question_more_letters_arrow).clearAnimation();
        fragmentView.findViewById(R.id.question_more_letters_hint).setVisibility(View.GONE);
    }

    /**
     * The view's own haptic feedback and click sound are turned off because the handlers play
     * vibration and sounds themselves through VibrationUtils and Sounds.
     */
    private void initializeButton(int resourceId, View.OnClickListener listener) {
        final View button = fragmentView.findViewById(resourceId);

        button.setHapticFeedbackEnabled(false);
        button.setSoundEffectsEnabled(false);
        button.setOnClickListener(listener);
    }

    private void makeTiles() {
        // dynamic calculation of tile sizes
        final int maxWidth = (int)(Constants.SCREEN_WIDTH * 0.95);

        // Sizes go into static TileUtils fields shared by every fragment, set before the solution
        // and rows are built. For example, with a width of 1080 and 12 hole tiles per row:
        // maxWidth = 1026, holeTileSize = 84, letterTileSize = 127, tileWordMargin = 84/16 + 2 =
        // 7, tileRowMargin = 84/100 + 1 = 1.
        TileUtils.holeTileSize = (maxWidth / Constants.HOLE_TILES_IN_ROW) - 1;
        TileUtils.letterTileSize = (maxWidth / 8) - 1;
        TileUtils.tileWordMargin = (TileUtils.holeTileSize / 16) + 2;
        TileUtils.tileRowMargin = (TileUtils.holeTileSize / 100) + 1;

        // The solution is built from the question's stored state and its answer and supplies the
        // tile views laid out below.
        solution = new PuzzleSolution(this, question.getState(), question.getAnswer());
        makeHoleTiles(maxWidth);
        makeLetterTiles(maxWidth);
    }

    private void makeLetterTiles(int maxWidth) {
        LinearLayout lettersContainer = fragmentView.findViewById(R.id.question_letter_tiles);
        LinearLayout currentLine = null;
        int currentTotalWidth = 0;

        // Greedy wrapping: a new row starts when the next tile would exceed maxWidth; a tile
        // wider than maxWidth still gets a row of its own.
        for (int i = 0; i < solution.getLetterTiles().length; i++) {
            // Each letter tile is wrapped in its own borderless layout and measured with an
            // unspecified spec (0, 0), which gives its natural width.
            LinearLayout lettersLayout = TileUtils.makeHorizontalLayout(getActivity(), TileUtils.LayoutType.NO_BORDER);
            lettersLayout.addView(solution.getLetterTiles()[i]);
            lettersLayout.measure(0, 0);
            int thisTileWidth = lettersLayout.getMeasuredWidth();

            // A null currentLine starts the first row. For example, with maxWidth 1026 and
            // 128-wide tiles, eight tiles total 1024 and the ninth would reach 1152, so it opens a
            // new row.
            if (currentLine == null || currentTotalWidth + thisTileWidth > maxWidth) {
                currentLine = TileUtils.makeHorizontalLayout(getActivity(), TileUtils.LayoutType.ROW);
                lettersContainer.addView(currentLine);
                currentTotalWidth = 0;
            }

            currentLine.addView(lettersLayout);
            currentTotalWidth += thisTileWidth;
        }
    }

    /**
     * Words are kept whole on a row when they fit. Only a word wider than maxWidth on an empty row
     * is split, with a hyphen tile after the split-off part.
     */
    private void makeHoleTiles(int maxWidth) {
        LinearLayout holesContainer = fragmentView.findViewById(R.id.question_letter_holes);
        LinearLayout currentLine = null;
        int currentTotalWidth = 0;

        for (int i = 0; i < solution.getWordsTiles().length; i++) {
            LinearLayout wordLayout = TileUtils.makeHorizontalLayout(getActivity(), TileUtils.LayoutType.WORD);

            HoleTile[] wordTiles = solution.getWordsTiles()[i];
            for (HoleTile tile : wordTiles) {
                wordLayout.addView(tile);
            }

            // Measures the whole word with its hole tiles so its width can be compared with the
            // space left on the row.
            wordLayout.measure(0, 0);

            // A word that does not fit next to earlier words starts a fresh row, and the loop
            // checks again with currentTotalWidth 0. If it still does not fit, leading tiles are
            // split off into a hyphenated row, and the loop repeats on the remainder until it
            // fits.
            while (wordLayout.getMeasuredWidth() + currentTotalWidth > maxWidth) {
                if (currentTotalWidth == 0) {
                    // at the start of the new line there's still problem - the word is too long
                    // we can fill the line and hyphen, but in some cases the part of the word will
                    // stick out of the view
                    LinearLayout fillerLayout = TileUtils.makeHorizontalLayout(getActivity(), TileUtils.LayoutType.WORD);
                    fillerLayout.measure(0, 0);

                    // Leading tiles move into the filler while it is narrower than maxWidth minus
                    // two hole tiles, leaving room for the hyphen; the last tile taken may pass that
                    // limit.
                    while (fillerLayout.getMeasuredWidth() < maxWidth - (2 * TileUtils.holeTileSize)) {
                        // Tiles are taken from the front of the word. For example, with maxWidth
                        // 1026 and holeTileSize 84, the limit is 858; with 90-wide tiles, nine
                        // tiles give 810 and a tenth gives 900, so ten tiles move before the
                        // hyphen is added.
                        View moreTile = wordLayout.getChildAt(0);
                        wordLayout.removeViewAt(0);
                        fillerLayout.addView(moreTile);

                        fillerLayout.measure(0, 0);
                    }

                    fillerLayout.addView(TileUtils.makeHyphenTile(this));

                    currentLine = TileUtils.makeHorizontalLayout(getActivity(), TileUtils.LayoutType.ROW);
                    currentLine.addView(fillerLayout);
                    holesContainer.addView(currentLine);
                    // Remeasured so the loop condition sees only the width of the tiles left in
                    // the word.
                    wordLayout.measure(0, 0);
                }
                currentLine = TileUtils.makeHorizontalLayout(getActivity(), TileUtils.LayoutType.ROW);
                holesContainer.addView(currentLine);
                currentTotalWidth = 0;
            }

            // Reached when the first word fits without wrapping, so no row has been created yet.
            if (currentLine == null) {
                currentLine = TileUtils.makeHorizontalLayout(getActivity(), TileUtils.LayoutType.ROW);
                holesContainer.addView(currentLine);
            }

            currentLine.addView(wordLayout);
            // The running width counts only the measured widths of the word layouts placed on the
            // current row.
            currentTotalWidth += wordLayout.getMeasuredWidth();
        }
    }

    @Override
    protected void onShowOverlay(View view, boolean animated) {
        // The containers are looked up even on the completed path, where they exist from the
        // layout but hold no tiles.
        final View tilesView = fragmentView.findViewById(R.id.question_letter_tiles);
        final View holesView = fragmentView.findViewById(R.id.question_letter_holes);
        final View leftButtonsView = fragmentView.findViewById(R.id.left_buttons_column);
        final View rightButtonsView = fragmentView.findViewById(R.id.right_buttons_column);
        final View helperTextView = fragmentView.findViewById(R.id.question_prompt_text);

        // disable all buttons
        TileUtils.disableButtonsInView((ViewGroup)tilesView);
        TileUtils.disableButtonsInView((ViewGroup)holesView);
        TileUtils.disableButtonsInView((ViewGroup)leftButtonsView);
        TileUtils.disableButtonsInView((ViewGroup)rightButtonsView);

        // Buttons are disabled before any fading starts, so nothing can be pressed during the
        // animation.
        if (animated) {
            Animation animation = Animations.fadeOutAnimation();
            // One animation instance drives all five views, and its end callback hides them.
            // Button columns become INVISIBLE and keep their space, while tiles, holes and the
            // prompt become GONE.
            animation.setAnimationListener(new Animations.DefaultAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    tilesView.setVisibility(View.GONE);
                    holesView.setVisibility(View.GONE);
                    leftButtonsView.setVisibility(View.INVISIBLE);
                    rightButtonsView.setVisibility(View.INVISIBLE);
                    helperTextView.setVisibility(View.GONE);
                }
            });

            tilesView.startAnimation(animation);
            holesView.startAnimation(animation);
            leftButtonsView.startAnimation(animation);
            rightButtonsView.startAnimation(animation);
            helperTextView.startAnimation(animation);
        } else {
            tilesView.setVisibility(View.GONE);
            holesView.setVisibility(View.GONE);
            leftButtonsView.setVisibility(View.INVISIBLE);
            rightButtonsView.setVisibility(View.INVISIBLE);
            helperTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Public entry point for a solved question; the show-answer hint passes false here.
     */
    public void onCorrectAnswer(boolean isOwnCompletion) {
        onCorrectAnswer(fragmentView, isOwnCompletion);
    }

    /**
     * Returns false when the fragment is detached; otherwise the activity decides. Every caller
     * changes or stores state only when this returns true.
     */
    protected boolean useHint(int hintCost, Hint hint) {
        final BaseQuestionPagerActivity activity = getQuizActivity();

        if (activity == null) {
            // fragment is no longer attached to the activity
            return false;
        } else {
            return activity.useHint(hintCost, hint, question);
        }
    }

    protected void doHintInfo(final View view) {
        // An info hint that was already bought is shown again at no cost and without a dialog.
        if (questionState.isInfoHintUsed()) {
            // question info hint has been shown already before for such question
            showQuestionInfoHint();
        } else {
            final int hintCost = Constants.HINT_INFO_COST;
            // The purchase happens only in the confirm callback; the dialog is dismissed whether
            // or not the charge went through.
            checkAndShowHintDialog(getShowInfoHintMessage(), hintCost, sweetAlertDialog -> {
                if (useHint(hintCost, Hint.HINT_SHOW_INFO)) {
                    // now hint has been really bought
                    questionState.setInfoHintUsed(true);

                    showQuestionInfoHint();

                    GameState.storeQuestionState(questionState);
                }

                sweetAlertDialog.dismissWithAnimation();
            });
        }
    }

    protected void showQuestionInfoHint() {
        Dialogs.showQuestionInfoHint(getContext(), getInfoHintTitle(), getInfoHintMessage());
    }

    /**
     * Subclasses can override these three hooks to change the purchase text, the title and the
     * message of the info hint.
     */
    protected int getShowInfoHintMessage() {
        return R.string.hint_show_info_alert_text;
    }

    protected String getInfoHintTitle() {
        return getString(R.string.info_hint_title);
    }

    protected String getInfoHintMessage() {
        return question.getInfo();
    }

    protected void doHintShowLetter() {
        // With every hole already filled, the user gets a failure toast and sound, and no purchase
        // dialog opens.
        if (solution.isFull()) {
            ToastUtils.toast(getActivity(), R.string.hint_show_letter_unavailable, ToastType.HINT_FAILED);
            Sounds.playCloseAnswer();
            return;
        }

        final int hintCost = Constants.HINT_SHOW_LETTER_COST;
        checkAndShowHintDialog(R.string.hint_show_letter_alert_text, hintCost, sweetAlertDialog -> {
            // The letter is revealed first and the charge follows. The state is stored only when
            // the charge succeeds and the puzzle is still unsolved; a null result means no letter
            // could be revealed and nothing is charged.
            if (solution.solveLetterHint() != null) {
                // a letter has been revealed, so the hint is charged
                if (useHint(hintCost, Hint.HINT_SHOW_RANDOM_LETTER) && !solution.isSolved()) {
                    // the state is stored only if the puzzle is not solved already
                    // (which may happen in case of final correct letter)
                    GameState.storeQuestionState(questionState);
                }
            } else {
                ToastUtils.toast(getActivity(), R.string.hint_show_letter_failed, ToastType.HINT_FAILED);
                Sounds.playCloseAnswer();
            }
            sweetAlertDialog.dismissWithAnimation();
        });
    }

    protected void doHintSelectLetter() {
        if (solution.isFull()) {
            ToastUtils.toast(getActivity(), R.string.hint_show_letter_unavailable, ToastType.HINT_FAILED);
            Sounds.playCloseAnswer();
            return;
        }

        final int hintCost = Constants.HINT_SELECT_LETTER_COST;

        // Confirming only enters selection mode, and nothing is charged here; finishSelectLetter
        // charges later, on SUCCESS.
        checkAndShowHintDialog(R.string.hint_select_letter_alert_text, hintCost, sweetAlertDialog -> {
            // hide the letter tiles while the selection is in progress
            fragmentView.findViewById(R.id.question_letter_tiles).setVisibility(View.INVISIBLE);
            // Lock other actions until the user completes or cancels the letter selection
            actionsLocked = true;

            // show and set up the cancel button
            Button cancelButton = fragmentView.findViewById(R.id.cancel_hint_button);
            cancelButton.setVisibility(View.VISIBLE);

            // Cancelling cleans up the solution's selection state, then finishes with CANCEL,
            // which unlocks without charging or showing a toast.
            cancelButton.setOnClickListener(view -> {
                solution.cleanAfterSelectLetter();
                finishSelectLetter(HintResult.CANCEL);

                Sounds.playButton();
            });

            // Letter buttons are switched into hint mode after the lock and cancel button are in
            // place.
            solution.enableHintLetterButtons();

            Sounds.playButton();

            sweetAlertDialog.dismissWithAnimation();
        });
    }

    /**
     * Restores the cancel button, shows the letter tiles and clears the lock for every result
     * before branching. SUCCESS charges HINT_SELECT_LETTER_COST and stores unless solved, FAIL
     * shows a toast, and any other result, such as CANCEL, only restores the screen.
     */
    public void finishSelectLetter(HintResult result) {
        // take back from the lock state
        fragmentView.findViewById(R.id.cancel_hint_button).setVisibility(View.INVISIBLE);
        fragmentView.findViewById(R.id.question_letter_tiles).setVisibility(View.VISIBLE);
        actionsLocked = false;

        if (result == HintResult.SUCCESS) {
            if (useHint(Constants.HINT_SELECT_LETTER_COST, Hint.HINT_SHOW_SELECTED_LETTER)) {
                if (!solution.isSolved()) {
                    // store the state only if solution still not complete
                    GameState.storeQuestionState(questionState);
                }
            }
        }
        if (result == HintResult.FAIL) {
            ToastUtils.toast(getActivity(), R.string.hint_show_letter_failed, ToastType.HINT_FAILED);
            Sounds.playCloseAnswer();
        }
    }

    protected void doHintRemoveLetters() {
        // Availability is checked before any dialog; unlike the show-letter hint, letters are
        // removed only after the charge succeeds.
        if (!solution.canRemoveLettersHint()) {
            ToastUtils.toast(getActivity(), R.string.hint_remove_letters_unavailable, ToastType.HINT_FAILED);
            Sounds.playCloseAnswer();
            return;
        }

        final int hintCost = Constants.HINT_REMOVE_LETTERS_COST;
        checkAndShowHintDialog(R.string.hint_remove_letters_alert_text, hintCost, sweetAlertDialog -> {
            if (useHint(hintCost, Hint.HINT_REMOVE_LETTERS)) {
                // now hint has been really bought
                solution.removeLettersHint();
                GameState.storeQuestionState(questionState);
            }

            sweetAlertDialog.dismissWithAnimation();
        });
    }


    /**
     * No availability check is made. A successful charge completes the question through
     * onCorrectAnswer(false), and no state is stored here.
     */
    protected void doHintShowAnswer() {
        final int hintCost = Constants.HINT_ANSWER_COST;
        checkAndShowHintDialog(R.string.hint_show_answer_alert_text, hintCost, sweetAlertDialog -> {
            if (useHint(hintCost, Hint.HINT_SOLVE_PUZZLE)) {
                // not own completion - this is indicated for no rewards
                onCorrectAnswer(false);
            }

            sweetAlertDialog.dismissWithAnimation();
        });
    }

    /*
     *  General alert for hint usage.
     */
    protected void showHintAlert(int hintDescription, int hintCost, SweetAlertDialog.OnSweetClickListener listener) {
        // Overridable hook that shows the purchase alert for a hint that can be afforded.
        Dialogs.showHintAlert(getContext(), hintDescription, hintCost, listener);
    }

    /**
     * A balance equal to the cost is enough: with 3 hints available, a cost of 3 opens the
     * purchase alert and a cost of 4 opens the warning.
     */
    protected void checkAndShowHintDialog(int hintDescription, int hintCost, SweetAlertDialog.OnSweetClickListener listener) {
        // check if current hint amount is sufficient to buy the required amount
        if (GameState.getHintsAvailable() >= hintCost) {
            showHintAlert(hintDescription, hintCost, listener);
        } else {
            // no sufficient amount - display a popup
            SweetAlertDialog sd = new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(R.string.not_enough_hints_title)
                    .setContentText(R.string.not_enough_hints_alert_text)
                    .showConfirmButton(false)
                    .setCancelText(R.string.close)
                    .addButton(R.id.watch_video_button, getString(R.string.hints_dialog_watch_video_text, Constants.VIDEO_REWARD_HINTS),
                            sweetAlertDialog -> {
                                // The dialog is dismissed before the rewarded ad is shown, and the
                                // out-of-hints event name is passed along with the ad request.
                                sweetAlertDialog.dismissWithAnimation();
                                RewardedAdContainer.showAd(getQuizActivity(), EventName.REWARDED_VIDEO_OUT_OF_HINTS);
                            });

            // The show listener comes from RewardedAdContainer, and the analytics event is sent
            // each time this warning is shown.
            sd.setOnShowListener(new RewardedAdContainer.WatchRewardedVideoDialogListener());
            sd.show();
            GoogleAnalyticsUtils.trackEvent(EventName.OUT_OF_HINTS);

            Sounds.playShowPopup();
        }
    }

    @Override
    public void onDestroy() {
        // The superclass runs first; a completed question never built a solution, so cleanup then
        // stops at the null check.
        super.onDestroy();

        // Clean the views and remove references to the tiles

        if (solution == null) return;

        // Clearing backgrounds on every letter and hole tile drops their drawables before the tile
        // views are detached.
        if (solution.getLetterTiles() != null) {
            for (LetterTile letterTile : solution.getLetterTiles()) {
                letterTile.setBackgroundDrawable(null);
            }
        }

        if (solution.getAllHoleTiles() != null) {
            for (HoleTile holeTile : solution.getAllHoleTiles()) {
                holeTile.setBackgroundDrawable(null);
            }
        }

        final LinearLayout letterTilesParent = fragmentView.findViewById(R.id.question_letter_tiles);
        letterTilesParent.removeAllViews();

        final LinearLayout verticalParent = fragmentView.findViewById(R.id.question_letter_holes);
        // Each child of the holes container is a row layout. Rows are emptied before the container
        // itself, so word and filler layouts are detached from their rows too.
        for (int i = 0; i < verticalParent.getChildCount(); i++) {
            LinearLayout horizontalParent = (LinearLayout) verticalParent.getChildAt(i);
            if (horizontalParent != null) {
                horizontalParent.removeAllViews();
            }
        }
        verticalParent.removeAllViews();

        // beside disassociating tile views, also clean the references of letter tiles down in the solution object
        solution.destroy();
    }

    /**
     * Needs a non-null solution, which exists only when the question was not completed at
     * creation; the reset state is stored right away.
     */
    public void reset() {
        solution.reset();
        Sounds.playRemoveLetter();
        GameState.storeQuestionState(questionState);
    }

    /**
     * Lets code outside this class honour the same select-letter lock that the buttons check.
     */
    public boolean isActionsLocked() {
        return actionsLocked;
    }
}

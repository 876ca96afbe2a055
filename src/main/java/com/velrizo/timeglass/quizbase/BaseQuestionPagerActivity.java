/*
 * Hosts a swipeable pager of quiz questions for one level. It reads the level and the starting
 * question from the launching intent's extras, and ties a page indicator, a hint counter and a
 * header title to the pager position. Answers and hints go through changeQuestion,
 * onAnswerComplete and useHint, which read and update the shared GameState and then refresh the
 * adapter and indicator. Lifecycle callbacks drive the banner ad, the rewarded and interstitial ad
 * containers, the game-services helper and toast-bus registration, which is active only between
 * onStart and onStop. Subclasses supply the adapter, the end-game activity class and the
 * level-complete hook.
 */
package com.velrizo.timeglass.quizbase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.velrizo.timeglass.quizbase.adapter.BaseQuestionStatePagerAdapter;
import com.velrizo.timeglass.quizbase.ads.AdUtils;
import com.velrizo.timeglass.quizbase.ads.InterstitialAdContainer;
import com.velrizo.timeglass.quizbase.ads.RewardedAdContainer;
import com.velrizo.timeglass.quizbase.ads.RewardedVideoActivity;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.animation.Animations;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.game.savedgames.SavedGamesUtils;
import com.velrizo.timeglass.quizbase.gameservices.GameHelper;
import com.velrizo.timeglass.quizbase.messages.Dialogs;
import com.velrizo.timeglass.quizbase.messages.toasts.Message;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastEventBus;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastUtils;
import com.velrizo.timeglass.quizbase.sharing.ShareMethod;
import com.velrizo.timeglass.quizbase.sharing.Shares;
import com.velrizo.timeglass.quizbase.utils.Hint;
import com.velrizo.timeglass.quizbase.utils.Permissions;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.Utils;
import com.velrizo.timeglass.quizbase.viewpagerindicator.UnderlinePageIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

public abstract class BaseQuestionPagerActivity extends FragmentActivity
        implements ViewPager.OnPageChangeListener, GameHelper.GameHelperListener, RewardedVideoActivity {

    /**
     * Set in onCreate from the "levelId" extra; getLevel and getQuestion read it, so it must be
     * assigned before either is called.
     */
    protected Integer levelId = null;

    protected QuizLevel level = null;

    protected BaseQuestionStatePagerAdapter adapter;

    /**
     * Created lazily by getGameHelper, so callers should use that getter rather than this field.
     */
    protected GameHelper gameHelper;

    /**
     * Stays null until onCreate loads ads, which is why resume, pause and destroy each check for
     * null first.
     */
    private AdView adView;

    private UnderlinePageIndicator indicator;

    protected TextView hintsCounter;

    private View screenHeader;

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsUtils.trackStartActivity(this);

        // The flag is added on every start, so the screen stays awake while this pager is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Utils.updateFullscreen(getWindow());
        getGameHelper().onStart();
        GameState.checkNewDay(this);
        // Registration is paired with the unregister in onStop, so onEventReceived runs only while
        // the activity is started.
        ToastEventBus.register(this);
    }

    @Override
    public void onStop() {
        ToastEventBus.unregister(this);
        GoogleAnalyticsUtils.trackStopActivity(this);
        getGameHelper().onStop();
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        // The same result is passed to both the game helper and the share method, and each acts
        // only on the request codes it knows.
        getGameHelper().onActivityResult(requestCode, responseCode, intent);
        ShareMethod.onActivityResult(requestCode, responseCode, intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(Message message) {
        ToastUtils.showMessage(this, message);
        notifyViewListeners();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request is handled here; any other request code falls through after the
        // superclass call.
        switch (requestCode) {
            // share permission request
            case Permissions.EXTERNAL_STORAGE_REQUEST_CODE: {
                if (Permissions.granted(grantResults)) {
                    performShareAction();
                } else {
                    Dialogs.showPermissionsForShareRequiredDialog(this);
                }
                return;
            }
        }
    }

    /**
     * Shares at once only when storage access is already available. Otherwise a share can follow
     * only from a grant under Permissions.EXTERNAL_STORAGE_REQUEST_CODE in onRequestPermissionsResult.
     */
    protected final void doShareQuestion() {
        if (Permissions.canAccessExternalStorage(this)) {
            performShareAction();
        }
    }

    protected void performShareAction() {
        Shares.allMethods().showShareDialog(this, getCurrentQuestion());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        RewardedAdContainer.onResume(this);
        InterstitialAdContainer.onResume(this);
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Game state is verified before the layout and level are loaded, because getLevel below
        // reads from GameState.
        GameState.verifyGameInit(this);

        setContentView(R.layout.activity_question_pager);

        Bundle extras = getIntent().getExtras();

        // Bundle.getInt returns 0 when a key is absent, so a missing "levelId" or "questionId"
        // opens level 0 at question 0.
        this.levelId = extras.getInt("levelId");
        this.level = getLevel();

        int questionId = extras.getInt("questionId");
        Logger.log("starting question pager for level" + levelId);

        adapter = createAdapter();

        ViewPager viewPager = getViewPager();
        viewPager.setAdapter(adapter);
        // ViewPager raises any limit below 1 to its default of 1, so the neighbouring pages are
        // still kept alive.
        viewPager.setOffscreenPageLimit(0);

        indicator = findViewById(R.id.question_indicator);
        indicator.setViewPager(viewPager);
        // The page listener is set on the indicator, and page selections reach onPageSelected
        // through it.
        indicator.setOnPageChangeListener(this);

        screenHeader = findViewById(R.id.screen_header_question);

        hintsCounter = findViewById(R.id.hints_left_counter);
        // Passing false sets the count and colour without the earned-hint animation on first
        // display.
        updateHintsCount(false);

        // The title is set directly here, so the header shows the starting question even if no
        // page-selected callback follows the setCurrentItem call below.
        updateQuestionTitle(getQuestion(questionId));

        viewPager.setCurrentItem(questionId);

        if (GameState.showHelpOnFirstLaunch()) {
            showHelpScreen();
        }

        adView = AdUtils.loadAds(this);

        getGameHelper().setup(this);
        RewardedAdContainer.initRewardedAd(this);
    }

    protected QuizLevel getLevel() {
        return GameState.getLevel(levelId);
    }

    protected QuizQuestion getQuestion(int position) {
        return GameState.getQuestion(levelId, position);
    }

    /**
     * Returns one shared helper per activity and creates it on first use, whichever lifecycle
     * method calls it first.
     */
    public GameHelper getGameHelper() {
        if (gameHelper == null) {
            gameHelper = new GameHelper(this);
        }
        return gameHelper;
    }

    public void showHelpScreen() {
        Intent intent = new Intent(this, QuestionPageHelpActivity.class);
        startActivity(intent);
        // Marks the help as shown right after launching it, so the first-launch check does not
        // open it again.
        GameState.markHelpShown();
    }

    public void resetQuestion() {
        // Does nothing when the current page's fragment is not attached or its question is already
        // completed.
        BaseQuestionTiledLettersFragment f = getCurrentFragment();
        if (f != null && !f.getQuestion().isCompleted()) {
            Dialogs.showResetQuestionDialog(this, f);
        }
    }

    /**
     * Finds the attached tiled-letters fragment whose question id equals the pager position, and
     * returns null if none matches.
     */
    private BaseQuestionTiledLettersFragment getCurrentFragment() {

        int idx = getCurrentQuestionId();

        List<Fragment> fragments =
                getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (f instanceof BaseQuestionTiledLettersFragment) {
                BaseQuestionTiledLettersFragment frag =
                        (BaseQuestionTiledLettersFragment) f;
                if (idx == frag.getQuestionId()) {
                    return frag;
                }
            }
        }
        return null;
    }

    private int getCurrentQuestionId() {
        return getViewPager().getCurrentItem();
    }

    public QuizQuestion getCurrentQuestion() {
        return getQuestion(getViewPager().getCurrentItem());
    }

    private ViewPager getViewPager() {
        return findViewById(R.id.question_pager);
    }

    @Override
    public void onBackPressed() {
        // Returns the current pager position to the caller under LEVEL_ACTIVITY_RESULT_PRESSED_BACK.
        // This is distinct from the LEVEL_ACTIVITY_RESULT_LEVEL_COMPLETED that changeQuestion sets
        // when the level is completed.
        setResult(BaseLevelActivity.LEVEL_ACTIVITY_RESULT_PRESSED_BACK,
                new Intent().putExtra(BaseLevelActivity.RETURNING_FROM_QUESTION, getViewPager().getCurrentItem()));
        Sounds.playButton();
        finish();
    }

    public void doBackButton(View v) {
        onBackPressed();
    }

    public void doShowMenuButton(View v) {
        Dialogs.showOptionsDialog(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The menu key opens the options dialog and consumes the event; every other key goes
            // to the superclass.
            case KeyEvent.KEYCODE_MENU:
                Dialogs.showOptionsDialog(this);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Advances to the next unlocked, uncompleted question. For example, with 5 unlocked questions
     * and idx 4, it wraps to 0, and if questions 0 and 1 are completed it stops at 2.
     */
    public void changeQuestion(int idx) {
        boolean classic = level.getGameMode().isClassic();
        // Classic and expert modes keep separate completion flags, so the level's mode picks which
        // one to check.
        boolean isGameCompleted = classic ? GameState.isCompleted() : GameState.isExpertCompleted();

        if (isGameCompleted) {
            // In demo builds, a completed game shows the install prompt and returns without
            // opening the end-game screen.
            if (Utils.isDemo(this)) {
                Utils.showInstallPrompt(this);
                return;
            }
            Logger.log("game won :)");
            GoogleAnalyticsUtils.trackEvent(classic ? EventName.GAME_COMPLETED : EventName.EXPERT_GAME_COMPLETED);

            startActivity(new Intent(this, getEndGameActivityClass()));
            Sounds.playGameCompleted();
            finish();
        }

        // A completed level finishes with the level-completed result for the caller; otherwise the
        // pager moves on.
        if (level.isCompleted()) {
            setResult(BaseLevelActivity.LEVEL_ACTIVITY_RESULT_LEVEL_COMPLETED);
            finish();
        } else {
            notifyViewListeners();
            int unlockedQuestions = level.getUnlockedQuestions().size();
            // The modulo wraps the search back to the first question after the last unlocked one.
            int current = (idx + 1) % unlockedQuestions;
            QuizQuestion q = level.getQuestions().get(current);
            // skip ahead to the next unlocked question that is not yet completed
            while (q.isCompleted()) {
                current = (current + 1) % unlockedQuestions;
                q = level.getQuestions().get(current);
            }
            Logger.log("switching to next q at " + current);
            getViewPager().setCurrentItem(current, true);
        }
    }

    /**
     * Refreshes the views, then saves the game through the helper, and shows an interstitial only
     * when GameState allows it.
     */
    protected void onAnswerComplete(int questionId) {
        notifyViewListeners();
        SavedGamesUtils.saveGame(getGameHelper());
        if (GameState.showInterstitial()) {
            InterstitialAdContainer.showAd(this);
        }
    }

    @Override
    public void updateHintsCountOnReward() {
        updateHintsCount(true);
    }

    /**
     * Ten or fewer hints use the low-count colour. For example, 10 shows the warning colour and 11
     * shows the normal header colour.
     */
    public void updateHintsCount(boolean animateCounter) {
        int hintsAvailable = GameState.getHintsAvailable();
        hintsCounter.setText(String.valueOf(hintsAvailable));

        if (animateCounter) {
            // The earned-hint animation is built with the header view, and the header starts its
            // own empty animation at the same time.
            hintsCounter.startAnimation(Animations.hintEarnedAnimation(screenHeader));

            screenHeader.startAnimation(Animations.emptyAnimation());
        }

        int color;
        if (hintsAvailable <= 10) {
            color = ContextCompat.getColor(this, R.color.low_hints_count_color);
        } else {
            color = ContextCompat.getColor(this, R.color.header_text_color);
        }
        hintsCounter.setTextColor(color);
    }

    public boolean useHint(int hintCost, Hint hint, QuizQuestion question) {
        // A cost of zero or less short-circuits, so no hints are spent, GameState.useHints is not
        // called and false is returned.
        boolean hintUsed =
                hintCost > 0 && GameState.useHints(hintCost);
        if (hintUsed) {
            // The question loses its perfect flag only for hint types that report clearsPerfect.
            if (hint.clearsPerfect()) {
                question.getState().setPerfect(false);
            }
            updateHintsCount(false);
            Sounds.playUseHint();
            onHintUsed(hint, question);
        }
        return hintUsed;
    }

    protected void onHintUsed(Hint hint, QuizQuestion question) {
        GoogleAnalyticsUtils.trackHintUsed(hint, question.getAnswer());
    }

    /**
     * Refreshes the header text with the question number and the level's question count, then sets
     * the difficulty marker from a drawable looked up by name.
     */
    public void updateQuestionTitle(QuizQuestion q) {
        Logger.log("Changing screen, updating title: " + q.getId());
        ((TextView) findViewById(R.id.header_text)).setText(
                getString(R.string.question_screen_title, q.getQuestionNumber(),
                        level.getQuestionsCount()
                )
        );

        ((ImageView) findViewById(R.id.difficulty_marker)).setImageResource(
                Utils.getResourceByName(this,
                        Utils.getDifficultyImage(q), "drawable"));
    }

    /**
     * Subclasses supply the pager adapter; onCreate calls this once, before the pager is set up.
     */
    protected abstract BaseQuestionStatePagerAdapter createAdapter();

    public void doGetMoreGames(View v) {
        GoogleAnalyticsUtils.trackEvent(EventName.MORE_GAMES_BANNER);
        Dialogs.doGetMoreGames(this);
    }

    public void doGoToBookingCom(View v) {
        GoogleAnalyticsUtils.trackEvent(EventName.BOOKING_COM_BANNER);
        Dialogs.doGoToBookingCom(this);
    }

    /**
     * Opens the hints dialog, tagged with the menu event name for rewarded-video tracking.
     */
    public void doGetHintsDialog(View v) {
        Dialogs.showHintsDialog(this, EventName.REWARDED_VIDEO_HINTS_MENU);
    }

    /**
     * Scroll-state changes need no handling; only onPageSelected reacts to paging.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int newQuestionIdx) {
        updateQuestionTitle(getQuestion(newQuestionIdx));
        GoogleAnalyticsUtils.trackEvent(EventName.SHOW_PUZZLE, getQuestion(newQuestionIdx).getAnswer());
    }

    @Override
    public void onSignInFailed() {
        Logger.log("sign in failed");
    }

    /**
     * After a successful sign-in, the saved game is loaded through the same helper used for
     * saving.
     */
    @Override
    public void onSignInSucceeded() {
        Logger.log("sign in success");
        SavedGamesUtils.loadGame(getGameHelper());
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * The adapter and the indicator are refreshed together so the pages and the indicator show the
     * same state.
     */
    private void notifyViewListeners() {
        adapter.notifyDataSetChanged();
        indicator.notifyDataSetChanged();
    }

    protected abstract void onLevelComplete();

    /**
     * The end-game screen that changeQuestion starts once the game for the current mode is
     * completed.
     */
    protected abstract Class<? extends BaseEndGameActivity> getEndGameActivityClass();
}

/*
 * Shows one quiz level as a grid of its questions and opens the question pager for a tapped cell.
 * The level is looked up again through getLevel each time it is needed. Subclasses change the
 * source, grid and header by overriding getLevel, getGridAdapter and setHeaderText. A tap starts
 * the pager for a result, passing the level id and the tapped position as the question id.
 * onActivityResult then closes this screen or rebuilds the grid, and onResume refreshes the header
 * and redraws the cells.
 */
package com.velrizo.timeglass.quizbase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.velrizo.timeglass.quizbase.adapter.QuestionsGridAdapter;
import com.velrizo.timeglass.quizbase.ads.AdUtils;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.messages.toasts.Message;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastEventBus;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastUtils;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.Utils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseLevelActivity extends Activity {
    /**
     * Extra key under which the pager's result carries the position of the question the player
     * came back from. The key text differs from the constant's name, so always refer to the
     * constant.
     */
    public static final String RETURNING_FROM_QUESTION = "returningFromLevel";
    /**
     * Request and result codes shared with the question pager; both sides must use these same
     * values.
     */
    public static final int LEVEL_ACTIVITY_REQUEST_CODE = 1992;
    public static final int LEVEL_ACTIVITY_RESULT_LEVEL_COMPLETED = 1993;
    public static final int LEVEL_ACTIVITY_RESULT_PRESSED_BACK = 1994;
    private static final int QUESTIONS_SCROLL_OFFSET = 4;

    protected Integer levelId = null;
    protected GridView gridView = null;

    protected AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameState.verifyGameInit(this);
        setContentView(R.layout.activity_level);

        Bundle extras = getIntent().getExtras();
        // A missing extras bundle gives level 0, and Bundle.getInt also returns 0 when the key is
        // absent.
        levelId = extras != null ? extras.getInt("levelId") : 0;

        QuizLevel level = getLevel();

        Logger.log("starting level " + level);

        gridView = findViewById(R.id.levels_grid);
        gridView.setAdapter(getGridAdapter(level));

        gridView.setSelector(R.drawable.shape_transparent);
        // System click sounds are off because the listener plays Sounds.playButton itself.
        gridView.setSoundEffectsEnabled(false);
        // The grid position is sent as the question id, so the adapter's order must match the
        // order of level.getQuestions().
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(BaseLevelActivity.this, getQuestionPagerActivityClass());
            Bundle bundle = new Bundle();
            bundle.putInt("levelId", levelId);
            bundle.putInt("questionId", position);
            intent.putExtras(bundle);
            Sounds.playButton();
            startActivityForResult(intent, LEVEL_ACTIVITY_REQUEST_CODE);
        });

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
        ToastEventBus.unregister(this);
        GoogleAnalyticsUtils.trackStopActivity(this);
        super.onStop();
    }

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
        // The level is fetched again instead of cached, so the header shows progress made in the
        // pager. invalidateViews redraws the cells without replacing the adapter.
        QuizLevel level = getLevel();
        setHeaderText(level);
        gridView.invalidateViews();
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
     * Called in onCreate, on every resume and after a back result, so it is evaluated repeatedly
     * against current GameState.
     */
    protected QuizLevel getLevel() {
        return GameState.getLevel(levelId);
    }

    protected BaseAdapter getGridAdapter(QuizLevel level) {
        return new QuestionsGridAdapter(getApplicationContext(), level.getQuestions());
    }

    protected abstract Class<? extends BaseQuestionPagerActivity> getQuestionPagerActivityClass();

    public void doBackButton(View view) {
        Sounds.playButton();
        finish();
    }

    protected void setHeaderText(QuizLevel gameLevel) {
        TextView textView = findViewById(R.id.header_text);
        String completionText = gameLevel.isCompleted() ? getString(R.string.level_completed) : getCompletionPercentage(gameLevel);
        textView.setText(getString(R.string.level_header, Utils.getLevelName(this, gameLevel), completionText));
    }

    protected String getCompletionPercentage(QuizLevel level) {
        // Gives a truncated whole-number percentage: 7 of 9 completed gives 700 / 9 = 77%.
        // Multiplying before dividing keeps the precision. It assumes a nonzero question count,
        // since 0 would throw ArithmeticException.
        return level.getTotalCompleted() * 100 / level.getQuestionsCount() + "%";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == LEVEL_ACTIVITY_REQUEST_CODE) {
            //level completed
            if (resultCode == LEVEL_ACTIVITY_RESULT_LEVEL_COMPLETED) {
                finish();
            }
            if (resultCode == LEVEL_ACTIVITY_RESULT_PRESSED_BACK) {
                QuizLevel level = getLevel();
                // A new adapter built from a fresh getLevel shows the answers given in the pager.
                gridView.setAdapter(getGridAdapter(level));
                if (null != data) {
                    // Selects four cells before the returned question so that question stays in
                    // view. For example, returning from question 10 selects position 6.
                    gridView.setSelection(data.getIntExtra(RETURNING_FROM_QUESTION, 0) - QUESTIONS_SCROLL_OFFSET);
                }
            }
        }
    }
}

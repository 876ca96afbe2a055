/*
 * Lists the current game's levels and opens the subclass's level activity for the one tapped.
 * getGameLevels is copied into levels once in onCreate. Each resume sets a fresh adapter over that
 * list, so rows are rebuilt after returning from a level while membership and order stay fixed.
 * onListItemClick records the first visible row and its pixel offset, and onResume restores both
 * so the list reopens where the player left it.
 */
package com.velrizo.timeglass.quizbase;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.velrizo.timeglass.quizbase.adapter.LevelsListAdapter;
import com.velrizo.timeglass.quizbase.ads.AdUtils;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.messages.toasts.Message;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastEventBus;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastUtils;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseLevelsListActivity extends ListActivity {
    /**
     * A list of the same level objects; list positions index into it.
     */
    private ArrayList<QuizLevel> levels;
    /**
     * First visible row and its top offset in pixels, saved on click and restored on resume. Both
     * start at 0, so the first resume shows the top of the list.
     */
    private int scrollPosition = 0;
    private int topScroll = 0;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameState.verifyGameInit(this);
        setContentView(R.layout.activity_levels_list);

        levels = new ArrayList<>(getGameLevels());
        setListAdapter(new LevelsListAdapter(this, R.layout.item_level, levels));

        TextView headerTv = findViewById(R.id.header_text);
        headerTv.setText(R.string.select_level);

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
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Setting a new adapter rebuilds every row, so the selector, saved scroll position and
        // sound setting are applied again on each resume.
        setListAdapter(new LevelsListAdapter(this, R.layout.item_level, levels));
        ListView listView = findViewById(android.R.id.list);
        listView.setSelector(R.drawable.shape_transparent);
        // Restores the saved row at its saved pixel offset; a negative offset keeps a row that was
        // partly scrolled off the top.
        listView.setSelectionFromTop(scrollPosition, topScroll);
        listView.setSoundEffectsEnabled(false);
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

    protected Collection<QuizLevel> getGameLevels() {
        return GameState.getCurrentGameLevels();
    }

    /**
     * Turns a list position into the level's own id, which is what the level screen reads as
     * "levelId".
     */
    private int getGameLevelId(int position) {
        return levels.get(position).getId();
    }

    @Override
    protected void onListItemClick(ListView listView, View v, int position, long id) {
        scrollPosition = listView.getFirstVisiblePosition();
        // getChildAt(0) is the first visible row. When no row is laid out it is null, and the
        // offset falls back to 0.
        View itemView = listView.getChildAt(0);
        topScroll = itemView == null ? 0 : itemView.getTop();

        Sounds.playButton();

        Intent intent = new Intent(this, getLevelActivityClass());
        Bundle bundle = new Bundle();
        bundle.putInt("levelId", getGameLevelId(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The chosen class receives the "levelId" extra that BaseLevelActivity.onCreate reads.
     */
    protected abstract Class<? extends BaseLevelActivity> getLevelActivityClass();

    public void doBackButton(View view) {
        Sounds.playButton();
        finish();
    }
}

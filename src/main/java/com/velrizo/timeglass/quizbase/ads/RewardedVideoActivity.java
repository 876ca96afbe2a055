package com.velrizo.timeglass.quizbase.ads;

import android.app.Activity;

/**
 * A screen that can show a rewarded video and update its hint counter once the reward is given.
 */
public interface RewardedVideoActivity {
    Activity getActivity();

    void updateHintsCountOnReward();
}

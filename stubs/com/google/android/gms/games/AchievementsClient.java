// Stand-in for Google Play Games' achievements (not Google's code). What the game sends is kept
// in memory for the process: UNLOCKED holds the unlocked achievement ids, STEPS the steps of each
// incremental achievement (increments add, setSteps never lowers them).
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class AchievementsClient {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.stub.SHOW_ACHIEVEMENTS";
    public static final Set<String> UNLOCKED = new LinkedHashSet<>();
    public static final Map<String, Integer> STEPS = new LinkedHashMap<>();

    public void unlock(String id) {
        UNLOCKED.add(id);
        Log.i("AchievementsClient", "unlocked " + id);
    }

    public void increment(String id, int steps) {
        Log.i("AchievementsClient", id + " now at " + STEPS.merge(id, steps, Integer::sum));
    }

    public void setSteps(String id, int steps) {
        Log.i("AchievementsClient", id + " now at " + STEPS.merge(id, steps, Math::max));
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS));
    }
}

// Stand-in for Google Play Games' leaderboards (not Google's code). SCORES keeps the best score
// sent to each leaderboard id, in memory for the process.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public class LeaderboardsClient {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.stub.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";
    public static final Map<String, Long> SCORES = new LinkedHashMap<>();

    public void submitScore(String leaderboardId, long score) {
        Log.i("LeaderboardsClient", leaderboardId + " best " + SCORES.merge(leaderboardId, score, Math::max));
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Tasks.forResult(new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId));
    }
}

// Stand-in for Google Play Games' entry point (not Google's code): hands out the stand-in clients
// of the game service for a signed-in account.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class Games {
    public static GamesClient getGamesClient(Activity activity, GoogleSignInAccount account) {
        return new GamesClient();
    }

    public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
        return new AchievementsClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        return new LeaderboardsClient();
    }

    public static SnapshotsClient getSnapshotsClient(Activity activity, GoogleSignInAccount account) {
        return new SnapshotsClient();
    }
}

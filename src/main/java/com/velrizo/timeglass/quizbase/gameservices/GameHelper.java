/*
 * Wraps Google Play Games sign-in and the leaderboard, achievement and saved-game clients for one
 * Activity. setup must run first, because it creates the sign-in client and stores the listener
 * that sign-in outcomes are reported to. The Activity forwards onStart and onActivityResult here.
 * onStart tries a silent sign-in for a known account or opens the interactive sign-in screen,
 * whose result returns through onActivityResult to handleSignInResult. The score, achievement and
 * display methods each look up the last signed-in account and return early without one.
 */
package com.velrizo.timeglass.quizbase.gameservices;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.tasks.Task;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.utils.Utils;

public class GameHelper {
    /**
     * Request code that links the sign-in screen launched in beginUserInitiatedSignIn to its
     * result in onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;

    /**
     * Default games sign-in plus a Drive app-data scope. Both the client made in setup and the
     * silent-sign-in client in onStart use these options.
     */
    private GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
            .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
            .build();
    private GoogleSignInClient googleSignInClient;

    private Activity activity;

    private GameHelperListener gameHelperListener = null;

    public interface GameHelperListener {
        void onSignInSucceeded();

        void onSignInFailed();
    }

    public GameHelper(Activity activity) {
        this.activity = activity;
    }

    public void setup(GameHelperListener gameHelperListener) {
        // Until this runs, the client and the listener are null, so signOut,
        // beginUserInitiatedSignIn and any sign-in callback would throw NullPointerException.
        googleSignInClient = GoogleSignIn.getClient(activity, signInOptions);
        this.gameHelperListener = gameHelperListener;
    }

    public void onStart() {
        // Without Google Play services, no sign-in is attempted.
        if (!Utils.isGooglePlayAvailable(activity)) {
            return;
        }
        if (GameState.isLogInOnStartup()) {
            Logger.log("should connect on start");
            GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(activity);
            if (lastSignedInAccount != null) {
                Logger.log("user recognized, logging in silently");
                // This local client shadows the field and is built from the same options.
                GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(activity, signInOptions);
                googleSignInClient.silentSignIn()
                        .addOnFailureListener(e -> Logger.log("Cannot log in automatically", e))
                        .addOnCompleteListener(activity, task -> {
                            if (task.isSuccessful()) {
                                gameHelperListener.onSignInSucceeded();
                            } else {
                                Logger.log("Cannot log in automatically");
                                // Clearing the flag stops later starts from attempting any
                                // sign-in, silent or interactive, until the flag is set again.
                                GameState.setLogInOnStartup(false);
                            }
                        });
            } else {
                Logger.log("first launch, main login dialog process");
                // No stored account exists, so the interactive screen is shown. This depends on
                // setup having created googleSignInClient.
                beginUserInitiatedSignIn();
            }
        }
    }

    public void onStop() {
    }

    public void signOut() {
        googleSignInClient.signOut()
                .addOnCompleteListener(activity, task -> Logger.log("logged out successfully"))
                .addOnFailureListener(activity, e -> Logger.log("signOut error", e));
    }

    public void beginUserInitiatedSignIn() {
        try {
            Intent signInIntent = googleSignInClient.getSignInIntent();
            activity.startActivityForResult(signInIntent, RC_SIGN_IN);
        } catch (Exception e) {
            GoogleAnalyticsUtils.trackBug("Cannot show login form", e);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, including those of the achievement and leaderboard
        // screens, are ignored.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult rethrows a failed sign-in as ApiException, which leads to onSignInFailed.
            // The account is not kept; later calls read it through getLastSignedInAccount.
            completedTask.getResult(ApiException.class);
            gameHelperListener.onSignInSucceeded();
        } catch (ApiException e) {
            Logger.log("handleSignInResult error", e);
            gameHelperListener.onSignInFailed();
        }
    }

    public void updateScore(int score) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account != null) {
            try {
                // Only positive scores are submitted, so zero or a negative value is skipped.
                if (score > 0) {
                    Games.getLeaderboardsClient(activity, account)
                            .submitScore(activity.getString(R.string.leaderboard_high_scores), score);
                }
            } catch (Exception e) {
                Logger.log("Score update error", e);
            }
        }
    }

    public void unlockAchievement(int achievementId) {
        Logger.log("Unlocking achievement");
        try {
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
            if (account != null) {
                // Attaches Play Games popups to this Activity's content view at the top centre
                // before the unlock.
                setupPopupView(account);
                // achievementId is a string resource whose value is used as the achievement id.
                // The same name is also sent to analytics.
                String achievementName = activity.getString(achievementId);
                Games.getAchievementsClient(activity, account).unlock(achievementName);
                GoogleAnalyticsUtils.trackEvent(EventName.ACHIEVEMENT, achievementName);
                Logger.log("Achievement unlocked " + achievementName);
            }
        } catch (Exception e) {
            Logger.log("Achievement unlock error", e);
        }
    }

    public void incrementAchievement(int achievementId) {
        incrementAchievement(achievementId, 1);
    }

    public void incrementAchievement(int achievementId, int amount) {
        try {
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
            if (account != null) {
                setupPopupView(account);

                String achievementName = activity.getString(achievementId);
                Games.getAchievementsClient(activity, account).increment(achievementName, amount);
                Logger.log("Achievement incremented " + achievementName);
            }
        } catch (Exception e) {
            Logger.log("Achievement increment error", e);
        }
    }

    public void updateIncrementalAchievement(int achievementId, int steps) {
        try {
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
            // Zero or negative step counts are skipped.
            if (account != null && steps > 0) {
                setupPopupView(account);

                String achievementName = activity.getString(achievementId);
                Games.getAchievementsClient(activity, account).setSteps(achievementName, steps);
                Logger.log("Achievement " + achievementName + " was set to " + steps);
            }
        } catch (Exception e) {
            Logger.log("Achievement update error", e);
        }
    }

    public SnapshotsClient getSnapshotsClient() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        // Callers must handle the null that is returned when no account is signed in.
        if (account == null) {
            return null;
        }
        return Games.getSnapshotsClient(activity, account);
    }

    public void showAchievements() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account == null) {
            return;
        }
        Games.getAchievementsClient(activity, account).getAchievementsIntent()
                .addOnSuccessListener(intent -> activity.startActivityForResult(intent, 3210));
    }

    public void showOnlineResults() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account == null) {
            return;
        }
        // Uses the same leaderboard resource that updateScore submits to.
        String leaderboardName = activity.getString(R.string.leaderboard_high_scores);
        Games.getLeaderboardsClient(activity, account).getLeaderboardIntent(leaderboardName)
                .addOnSuccessListener(intent -> activity.startActivityForResult(intent, 3211));
    }

    private void setupPopupView(GoogleSignInAccount account) {
        if (account != null) {
            GamesClient gamesClient = Games.getGamesClient(activity, account);
            gamesClient.setViewForPopups(activity.findViewById(android.R.id.content));
            gamesClient.setGravityForPopups(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        }
    }
}

package com.velrizo.timeglass.quizbase.messages.consent;

import android.app.Activity;
import android.app.AlertDialog;

import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.game.GameState;

/**
 * Asks once for the ads consent and keeps the answer, which decides whether ads are personalized.
 */
public class ConsentHelper {

    private static ConsentStatus status = ConsentStatus.UNKNOWN;
    private static AlertDialog consentDialog;

    /**
     * Reads the stored consent; the game state must be loaded.
     */
    public static void init() {
        status = GameState.readConsentStatus();
        Logger.log("Ads consent: %s", status);
    }

    public static boolean mustShowNonPersonalizedAds() {
        return status == ConsentStatus.NON_PERSONALIZED;
    }

    /**
     * Shows the consent dialog while no answer is stored, one dialog at a time.
     */
    public static void checkAdConsentFormAndShow(final Activity activity) {
        if (GameState.readConsentStatus() != ConsentStatus.UNKNOWN || isDialogShowing()) {
            return;
        }
        consentDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.consent_title)
                .setMessage(R.string.consent_text)
                .setCancelable(false)
                .setPositiveButton(R.string.consent_personalized, (dialog, which) -> saveStatus(ConsentStatus.PERSONALIZED))
                .setNegativeButton(R.string.consent_non_personalized, (dialog, which) -> saveStatus(ConsentStatus.NON_PERSONALIZED))
                .create();
        consentDialog.setOwnerActivity(activity);
        consentDialog.show();
    }

    private static boolean isDialogShowing() {
        // A dialog left on a finished activity no longer counts.
        if (consentDialog == null || !consentDialog.isShowing()) {
            return false;
        }
        Activity owner = consentDialog.getOwnerActivity();
        return owner != null && !owner.isFinishing() && !owner.isDestroyed();
    }

    private static void saveStatus(ConsentStatus newStatus) {
        status = newStatus;
        GameState.saveConsentStatus(newStatus);
        consentDialog = null;
        Logger.log("Ads consent saved: %s", newStatus);
    }
}

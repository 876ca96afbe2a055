/*
 * Shows styled toasts at the top of the screen, either right away or by posting a Message on
 * ToastEventBus for a registered receiver to show later through showMessage. Both toast overloads
 * return quietly on a null context and report any Throwable to analytics instead of letting it
 * escape. Both then hand off to showToast, which builds the toast from the ToastType's color,
 * duration and icon.
 */
package com.velrizo.timeglass.quizbase.messages.toasts;

import android.content.Context;

import androidx.annotation.StringRes;

import com.muddzdev.styleabletoastlibrary.StyleableToast;

import static android.os.Build.VERSION.SDK_INT;
import static android.os.Build.VERSION_CODES.O_MR1;
import static android.view.Gravity.TOP;
import static com.velrizo.timeglass.quizbase.Logger.log;
import static com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils.trackBug;
import static com.velrizo.timeglass.quizbase.messages.toasts.ToastColors.getTransparentColor;

public class ToastUtils {

    /**
     * Needs no Context, so it can be called where none is at hand; whether the text appears
     * depends on what is registered with ToastEventBus when it is posted.
     */
    public static void enqueueMessage(final String message, final ToastType toastType) {
        ToastEventBus.post(new Message(message, toastType));
    }

    public static void showMessage(final Context context, final Message message) {
        log("Showing message %s", message.getMessage());
        toast(context, message.getMessage(), message.getToastType());
    }

    public static void toast(final Context context, @StringRes int messageId, final ToastType toastType) {
        if (context == null) return;
        try {
            // Resolving the string id is inside the try, so an unknown id is reported with that id
            // instead of crashing the caller.
            showToast(context, context.getString(messageId), toastType);
        } catch (final Throwable e) {
            trackBug("toastShort exception for msgId %d", messageId, e);
        }
    }

    public static void toast(final Context context, final String message, final ToastType toastType) {
        if (context == null) return;
        try {
            showToast(context, message, toastType);
        } catch (final Throwable e) {
            trackBug("toastShort exception for message '%s'", message, e);
        }
    }

    private static void showToast(final Context context, final String message, final ToastType toastType) {
        // Toasts are not shown on API level 27.
        if (SDK_INT == O_MR1) return;
        // Built on the application context, so the toast keeps no reference to the caller's
        // activity.
        new StyleableToast.Builder(context.getApplicationContext())
                .text(message)
                .gravity(TOP)
                .solidBackground()
                .backgroundColor(getTransparentColor(toastType.getColor()))
                .length(toastType.getDuration())
                .iconStart(toastType.getIcon())
                .show();
    }

}

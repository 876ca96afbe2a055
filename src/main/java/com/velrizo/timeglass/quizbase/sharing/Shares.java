/*
 * Turns the share method names configured in SHARES into an ordered array of ShareMethod constants
 * and passes it to the share dialog.
 */
package com.velrizo.timeglass.quizbase.sharing;

import android.app.Activity;

import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.messages.Dialogs;

import java.util.ArrayList;
import java.util.List;

import static com.velrizo.timeglass.quizbase.utils.Constants.SHARES;

public class Shares {

    private final ShareMethod[] methods;

    private Shares(final ShareMethod[] methods) {
        this.methods = methods;
    }

    public static Shares allMethods() {
        return fromStrings(SHARES);
    }

    /**
     * Order and duplicates are kept, so a name listed twice shows twice. valueOf is case-sensitive
     * and throws IllegalArgumentException for any name that matches no constant.
     */
    private static Shares fromStrings(final String[] stringMethods) {
        final List<ShareMethod> list = new ArrayList<>(stringMethods.length);
        for (final String stringMethod : stringMethods) {
            list.add(ShareMethod.valueOf(stringMethod));
        }
        return new Shares(list.toArray(new ShareMethod[list.size()]));
    }

    public void showShareDialog(final Activity activity, final QuizQuestion question) {
        Dialogs.showShareDialog(activity, question, methods);
    }
}

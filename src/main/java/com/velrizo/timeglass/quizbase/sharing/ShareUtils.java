/*
 * Builds the text and image links used when sharing a question. The share text is one line chosen
 * by mode, then a localized prompt naming the app, then the short store URL. In image mode the
 * first line is a localized string picked by classic or expert mode; otherwise it is the
 * question's source. getOnlineImageUri derives an S3 URL from the bucket name and an MD5 of the
 * image source.
 */
package com.velrizo.timeglass.quizbase.sharing;

import android.content.Context;
import android.net.Uri;

import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.game.GameMode;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;

import static com.velrizo.timeglass.quizbase.utils.AppStoreUtils.getAppShortMarketUrl;
import static com.velrizo.timeglass.quizbase.utils.Constants.SHARE_IMAGE;
import static com.velrizo.timeglass.quizbase.utils.Constants.SHUFFLE_EXPERT;
import static com.velrizo.timeglass.quizbase.utils.Utils.md5;

public class ShareUtils {

    private static final String IMAGE_NAME_PREFIX = "x";
    private static final String IMAGE_HOST_PREFIX = "http://s3.amazonaws.com/";

    public static String getShareTextWithUrl(final Context context, final QuizQuestion question) {
        return getShareText(context, question, false) + "\n" + getAppShortMarketUrl(context);
    }

    /**
     * skipUrl only changes the separator, "\n\n" versus "\n". With false, getShareTextWithUrl
     * produces "<line>\n<prompt>\n<url>".
     */
    private static String getShareText(final Context context, final QuizQuestion question, boolean skipUrl) {
        final String s = SHARE_IMAGE ? context.getString(question.getGameMode().isClassic() ? R.string.share_question_text : R.string.share_question_expert_text) : question.getSource();
        return s + (skipUrl ? "\n\n" : "\n") + context.getString(R.string.share_question_prompt, context.getString(R.string.menu_title));
    }

    public static Uri getOnlineImageUri(Context context, String imageUrlSource, GameMode gameMode) {
        String source = imageUrlSource;
        // Expert images are shuffled only when SHUFFLE_EXPERT is on, so only then do they need a
        // name separate from the classic one.
        if (gameMode.isExpert() && SHUFFLE_EXPERT) {
            source += "|" + IMAGE_NAME_PREFIX;
        }
        return Uri.parse(IMAGE_HOST_PREFIX + context.getString(R.string.s3_bucket_name) + '/' + IMAGE_NAME_PREFIX + md5(source) + ".png");
    }

}

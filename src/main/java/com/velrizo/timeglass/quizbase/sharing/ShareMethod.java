/*
 * Lists the three share targets the app offers. Each constant's doShare calls a private helper,
 * and its title returns a localized label. Every helper first records an analytics event, then
 * builds either image or text content depending on SHARE_IMAGE, and launches a Facebook
 * ShareDialog, a TweetComposer intent or an ACTION_SEND chooser. Any Throwable is caught and
 * logged as a bug plus an error event, and doShare drops the helpers' boolean results. Each launch
 * uses its own request code, and the static onActivityResult maps those codes back to finish,
 * cancel or error events when the hosting activity passes its results on.
 */
package com.velrizo.timeglass.quizbase.sharing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.velrizo.timeglass.quizbase.R;
import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;

import java.net.URL;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static com.velrizo.timeglass.quizbase.Logger.log;
import static com.velrizo.timeglass.quizbase.analytics.EventName.FB_SHARE;
import static com.velrizo.timeglass.quizbase.analytics.EventName.FB_SHARE_ERROR;
import static com.velrizo.timeglass.quizbase.analytics.EventName.OTHER_SHARE;
import static com.velrizo.timeglass.quizbase.analytics.EventName.OTHER_SHARE_ERROR;
import static com.velrizo.timeglass.quizbase.analytics.EventName.PLUS_SHARE_CANCEL;
import static com.velrizo.timeglass.quizbase.analytics.EventName.PLUS_SHARE_ERROR;
import static com.velrizo.timeglass.quizbase.analytics.EventName.PLUS_SHARE_FINISHED;
import static com.velrizo.timeglass.quizbase.analytics.EventName.TWITTER_SHARE_CANCEL;
import static com.velrizo.timeglass.quizbase.analytics.EventName.TWITTER_SHARE_ERROR;
import static com.velrizo.timeglass.quizbase.analytics.EventName.TWITTER_SHARE_FINISHED;
import static com.velrizo.timeglass.quizbase.analytics.EventName.TWITTER_SHARE_START;
import static com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils.trackBug;
import static com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils.trackEvent;
import static com.velrizo.timeglass.quizbase.messages.Dialogs.checkTwitter;
import static com.velrizo.timeglass.quizbase.sharing.ShareImageUtils.getLocalImageResSharedUri;
import static com.velrizo.timeglass.quizbase.sharing.ShareUtils.getShareTextWithUrl;
import static com.velrizo.timeglass.quizbase.utils.AppStoreUtils.getAppMarketFacebookUrl;
import static com.velrizo.timeglass.quizbase.utils.AppStoreUtils.getAppMarketHttpUrl;
import static com.velrizo.timeglass.quizbase.utils.Constants.SHARE_IMAGE;

public enum ShareMethod {

    FACEBOOK {
        @Override
        public void doShare(final Activity activity, final QuizQuestion question) {
            facebookLinkShare(activity, question);
        }
        @Override
        public String title(final Context context) {
            return context.getString(R.string.share_facebook);
        }
    },
    TWITTER {
        @Override
        public void doShare(final Activity activity, final QuizQuestion question) {
            twitterLinkShare(activity, question);
        }
        @Override
        public String title(final Context context) {
            return context.getString(R.string.share_twitter);
        }
    },
    OTHER {
        @Override
        public void doShare(final Activity activity, final QuizQuestion question) {
            intentQuestionShare(activity, question);
        }
        @Override
        public String title(final Context context) {
            return context.getString(R.string.share_more);
        }
    };

    /**
     * Request codes that let onActivityResult tell which share a returned result belongs to.
     */
    private static final int FB_SHARE_REQ_CODE = 37010;
    private static final int PLUS_SHARE_REQ_CODE = 37020;
    private static final int TWITTER_SHARE_REQ_CODE = 37030;
    private static final int OTHER_SHARE_REQ_CODE = 37040;
    private static final String GAME_ICON_FILE = "icon";
    private static final String MIME_IMAGE_PNG = "image/png";
    private static final String MIME_TEXT_PLAIN = "text/plain";

    /**
     * Each constant supplies its own body, so adding a target means adding a constant with both
     * methods.
     */
    public abstract void doShare(Activity activity, QuizQuestion question);

    public abstract String title(Context context);

    /**
     * In image mode Facebook gets a composed bitmap that holds the share text and shuffled
     * question image; otherwise it gets only the Facebook store URL as a link.
     */
    private static boolean facebookLinkShare(final Activity activity, final QuizQuestion question) {
        try {
            // Tracked before anything is built, so an attempt is counted even when building the
            // content fails.
            trackEvent(FB_SHARE);
            final ShareContent content;
            if (SHARE_IMAGE) {
                Bitmap shareImage = ShareImageUtils.getLocalImageSharedBitmap(activity, getShareTextWithUrl(activity, question), question.getImage(), question.getImageShuffleSeed());
                SharePhoto photo = new SharePhoto.Builder().setBitmap(shareImage).setUserGenerated(false).build();
                content = new SharePhotoContent.Builder().addPhoto(photo).build();
            } else {
                content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(getAppMarketFacebookUrl(activity))).build();
            }
            final ShareDialog dialog = new ShareDialog(activity);
            // A new CallbackManager is made for each share and the callback is null, so nothing
            // reacts here; the request code lets the dialog's result be told apart in
            // onActivityResult.
            CallbackManager shareCallback = CallbackManager.Factory.create();
            dialog.registerCallback(shareCallback, null, FB_SHARE_REQ_CODE);
            dialog.show(content);
        } catch (final Throwable e) {
            trackBug("Exception sharing to Facebook", e);
            trackEvent(FB_SHARE_ERROR, e.getMessage());
            return false;
        }
        return true;
    }

    private static boolean twitterLinkShare(final Activity activity, final QuizQuestion question) {
        // When checkTwitter returns false, nothing is tracked or launched and false is returned.
        if (checkTwitter(activity)) {
            try {
                // The start event carries the question's answer.
                trackEvent(TWITTER_SHARE_START, question.getAnswer());
                TweetComposer.Builder builder = new TweetComposer.Builder(activity)
                        .text(getShareTextWithUrl(activity, question))
                        .url(new URL(getAppMarketHttpUrl(activity)));
                if (SHARE_IMAGE) {
                    // In image mode the picture goes through a file and content URI, and a storage
                    // failure surfaces as the IllegalStateException from writeImageResToFile.
                    Uri imageUri = getLocalImageResSharedUri(activity, question.getImage(), question.getImageShuffleSeed());
                    builder = builder.image(imageUri);
                }
                final Intent shareIntent = builder.createIntent();
                // Started for a result so the outcome comes back under TWITTER_SHARE_REQ_CODE.
                activity.startActivityForResult(shareIntent, TWITTER_SHARE_REQ_CODE);
            } catch (final Throwable e) {
                trackBug("Exception sharing to Twitter", e);
                trackEvent(TWITTER_SHARE_ERROR, e.getMessage());
                return false;
            }
            return true;
        }
        return false;
    }

    private static boolean intentQuestionShare(final Activity activity, final QuizQuestion question) {
        try {
            trackEvent(OTHER_SHARE, question.getAnswer());
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share_question_title));
            // The subject and text extras are always set; only the MIME type and the stream extra
            // depend on the mode.
            intent.putExtra(Intent.EXTRA_TEXT, ShareUtils.getShareTextWithUrl(activity, question));
            if (SHARE_IMAGE) {
                // Image mode sends image/png with the PNG's content URI in EXTRA_STREAM, and text
                // mode sends text/plain with no stream.
                intent.setType(MIME_IMAGE_PNG);
                Uri imageUri = getLocalImageResSharedUri(activity, question.getImage(), question.getImageShuffleSeed());
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            } else {
                intent.setType(MIME_TEXT_PLAIN);
            }
            // The chooser wraps the send intent, and its result returns under
            // OTHER_SHARE_REQ_CODE.
            activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.share_via_text)), OTHER_SHARE_REQ_CODE);
        } catch (final Throwable e) {
            trackBug("Exception sharing with other method", e);
            trackEvent(OTHER_SHARE_ERROR, e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Logs every result first, then dispatches by request code; codes not listed here are only
     * logged.
     */
    public static void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        log("Received share result for %d: %d/%s", requestCode, resultCode, data);
        switch(requestCode) {
            case FB_SHARE_REQ_CODE:
                //do nothing on success
                if (resultCode != RESULT_OK) {
                    trackEvent(FB_SHARE_ERROR, shareErrorMessage(resultCode, data));
                }
                break;
            case PLUS_SHARE_REQ_CODE:
                handleShareActivityResponse(resultCode, data, PLUS_SHARE_FINISHED, PLUS_SHARE_CANCEL, PLUS_SHARE_ERROR);
                break;
            case TWITTER_SHARE_REQ_CODE:
                handleShareActivityResponse(resultCode, data, TWITTER_SHARE_FINISHED, TWITTER_SHARE_CANCEL, TWITTER_SHARE_ERROR);
                break;
            case OTHER_SHARE_REQ_CODE:
                if (resultCode != RESULT_OK) {
                    trackEvent(OTHER_SHARE_ERROR, shareErrorMessage(resultCode, data));
                }
                break;
            default:
                log("Code not for us... %d, %d", requestCode, resultCode);
        }
    }

    /**
     * The three checks are independent. With RESULT_OK = -1 and RESULT_CANCELED = 0, -1 tracks
     * finished, 0 tracks cancel, and any positive code such as 1 tracks an error with its details.
     * Codes below -1 track nothing.
     */
    private static void handleShareActivityResponse(final int resultCode, final Intent data, final EventName finished, final EventName cancel, final EventName error) {
        if (resultCode == RESULT_OK) {
            trackEvent(finished);
        }
        if (resultCode == RESULT_CANCELED) {
            trackEvent(cancel);
        }
        if (resultCode > RESULT_CANCELED) {
            trackEvent(error, shareErrorMessage(resultCode, data));
        }
    }

    /**
     * Concatenation prints a null Intent as "null", so a missing data Intent never throws here.
     */
    private static String shareErrorMessage(final int resultCode, final Intent data) {
        return "result code: " + resultCode + ", data: " + data;
    }

}

/*
 * A question page of the quiz pager, with subclasses supplying the layout and the overlay details.
 * onCreateView reads the level and question ids from the arguments, looks up the question, level
 * and state in GameState, inflates the subclass view and draws the logo. An answer from the
 * subclass goes to onCorrectAnswer or onWrongAnswer. A correct answer updates GameState first and
 * then shows the answered overlay from that updated state, so the order of those calls matters.
 * Decoded logo bitmaps sit in a static array shared by every instance, and onDestroy recycles
 * bitmaps on older platforms.
 */
package com.velrizo.timeglass.quizbase;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velrizo.timeglass.quizbase.analytics.EventName;
import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;
import com.velrizo.timeglass.quizbase.animation.Animations;
import com.velrizo.timeglass.quizbase.game.GameState;
import com.velrizo.timeglass.quizbase.game.QuestionState;
import com.velrizo.timeglass.quizbase.game.QuizLevel;
import com.velrizo.timeglass.quizbase.game.QuizQuestion;
import com.velrizo.timeglass.quizbase.lazyload.ImageUtils;
import com.velrizo.timeglass.quizbase.messages.Dialogs;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastType;
import com.velrizo.timeglass.quizbase.messages.toasts.ToastUtils;
import com.velrizo.timeglass.quizbase.utils.Constants;
import com.velrizo.timeglass.quizbase.utils.LogoImageUtils;
import com.velrizo.timeglass.quizbase.utils.Sounds;
import com.velrizo.timeglass.quizbase.utils.Utils;
import com.velrizo.timeglass.quizbase.utils.vibrations.VibrationUtils;

import java.util.Arrays;

public abstract class QuestionFragment extends Fragment {

    private static final String QUESTION_PRAISE_PREFIX = "question_praise_";
    /**
     * Size of the shared bitmap cache; getLogoBitmap picks a slot as questionId modulo this, so
     * three consecutive question ids use three different slots.
     */
    protected static final int STORED_LOGOS = 3;
    /**
     * Static, so the slots outlive any single fragment and are overwritten by whichever fragment
     * next decodes a logo for the same slot.
     */
    protected static Bitmap[] logoBitmap = new Bitmap[STORED_LOGOS];

    protected View fragmentView;
    
    /**
     * Boxed ids set in onCreateView; arithmetic on them, such as in getLogoBitmap, unboxes them
     * and needs onCreateView to have run first.
     */
    protected Integer levelId = null;
    protected Integer questionId = null;
    protected QuizQuestion question = null;
    protected QuestionState questionState = null;
    protected QuizLevel level = null;

    protected abstract View makeFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    protected abstract void onShowOverlay(View view, boolean animate);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        levelId = args.getInt("levelId");
        questionId = args.getInt("questionId");
        question = getQuestion();
        questionState = question.getState();
        level = getLevel();
        
        fragmentView = makeFragmentView(inflater, container, savedInstanceState);

        ImageView imgQuestion = fragmentView.findViewById(R.id.question_image);
        // On API 17 and below the image view is switched to software rendering before the logo is
        // set.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            imgQuestion.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        setLogoImage(imgQuestion);
        
        return fragmentView;
    }

    protected QuizQuestion getQuestion() {
        return GameState.getQuestion(levelId, questionId);
    }

    protected QuizLevel getLevel() {
        return GameState.getLevel(levelId);
    }
    
    public Integer getQuestionId() {
        return questionId;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 && Constants.SHARE_IMAGE) {
            // on older platforms, recycle the logo bitmaps explicitly to free memory
            ImageView imageview = fragmentView.findViewById(R.id.question_image);
         
            if (imageview != null) {
                try {
                    Drawable dr = imageview.getDrawable();
                    if (dr == null) return;
                    
                    if (dr instanceof BitmapDrawable) {
                        recycleBitmapDrawable((BitmapDrawable) dr);
                        imageview.setBackgroundDrawable(null);
                    }

                    if (dr instanceof TransitionDrawable) {

                        // set ids to all layers
                        TransitionDrawable transitionDrawable = (TransitionDrawable) dr;
                        // setDrawableByLayerId looks layers up by id, so each layer gets its own
                        // index as its id, letting the loop below clear layer i by id i.
                        for (int i = 0; i < transitionDrawable.getNumberOfLayers(); i++) {
                            transitionDrawable.setId(i, i);
                        }

                        // recycle bitmaps one by one
                        for (int i = 0; i < transitionDrawable.getNumberOfLayers(); i++) {
                            Drawable layer = transitionDrawable.getDrawable(i);
                            if (layer == null) {
                                // Layers that are missing or not plain bitmaps are not recycled,
                                // only reported as analytics events.
                                GoogleAnalyticsUtils.trackEvent(EventName.ON_DESTROY_IMAGE, "null layer");
                            } else if (layer instanceof BitmapDrawable) {
                                recycleBitmapDrawable((BitmapDrawable) layer);
                                transitionDrawable.setDrawableByLayerId(i, null);
                            } else if (layer instanceof TransitionDrawable) {
                                GoogleAnalyticsUtils.trackEvent(EventName.ON_DESTROY_IMAGE, "unexpected TransitionDrawable");
                            } else {
                                GoogleAnalyticsUtils.trackEvent(EventName.ON_DESTROY_IMAGE, "unexpected class: " + layer.getClass());
                            }
                        }
                    }
                }
                catch (Exception e) {
                    String stackTraceString = Arrays.toString(e.getStackTrace());
                    GoogleAnalyticsUtils.trackEvent(EventName.ON_DESTROY_IMAGE, String.format("exception: %s, stacktrace: %s", e.toString(), stackTraceString));
                }
            }
        }
    }

    private void recycleBitmapDrawable(BitmapDrawable bmpDrawable)
    {
        if (bmpDrawable == null) return;

        Bitmap bitmap = bmpDrawable.getBitmap();
        if (bitmap != null) bitmap.recycle();  
    }

    protected void setLogoImage(ImageView imgQuestion) {
        // A completed question gets a null seed; an unsolved one gets its own seed, so the same
        // question is always drawn with the same shuffle.
        Integer shuffleSeed = question.isCompleted() ? null : question.getImageShuffleSeed();
        imgQuestion.setImageBitmap(LogoImageUtils.shuffleBitmap(getLogoBitmap(), shuffleSeed));
    }

    private Bitmap getLogoBitmap() {
        Bitmap bitmap;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // For example questionId 7 uses slot 1. The slot's previous bitmap is passed to
            // decodeBitmap with the question image, and the result replaces it in the slot.
            int idx = questionId % STORED_LOGOS;
            bitmap = ImageUtils.decodeBitmap(getResources(), LogoImageUtils.getLogoImageResId(question, getActivity()), logoBitmap[idx], question.getImage());
            logoBitmap[idx] = bitmap;
        } else {
            bitmap = ImageUtils.decodeBitmap(getResources(), LogoImageUtils.getLogoImageResId(question, getActivity()));
        }
        return bitmap;
    }

    private void replaceLogoImage(ImageView imgQuestion) {
        Bitmap bmpReal = getLogoBitmap();

        // Layer 0 is whatever the view shows now and layer 1 the freshly decoded logo; with
        // cross-fade on, the old image fades out as the new one fades in over 500 ms.
        Drawable[] drawables = new Drawable[2];

        drawables[0] = imgQuestion.getDrawable();
        drawables[1] = new BitmapDrawable(getResources(), bmpReal);

        TransitionDrawable transition = new TransitionDrawable(drawables);
        transition.setCrossFadeEnabled(true);

        imgQuestion.setImageDrawable(transition);

        transition.startTransition(500);
    }

    protected void onCorrectAnswer(View view, boolean personal) {
        // Marking the question completed comes first: it returns whether a hint was earned, and it
        // must run before showOverlay, which reads the updated score and completion state.
        boolean isHintAwarded = GameState.markQuestionCompleted(getActivity(), question, personal);
        showOverlay(view, true);
        VibrationUtils.vibrateOnCorrectAnswer();

        // Checked after the question is marked, so answering the last open question completes the
        // level here; the completion dialog then replaces the plain correct-answer sound.
        if (level.isCompleted()) {
            Logger.log("level is completed :)");
            int absoluteScore = GameState.markLevelCompleted(getActivity(), level);
            Dialogs.showLevelCompletedDialog(getActivity(), level, getQuestionPraiseId(), absoluteScore);
            Sounds.playLevelCompleted();
            getParentActivity().onLevelComplete();
        } else {
            Sounds.playCorrectAnswer();
        }

        if (isHintAwarded) {
            ToastUtils.toast(getActivity(), R.string.hint_awarded, ToastType.AWARD);
            Sounds.playEarnHint();
        }

        BaseQuestionPagerActivity baseQuestionPagerActivity = getParentActivity();
        baseQuestionPagerActivity.updateQuestionTitle(question);
        baseQuestionPagerActivity.updateHintsCount(isHintAwarded);
        
        if (GameState.showRateMeDialog()) {
          Dialogs.showRateMeDialog(baseQuestionPagerActivity);
        }

        // The parent activity is told last, after the title, hint count and any dialogs are
        // updated.
        getParentActivity().onAnswerComplete(questionId);
    }

    /**
     * closeAnswer chooses between the near-miss sound and toast and the plain wrong-answer ones;
     * the wrong answer is recorded on the question either way.
     */
    public void onWrongAnswer(boolean closeAnswer) {
        VibrationUtils.vibrateOnWrongAnswer();
        GameState.markQuestionHasWrongAnswer(question);

        if (closeAnswer) {
          Sounds.playCloseAnswer();
          ToastUtils.toast(getActivity(), R.string.almost_answer, ToastType.BAD_ANSWER);
        } else {
          Sounds.playWrongAnswer();
          ToastUtils.toast(getActivity(), R.string.wrong_answer, ToastType.BAD_ANSWER);
        }
    }

    protected void showOverlay(View view, boolean animation) {
        // Runs the subclass hook before the shared overlay views are filled in.
        onShowOverlay(view, animation);
        
        // The logo is redrawn only in this mode or setting. With animation it cross-fades,
        // otherwise it is set directly; by now the question is usually completed, so setLogoImage
        // passes a null seed.
        if (Constants.REPLACE_ORIGINALS || question.getGameMode().isExpert()) {
            ImageView imgQuestion = view.findViewById(R.id.question_image);

            if (animation) {
                replaceLogoImage(imgQuestion);
            } else {
                setLogoImage(imgQuestion);
            }
        }

        View overlay = view.findViewById(R.id.question_answered_overlay);
        overlay.setVisibility(View.VISIBLE);
        if (animation) {
            overlay.startAnimation(Animations.fadeInAnimation());
        }

        TextView answer = view.findViewById(R.id.question_real_answer_text);
        answer.setText(question.getAnswer());

        TextView score = view.findViewById(R.id.question_score);
        // A perfect state shows the perfect label in place of the generic score label; the number
        // below is always the state's score.
        score.setText(questionState.isPerfect() ? R.string.question_perfect : R.string.score_text);

        TextView scoreValue = view.findViewById(R.id.question_score_value);
        scoreValue.setText(String.valueOf(questionState.getScore()));
        
        if (question.isSolvedPersonally()) {
            TextView praiseView = view.findViewById(R.id.question_praise);
            praiseView.setText(getQuestionPraiseId());
        }

        Button continueButton = view.findViewById(R.id.continue_button);

        // disable sound effects
        continueButton.setSoundEffectsEnabled(false);

        continueButton.setOnClickListener(v -> {
          BaseQuestionPagerActivity parentActivity = getParentActivity();
          // getActivity returns null once the fragment is detached, so a late click does nothing.
          if (parentActivity != null) {
            parentActivity.changeQuestion(questionId);
            Sounds.playButton();
          }
        });
    }

    // picks one of ten praise strings, derived from the level and question ids
    private int getQuestionPraiseId() {
        // For example questionId 3 in level 2 gives (21 + 22 + 13) % 10 = 6, so the string
        // resource named question_praise_6 is looked up by name.
        int index = (questionId * 7 + levelId * 11 + 13) % 10;
        String praiseName = QUESTION_PRAISE_PREFIX + index;
        return Utils.getResourceByName(getActivity(), praiseName, "string");
    }
    
    private BaseQuestionPagerActivity getParentActivity() {
        // The cast requires the hosting activity to be a BaseQuestionPagerActivity.
        return (BaseQuestionPagerActivity) getActivity();
    }
}

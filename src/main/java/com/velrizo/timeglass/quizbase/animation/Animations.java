/*
 * Factory methods each build a fresh view Animation with the shared 500 ms duration: a looping
 * vertical bounce, a one-shot shrink from 1.5x with an optional view refresh at its end, fades in
 * and out, and an alpha animation that changes nothing. DefaultAnimationListener supplies empty
 * callbacks, so callers override only the ones they need.
 */
package com.velrizo.timeglass.quizbase.animation;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.utils.Constants;

public class Animations {
    public static final long DEFAULT_ANIMATION_MS = 500;

    public static Animation pointDownAnimation() {
        // The bounce distance scales with the screen: with SCREEN_HEIGHT 1600 it is 20 px, and
        // integer division makes it 0 below 80 px.
        final int bounceHeight = Constants.SCREEN_HEIGHT / 80;

        // Only the Y delta moves, to -bounceHeight, so the view rises, and with REVERSE mode and
        // INFINITE repeat it falls back again in an endless loop of 500 ms each way.
        final TranslateAnimation animation = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, -bounceHeight);

        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(DEFAULT_ANIMATION_MS);
        animation.setStartOffset(0);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);

        return animation;
    }

    public static Animation hintEarnedAnimation(final View refreshView) {
        // Scales from 1.5 to 1 on both axes around the view centre (pivot 0.5 of its own size) and
        // plays once.
        Animation animation = new ScaleAnimation(1.5f, 1f, 1.5f, 1f, ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, .5f);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(DEFAULT_ANIMATION_MS);
        animation.setStartOffset(0);
        animation.setRepeatCount(0);
        animation.setAnimationListener(new DefaultAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // A null refreshView is allowed and skips the invalidate.
                if(refreshView != null){
                    Logger.log("Refreshing view");
                    refreshView.invalidate();
                }
            }
        });
        return animation;
    }

    public static Animation fadeInAnimation() {
        Animation animation = new AlphaAnimation(0, 1);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(DEFAULT_ANIMATION_MS);
        return animation;
    }

    public static Animation fadeOutAnimation() {
        Animation animation = new AlphaAnimation(1, 0);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(DEFAULT_ANIMATION_MS);
        return animation;
    }

    public static Animation emptyAnimation() {
        // Alpha stays at 1, so nothing visible changes, but the animation still fires its start
        // and end callbacks across 500 ms.
        Animation animation = new AlphaAnimation(1, 1);
        animation.setDuration(DEFAULT_ANIMATION_MS);
        return animation;
    }

    public static class DefaultAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}

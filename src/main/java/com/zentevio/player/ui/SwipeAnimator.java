/*
 * Animates a view horizontally through translationX for swipe gestures. A swipe slides the view
 * off one side by its own width, then brings it back in from the opposite side to zero after a
 * short delay. The return methods slide it straight back to zero, optionally with a bounce.
 * Duration and delay are public statics, and MiniPlayerFragment reuses ANIMATION_DURATION to time
 * its track change.
 */
package com.zentevio.player.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;

public class SwipeAnimator  {
    /**
     * These are mutable statics: a change affects every instance and the fragment's delayed track
     * change.
     */
    public static int ANIMATION_DURATION = 350;
    public static int SECOND_ANIMATION_DELAY = 100;

    private BounceInterpolator bounceInterpolator = new BounceInterpolator();
    private AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    private View view;

    public SwipeAnimator(View view) {
        this.view = view;
    }

    public void animateLeftToRightSwipe() {
        // Width is read at call time, so before layout it is 0 and the swipe moves nothing.
        int width = view.getWidth();
        animateSwipe(-width, width);
    }

    public void animateReturnFromSwipedState() {
        // Uses the ObjectAnimator default duration and interpolator, starting from the current
        // translation.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0);
        objectAnimator.start();
    }

    public void animateReturnFromSwipedStateBounce() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0);
        objectAnimator.setInterpolator(bounceInterpolator);
        objectAnimator.start();
    }

    public void animateRightToLeftSwipe() {
        int width = view.getWidth();
        animateSwipe(width, -width);
    }

    /**
     * Example, right to left with width 400: the first animator goes from the current translation
     * to -400 over 350 ms. The second waits 100 ms, jumps to +400 and eases to 0 over 350 ms.
     * Played in sequence, that is about 800 ms in total.
     */
    private void animateSwipe(float oldPos, float newPos) {
        ObjectAnimator objectAnimator =
                ObjectAnimator.ofFloat(view, View.TRANSLATION_X, newPos);
        objectAnimator.setDuration(ANIMATION_DURATION);

        ObjectAnimator secondObjectAnimator =
                ObjectAnimator.ofFloat(view, View.TRANSLATION_X, oldPos, 0);
        secondObjectAnimator.setDuration(ANIMATION_DURATION);
        secondObjectAnimator.setStartDelay(SECOND_ANIMATION_DELAY);
        secondObjectAnimator.setInterpolator(accelerateDecelerateInterpolator);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(objectAnimator, secondObjectAnimator);
        animatorSet.start();
    }
}

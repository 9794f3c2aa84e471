/*
 * The constructor builds one AnimatorSet that plays every view's animators together. FADE_OUT
 * fades each view out; any other type fades each view in while sliding it up into place. Callers
 * may set a duration and listener, then call start.
 */
package com.zentevio.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Moves a group of views together, as the transition type says. */
public class TransitionAnimator {

    /**
     * How far below its place a view starts when it rises, in dp.
     */
    private static final float RISE_DP = 24f;

    private final AnimatorSet set = new AnimatorSet();

    public TransitionAnimator(TransitionType type, View... views) {
        List<Animator> animators = new ArrayList<>();
        for (View view : views) {
            if (type == TransitionType.FADE_OUT) {
                // Fading starts from the view's current alpha, so a view that is already half
                // faded does not jump.
                animators.add(ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 0f));
            } else {
                // The rise is converted to pixels: at density 2.0 a view starts 48 px lower and
                // moves up to translation 0.
                float rise = RISE_DP * view.getResources().getDisplayMetrics().density;
                animators.add(ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f));
                animators.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, rise, 0f));
            }
        }
        set.playTogether(animators);
    }

    public void setDuration(long duration) {
        set.setDuration(duration);
    }

    public void addListener(Animator.AnimatorListener listener) {
        set.addListener(listener);
    }

    public void start() {
        set.start();
    }
}

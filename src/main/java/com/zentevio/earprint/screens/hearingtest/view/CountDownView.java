/*
 * Shows an animated five-to-one countdown, then fades the whole view out and calls a listener.
 * startCountdown runs a chain of animation steps. Each step's end handler shows the digit that
 * just finished in the previous-value text. It then decrements the shared countdown field and
 * either schedules the next step or calls finish. Every started animator is kept in a list so that
 * reset can cancel the chain. reset is the only place countdown returns to 5, so it should be
 * called before starting a countdown again.
 */
package com.zentevio.earprint.screens.hearingtest.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.torraria.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Both TextViews come from the inflated layout and are filled in by ButterKnife.bind in the
 * constructor.
 */
public class CountDownView extends LinearLayout {

    @BindView(R.id.previous_value)
    TextView previousValueTextView;

    @BindView(R.id.next_value)
    TextView nextValueTextView;

    /**
     * Holds the digit the next step will show. Steps show 5, 4, 3, 2 and 1, and finish runs once
     * it reaches 0.
     */
    private int countdown = 5;
    /**
     * Every step set and the final fade are added here so that reset can stop them. The list is
     * emptied only by cancelAnimators.
     */
    private List<Animator> animators = new ArrayList<>();
    /**
     * Set by reset so that a step scheduled after a cancel does nothing.
     */
    private boolean cancelled;

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before binding, because ButterKnife.bind looks up the two
        // text views inside this view.
        inflate(context, R.layout.view_countdown, this);
        ButterKnife.bind(this);
    }

    public void startCountdown(OnFinishedListener listener) {
        // Clears the flag a previous reset left set; without this, animateStep would return at
        // once.
        cancelled = false;
        animateStep(listener, 0);
    }

    public void reset() {
        // Listeners are removed before cancelling, because Animator.cancel also fires
        // onAnimationEnd, which would otherwise decrement countdown and schedule another step.
        cancelAnimators();
        cancelled = true;
        countdown = 5;
        nextValueTextView.setAlpha(0f);
        nextValueTextView.setText("");
        previousValueTextView.setAlpha(1f);
        previousValueTextView.setText("");
    }

    /**
     * Plays the fade-out of the shown digit (300 ms) together with the fade-in and shrink of the
     * new digit (600 ms). Waits startDelay ms first: 0 for the first digit and 400 between digits.
     */
    private void animateStep(final OnFinishedListener listener, int startDelay) {
        if (cancelled) {
            return;
        }
        Animator previousAnimator = createPreviousFadeAnimator();
        Animator nextAnimator = createNextValueAnimator();
        AnimatorSet animator = new AnimatorSet();
        animator.playTogether(previousAnimator, nextAnimator);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The text is set when the set starts, not when it is built, so the delayed step
                // shows the value countdown has at that moment.
                nextValueTextView.setText(String.valueOf(countdown));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Swaps roles: the finished digit becomes the fully visible previous value, and
                // the next view is hidden for the coming step. For example, after 5 is shown,
                // previous shows "5" and countdown becomes 4.
                previousValueTextView.setAlpha(1f);
                nextValueTextView.setAlpha(0f);
                previousValueTextView.setText(String.valueOf(countdown));
                countdown--;
                if (countdown == 0) {
                    finish(listener);
                } else {
                    animateStep(listener, 400);
                }
            }
        });
        animator.setStartDelay(startDelay);
        animator.start();
        animators.add(animator);
    }

    /**
     * After a 400 ms pause, fades the whole view to alpha 0 over 300 ms, then hides it and
     * notifies the listener.
     */
    private void finish(final OnFinishedListener listener) {
        Animator fadeAnimator = createFadeAnimator();
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(INVISIBLE);
                listener.onFinished();
            }
        });
        fadeAnimator.setStartDelay(400);
        fadeAnimator.start();
        animators.add(fadeAnimator);
    }

    private Animator createPreviousFadeAnimator() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(previousValueTextView, "alpha", 1f, 0f);
        animator.setDuration(300);
        return animator;
    }

    private Animator createNextValueAnimator() {
        // TextView's textSize property takes sp, so the pixel dimension is converted first. For
        // example, 48 px at a scaledDensity of 2 gives 24 sp, and the text shrinks from 59 sp to
        // 24 sp.
        float normalSize = dimenToSp(getContext(), R.dimen.text_size_header1);
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("textSize", normalSize + 35f, normalSize);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(nextValueTextView, holder1, holder2);
        animator.setDuration(600);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        return animator;
    }

    private Animator createFadeAnimator() {
        return ObjectAnimator.ofFloat(this, "alpha", 1, 0).setDuration(300);
    }

    private float pixelsToSp(final Context context, final int pixels) {
        // Dividing by scaledDensity also includes the user's font scale, so the result matches
        // what setTextSize expects in sp.
        return pixels / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public float dimenToSp(final Context context, final int dimenId) {
        return pixelsToSp(context, context.getResources().getDimensionPixelSize(dimenId));
    }

    private void cancelAnimators() {
        for (Animator animator : animators) {
            animator.removeAllListeners();
            animator.cancel();
        }
        animators.clear();
    }

    public interface OnFinishedListener {

        void onFinished();
    }
}

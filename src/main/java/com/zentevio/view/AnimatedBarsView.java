/*
 * Shows a row of bars, one for each keyframe set in BarKeyframeList, and makes each bar grow and
 * shrink by animating its scaleY through seven values in an infinite linear loop. The constructor
 * reads the bar layout and inflates one bar per keyframe set. The animators are built in
 * onFinishInflate, or lazily in startAnimations, with bar i paired to keyframe set i by child
 * index. Animations start only while the view is VISIBLE and startOnVisible is set. They are ended
 * when the view becomes hidden or is detached.
 */
package com.zentevio.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import common.BarKeyframeList;

/**
 * This view generates bars from a given layout. After generating the bars that layout
 * should have bars that grow and shrink as visualizers.
 */
public class AnimatedBarsView extends LinearLayout {
    // key frame sequences of scaleY, one per bar
    private ArrayList<float[]> barKeyframes = new BarKeyframeList(this);

    private List<ObjectAnimator> animators = new ArrayList<>();
    /**
     * Layout resource that is inflated once per bar. It comes from the first styleable attribute,
     * or a default layout when that attribute is absent.
     */
    private int barLayoutId;
    /**
     * When false, visibility changes never start the animations, although startAnimations can
     * still be called directly.
     */
    private boolean startOnVisible;

    public AnimatedBarsView(Context context) {
        this(context, null, 0);
    }

    public AnimatedBarsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatedBarsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        startOnVisible = true;
        // barKeyframes is already set here because field initialisers run before the constructor
        // body, so inflateBars can read its size.
        readAttributes(context, attrs);
        inflateBars(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, com.zentevio.R.styleable.AnimatedBarsView, 0, 0);

        try {
            // Index 0 is the first attribute declared in the AnimatedBarsView styleable.
            barLayoutId = a.getResourceId(0, 2130903094);
        } finally {
            // The TypedArray is recycled in finally so that it is released even if reading the
            // attribute throws.
            a.recycle();
        }
    }

    private void inflateBars(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < barKeyframes.size(); i++) {
            // With attachToRoot true, each bar is appended to this layout in order, so children 0
            // to n-1 are the bars.
            inflater.inflate(barLayoutId, this, true);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        createAnimators();
        if (shouldAnimate(getVisibility())) {
            startAnimations();
        }
    }

    private boolean hasAnimators() {
        return animators != null && animators.size() > 0;
    }

    private void createAnimators() {
        for (int i = 0; i < barKeyframes.size(); i++) {
            final float[] keyframes = barKeyframes.get(i);
            // Each keyframe set must hold at least seven values, which become the scaleY path over
            // 900 ms.
            final ObjectAnimator animator = createBarAnimator(getChildAt(i), 900,
                    keyframes[0], keyframes[1], keyframes[2], keyframes[3], keyframes[4],
                    keyframes[5], keyframes[6]);
            animators.add(animator);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The visibility passed in belongs to changedView, which may be an ancestor, while
        // startAnimations also checks this view's own visibility.
        if (shouldAnimate(visibility)) {
            startAnimations();
        } else {
            stopAnimations();
        }
    }

    private boolean shouldAnimate(int visibility) {
        return startOnVisible && visibility == View.VISIBLE;
    }

    public void startAnimations() {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        if (!hasAnimators()) {
            // A view built in code never gets onFinishInflate, so its animators are first created
            // here.
            createAnimators();
        }
        for (ObjectAnimator anim : animators) {
            anim.start();
        }
    }

    public void stopAnimations() {
        if (!hasAnimators()) {
            return;
        }
        for (ObjectAnimator anim : animators) {
            // end() stops each loop and sets each bar to its final keyframe value, instead of
            // leaving it mid-animation.
            anim.end();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Attaching again calls onVisibilityChanged, which starts them again.
        stopAnimations();
        super.onDetachedFromWindow();
    }

    private ObjectAnimator createBarAnimator(View barView, long duration, float ... values) {
        final ObjectAnimator animator = ObjectAnimator.ofFloat(barView, "scaleY", values);
        animator.setDuration(duration);
        // With INFINITE repeats the animator never finishes by itself; only stopAnimations or
        // detach ends it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    public void setShouldStartAnimationOnVisible(boolean shouldStart) {
        // This flag is read only on the next visibility check, so animations that are already
        // running keep going.
        startOnVisible = shouldStart;
    }

}

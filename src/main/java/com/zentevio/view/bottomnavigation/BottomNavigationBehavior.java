/*
 * A coordinator-layout behavior that slides its child, a bottom navigation bar, off screen when
 * content scrolls down and back when it scrolls up. It also anchors any snackbar above the child.
 * Nested vertical scrolls start the tracking, but never on tablets. onNestedScroll picks hide or
 * show from the scroll direction and the current state. Both call animateTranslation after
 * cancelling any animation still running. The animator field is cleared when an animation ends.
 */
package com.zentevio.view.bottomnavigation;

import interpolators.HideInterpolator;
import interpolators.ShowInterpolator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.snackbar.Snackbar;
import com.zentevio.util.DeviceUtils;

import com.zentevio.util.Logger;

public class BottomNavigationBehavior<V extends View> extends CoordinatorLayout.Behavior {


    /**
     * 1 means hidden and 2 means shown. The bar starts shown.
     */
    private int scrollState = 2;
    private Interpolator showInterpolator = new ShowInterpolator();
    private Interpolator hideInterpolator = new HideInterpolator();
    private ViewPropertyAnimator currentAnimator;
    /**
     * Read once at construction. On tablets, nested scrolls are never tracked, so the bar stays
     * put.
     */
    private boolean isTablet;

    public BottomNavigationBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        isTablet = DeviceUtils.isTablet(context);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        return !isTablet && nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout,
                               View child,
                               View target,
                               int dxConsumed,
                               int dyConsumed,
                               int dxUnconsumed,
                               int dyUnconsumed,
                               int type) {
        // The state check stops a new animation from starting on every scroll event in the same
        // direction. Positive dyConsumed, content moving up, hides the bar, and negative shows it.
        if (scrollState != 1 && dyConsumed > 0) {
            hide(child);
        } else if (scrollState != 2 && dyConsumed < 0) {
            show(child);
        }
    }

    private void hide(View child) {
        // A running show animation is cancelled first, so the two translations don't fight over
        // the view.
        if (currentAnimator != null) {
            currentAnimator.cancel();
            child.clearAnimation();
        }
        scrollState = 1;
        // Moving down by the full measured height puts the bar just below its laid-out position.
        // The hide lasts 175 ms, and the show below lasts 225 ms.
        animateTranslation(child, child.getMeasuredHeight(),
                           175,
                           hideInterpolator);
    }

    private void show(View child) {
        if (currentAnimator != null) {
            currentAnimator.cancel();
            child.clearAnimation();
        }
        scrollState = 2;
        animateTranslation(child, 0,
                           225,
                           showInterpolator);

    }

    private void animateTranslation(View child,
                                    int translationY,
                                    long duration,
                                    TimeInterpolator interpolator) {
        currentAnimator = child.animate()
                .translationY(translationY)
                .setInterpolator(interpolator)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Clearing the field at the end means the next hide or show cancels only
                        // an animation that is still in progress.
                        BottomNavigationBehavior.this.currentAnimator = null;
                    }
                });
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // This is used as a hook: each snackbar met here is anchored to the child. The dependency
        // result itself is left to the superclass.
        if (dependency instanceof Snackbar.SnackbarLayout) {
            attachSnackbar(child, (Snackbar.SnackbarLayout) dependency);
        }
        return super.layoutDependsOn(parent, child, dependency);
    }

    private void attachSnackbar(View child, Snackbar.SnackbarLayout snackbarLayout) {
        if (snackbarLayout.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            // Anchoring needs a view id, so a child without one is only logged and the snackbar is
            // left alone.
            if (child.getId() == View.NO_ID) {
                Logger.warn("BottomNavBehavior", "Child id not set. Snackbar can't be updated properly.");
                return;
            }
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) snackbarLayout.getLayoutParams();
            // With the anchor and gravity set to TOP, the snackbar appears above the navigation
            // bar instead of covering it.
            layoutParams.setAnchorId(child.getId());
            layoutParams.anchorGravity = Gravity.TOP;
            layoutParams.gravity = Gravity.TOP;
        }
    }
}

/*
 * A pager on BasePager whose pages come from createItems, which is empty here so that subclasses
 * can fill it, and whose page turns can be driven from code. goForward and goBack scroll the inner
 * ViewPager by one full width. They do it with a fake drag animated over 350 ms, so the turn moves
 * like a user swipe and reaches the page-change listeners added through this class.
 */
package com.zentevio.view.pager.whatsnew;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zentevio.R;
import com.zentevio.view.pager.BasePager;

import java.util.ArrayList;
import java.util.List;

public class WhatsNewPager extends BasePager {

    /** The pager's content: the layout it inflated. */
    protected View contentView;

    public WhatsNewPager(Context context) {
        this(context, null);
    }

    public WhatsNewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WhatsNewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the first child, so this relies on BasePager's constructor having already added
        // the inflated layout.
        contentView = getChildAt(0);
    }

    @Override
    protected int getLayout(){
        return R.layout.indicator_pager;
    }

    @Override
    protected PagerAdapter createAdapter() {
        // Raw List: the adapter receives whatever createItems returns.
        final List pages = createItems(getContext());
        return new WhatsNewPagerAdapter(getContext(), pages);
    }

    protected List createItems(final Context context) {
        // An empty list with room for one entry.
        return new ArrayList<>(1);
    }

    public void goForward() {
        AnimatorUtil.animate(AnimatorUtil.Direction.FORWARD, viewPager);
    }

    public void goBack() {
        AnimatorUtil.animate(AnimatorUtil.Direction.BACK, viewPager);
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    public void removePageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        viewPager.removeOnPageChangeListener(pageChangeListener);
    }

    private static abstract class AnimatorUtil {

        public enum Direction {FORWARD, BACK}

        /**
         * Does nothing if a fake drag is already running or if beginFakeDrag refuses, which
         * ViewPager does while the user is dragging. In that case the animator built before the
         * check is dropped without starting.
         */
        public static void animate(Direction direction, final ViewPager pager) {
            if (pager.isFakeDragging()){
                return;
            }
            final ValueAnimator valueAnimator = createAnimator(direction, pager);
            if (!pager.beginFakeDrag()) {
                return;
            }
            valueAnimator.start();
        }

        public static ValueAnimator createAnimator(final Direction direction, final ViewPager pager) {
            // Runs from 0 to the pager's width, which is one page of scroll.
            ValueAnimator va = ValueAnimator.ofInt(0, pager.getWidth());
            va.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Ending the fake drag on both end and cancel lets the pager settle on a page
                    // and accept a later fake drag.
                    pager.endFakeDrag();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    pager.endFakeDrag();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            va.setInterpolator(new AccelerateDecelerateInterpolator());
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                // Each call builds a new listener, so this state belongs to one animator. It turns
                // the animator's running total into per-frame steps.
                private int lastValue = 0;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Example: the values 0, 120 and 300 give drags of 120 and then 180, which add
                    // up to the full width by the end.
                    final int theValue = (int) animation.getAnimatedValue();
                    final int dragPixels = theValue - lastValue;
                    lastValue = theValue;
                    if (direction == Direction.FORWARD) {
                        // A negative drag moves the content left, toward the next page.
                        pager.fakeDragBy(-dragPixels);
                    }
                    else if (direction == Direction.BACK) {
                        pager.fakeDragBy(dragPixels);
                    }
                }
            });

            va.setDuration(350);
            return va;
        }
    }
}

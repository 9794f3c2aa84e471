package com.zentevio.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * {@link FrameLayout} implementation which notify when the view is measured.
 * <p>
 * This could be used to define the action when the view is measured but the
 * size is not known at view inflating.
 * 
 */
public class OnMeasureFrameLayout extends FrameLayout {
    private boolean measured = false;
    private int measuredWidth;
    private int measuredHeight;
    private Runnable pendingRunnable;

    public OnMeasureFrameLayout(final Context context) {
        super(context);
    }

    public OnMeasureFrameLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public OnMeasureFrameLayout(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public synchronized void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pendingRunnable != null) {
            // Uses the sizes from the parent's specs, not the measured dimensions.
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
            // If both sizes are 0, the runnable stays pending until a later measure pass gives a
            // non-zero size.
            if (measuredWidth != 0 || measuredHeight != 0) {
                // Run on the next loop
                new Handler().post(pendingRunnable);
                pendingRunnable = null;
            }
        }
        // Set even when both sizes were 0, so a later setRunOnFirstMeasured posts immediately.
        measured = true;
    }

    /**
     * Set a runnable to be called on the first time the view is measured.
     * 
     * @param runnable
     *            the runnable to run when the view is first measured, if the
     *            view has been already measured, it will be posted right away.
     */
    public void setRunOnFirstMeasured(final Runnable runnable) {
        // Handler() binds to the calling thread's Looper, so call this on a Looper thread. Only
        // one runnable waits; a second call before measuring replaces the first.
        if (measured) {
            new Handler().post(runnable);
        } else {
            pendingRunnable = runnable;
        }
    }

}

/*
 * Turns the platform seek bar into a vertical one by swapping width and height in measuring and
 * sizing, and rotating the canvas when drawing. Touches are handled here, not by the superclass. Y
 * position maps to progress with the top as the maximum, and the stored change listener is called
 * directly on start, move and stop.
 */
package com.zentevio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class VerticalSeekBar extends AppCompatSeekBar
{
    /**
     * Static, so the count is shared by every instance. The parent may intercept touches again
     * only when all active touches have ended.
     */
    private static int activeTouches = 0;

    /**
     * Kept here and not passed to the superclass, so only onTouchEvent sends progress callbacks.
     */
    private OnSeekBarChangeListener progressListener;

    public VerticalSeekBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas c)
    {
        // Rotating by -90 degrees and shifting by the height draws the horizontal bar as a
        // vertical one.
        c.rotate(-90);
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Specs go in swapped and the result is swapped back, so the bar is measured as horizontal
        // but laid out as vertical.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int progress = 0;
        if (!isEnabled()) {
            // A disabled bar does not consume touches.
            return false;
        }

        event.getAction();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (++activeTouches == 1) {
                    // This stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                progressListener.onStartTrackingTouch(this);
                // falls through to update the progress for the touch position
            case MotionEvent.ACTION_MOVE:
                // Y maps inversely to progress. For max 100 and height 200, y 50 gives 100 - 25 =
                // 75, and y 0 gives 100. The value sent to the listener is then clamped to 0..max.
                progress = this.getMax() - (int) (this.getMax() * event.getY() / this.getHeight());
                if (progress < 0) {
                    progress = 0;
                }
                if (progress > this.getMax()) {
                    progress = this.getMax();
                }

                this.setProgress(this.getMax() - (int) (this.getMax() * event.getY() / this.getHeight()));

                progressListener.onProgressChanged(this, progress, true);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (--activeTouches == 0) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                progressListener.onStopTrackingTouch(this);
                break;

        }
        return true;
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener progressListener)
    {
        this.progressListener = progressListener;
    }

    @Override
    public void setProgress(int progress)
    {
        super.setProgress(progress);
        // onSizeChanged runs again with the current size after each progress change, and it passes
        // the swapped height and width up to the superclass.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

}

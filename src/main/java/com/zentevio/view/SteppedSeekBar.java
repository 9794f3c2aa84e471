/*
 * Draws a horizontal track with one dot and one text label per step value, plus a larger thumb
 * circle that the user drags and that settles on the nearest step when released. onMeasure lays
 * out trackRect and labelBounds. onDraw then draws track, dots, thumb and labels, and drawDots
 * fills stepCenterPositions, which the thumb, the labels, touch handling and getClosestStepIndex
 * all read. pendingIndex holds a selection made in code until the next draw turns it into
 * thumbPosition. Index changes during a drag and on release are passed to selectedIndexSubject.a.
 */
package com.zentevio.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.prirara.torraria.R;
import com.zentevio.util.view.ViewUtils;

import rx.e_2;

public class SteppedSeekBar extends View {

    private static final int dotRadius = ViewUtils.dpToPx(4);
    private static final int thumbRadius = ViewUtils.dpToPx(8);
    private Rect trackRect = new Rect();
    /**
     * Pixel x of each step's dot centre, written by drawDots on every draw. It stays all zeros
     * from setStepValues until the first draw.
     */
    private int[] stepCenterPositions;
    private Paint dotPaint = new Paint();
    private Paint linePaint = new Paint();
    private int centerY;
    private Rect labelBounds = new Rect();
    private TextPaint textPaint = new TextPaint();
    private final Rect textBounds = new Rect();

    private float touchStartX;

    /**
     * Index requested through setSelectedIndex that has not been drawn yet; -1 means none.
     * drawDots highlights it, and drawThumb moves the thumb to it and resets it to -1.
     */
    private int pendingIndex = -1;
    /**
     * Pixel x of the thumb centre; -1 means unset, and drawThumb then places the thumb on the
     * first step.
     */
    private int thumbPosition = -1;

    private String[] stepValues;

    private ValueAnimator animator;

    private int smallTextSize;
    private int largeTextSize;

    private int inactiveColor;
    private int activeColor;
    private int inactiveTextColor;

    private rx.g.b_2<Integer> selectedIndexSubject = rx.g.b_2.j();

    public SteppedSeekBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(final Context context, final AttributeSet attrs) {
        inactiveColor = resolveColor(R.color.grey_3);
        activeColor = resolveColor(R.color.accent);
        linePaint.setColor(resolveColor(R.color.grey_3));
        linePaint.setStrokeWidth(ViewUtils.dpToPx(1));
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        smallTextSize = ViewUtils.floatDpToPx(13.0F);
        largeTextSize = ViewUtils.floatDpToPx(15.0F);
        inactiveTextColor = resolveColor(R.color.grey_3);
        // Default steps, so stepValues and stepCenterPositions are non-null before any measure or
        // draw.
        setStepValues("20%", "40%", "60%", "80%");
    }

    public void setStepValues(String... values) {
        // Two steps is the minimum because drawDots divides by length - 1 and getAnimationDuration
        // reads stepCenterPositions[1].
        if (values.length < 2) {
            throw new IllegalArgumentException("Must set at least two values.");
        }
        stepValues = values;
        stepCenterPositions = new int[stepValues.length];
        // Old pixel positions no longer match the new steps, so the next draw puts the thumb back
        // on the first step.
        thumbPosition = -1;
        invalidate();
    }

    /**
     * Computed from the thumb's pixel position, so it follows a drag in progress, but it does not
     * reflect a setSelectedIndex value until that value has been drawn. Before the first draw
     * every step centre is 0, so it returns 0.
     */
    public int getSelectedIndex() {
        return getClosestStepIndex();
    }

    public void setSelectedIndex(final int selectedIndex) {
        // The index is passed to a_2.a together with 0 and the last index. The thumb moves only on
        // the next onDraw.
        pendingIndex = androidx.core.c.a_2.a(selectedIndex, 0, stepValues.length - 1);
        invalidate();
    }

    public String[] getStepValues() {
        return stepValues;
    }

    public e_2<Integer> getSelectedIndexChangedObservable() {
        return selectedIndexSubject.f();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed on each draw from trackRect, which onMeasure sets.
        centerY = (trackRect.top + trackRect.bottom) / 2;
        // drawDots must run before drawThumb and drawLabels because it fills the
        // stepCenterPositions they read.
        drawTrack(canvas);
        drawDots(canvas);
        drawThumb(canvas);
        drawLabels(canvas);
    }

    private void drawDots(final Canvas canvas) {
        final int dots = stepValues.length;
        // Spaces the dots across the track. For example, with left 0, right 200, dotRadius 8 and
        // four dots: (200 - 8 - 0 - 32) / 3 = 53 in integer division. Each step then adds 53 + 8 =
        // 61, which gives centres at 8, 69, 130 and 191.
        int dotOffset = (trackRect.right - dotRadius - trackRect.left - dots * dotRadius) / (dots - 1);
        int dotX = trackRect.left + dotRadius;
        // Uses the pending index if there is one, so the highlight matches where drawThumb is
        // about to put the thumb. Otherwise it uses the step nearest the thumb.
        final int selectedIndex = pendingIndex >= 0 ? pendingIndex : getClosestStepIndex();
        for (int i = 0; i < dots; i++) {
            final float radius;
            if (selectedIndex == i) {
                dotPaint.setColor(activeColor);
                // The selected dot is drawn a quarter larger than the others.
                radius = dotRadius * 1.25f;
            } else {
                dotPaint.setColor(inactiveColor);
                radius = dotRadius;
            }
            canvas.drawCircle(dotX, centerY, radius, dotPaint);
            stepCenterPositions[i] = dotX;
            dotX += (dotOffset + dotRadius);
        }
    }

    private void drawTrack(final Canvas canvas) {
        int lineStart = trackRect.left + dotRadius;
        int lineEnd = trackRect.right - dotRadius;
        canvas.drawLine(lineStart, centerY, lineEnd, centerY, linePaint);
    }

    private void drawThumb(final Canvas canvas) {
        if (pendingIndex >= 0) {
            // A pending index takes priority and is cleared here, so later draws follow
            // thumbPosition, which touch and animation change.
            thumbPosition = stepCenterPositions[pendingIndex];
            pendingIndex = -1;
        } else if (thumbPosition == -1) {
            thumbPosition = stepCenterPositions[0];
        }
        dotPaint.setColor(activeColor);
        canvas.drawCircle(thumbPosition, centerY, thumbRadius, dotPaint);
    }

    private void drawLabels(final Canvas canvas) {
        final int steps = stepValues.length;
        // By this point drawThumb has applied any pending index, so the bold label matches the
        // thumb.
        final int selectedIndex = getClosestStepIndex();
        for (int i = 0; i < steps; i++) {
            final String text = stepValues[i];
            styleLabel(selectedIndex == i);
            // styleLabel runs first because it changes the shared textPaint, and the bounds depend
            // on size and typeface. The text is centred on its dot and centred vertically in
            // labelBounds.
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            canvas.drawText(text,
                    stepCenterPositions[i] - textBounds.width() / 2,
                    labelBounds.top + labelBounds.height() / 2 + textBounds.height() / 2,
                    textPaint);
        }
    }

    private void styleLabel(final boolean selected) {
        textPaint.setTextSize(selected ? largeTextSize : smallTextSize);
        textPaint.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        textPaint.setColor(selected ? activeColor : inactiveTextColor);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec) {
        // Measured at the large size so the bigger, selected label fits.
        final int maxFontHeight = getMaxFontHeight();
        final int padding = (int) (thumbRadius * 1.5f);
        final int labelVerticalSpacing = ViewUtils.dpToPx(20);
        // Height is the vertical padding plus the thumb diameter, the largest font height and 20dp
        // of label spacing.
        final int sizeHeight = getPaddingBottom() + getPaddingTop() + thumbRadius * 2 + maxFontHeight + labelVerticalSpacing;
        setMeasuredDimension(resolveSizeAndState(widthMeasureSpec, widthMeasureSpec, 0),
                resolveSizeAndState(sizeHeight, heightMeasureSpec, 0));
        // The track is inset horizontally by 1.5 thumb radii plus padding, and its height is the
        // thumb diameter.
        trackRect.set(
                padding + getPaddingLeft(),
                getPaddingTop(),
                getMeasuredWidth() - padding - getPaddingRight(),
                getPaddingTop() + thumbRadius * 2
        );
        // Labels occupy a band directly below the track with the same horizontal extent.
        labelBounds.set(
                trackRect.left,
                trackRect.bottom,
                trackRect.right,
                trackRect.bottom + maxFontHeight + labelVerticalSpacing
        );
    }

    private int getMaxFontHeight() {
        // Leaves textPaint at the large size, which styleLabel overwrites before each label.
        textPaint.setTextSize(largeTextSize);
        final Paint.FontMetrics metrics = textPaint.getFontMetrics();
        return (int) (metrics.descent - metrics.ascent);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a settling animation so its updates do not overwrite the new touch
                // position. The thumb then jumps to the touched x.
                cancelAnimation();
                thumbPosition = positionFromX((int) event.getX());
                touchStartX = event.getX();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves only after the finger has gone past the touch slop from the down point, so
                // small jitter neither moves the thumb nor reports an index.
                if (Math.abs(event.getX() - touchStartX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    thumbPosition = positionFromX((int) event.getX());
                    invalidate();
                    selectedIndexSubject.a(getClosestStepIndex());
                }
                break;
            case MotionEvent.ACTION_UP:
                final long touchTime = event.getEventTime() - event.getDownTime();
                final int closestStepIndex = getClosestStepIndex();
                // A press shorter than 200 ms snaps straight to the nearest step. A longer one
                // animates there from the current thumb x. The index is reported in both cases.
                if (touchTime < 200) {
                    //register as a click
                    //set position
                    thumbPosition = stepCenterPositions[closestStepIndex];
                    invalidate();
                } else {
                    //animate closest
                    animateThumb(thumbPosition, stepCenterPositions[closestStepIndex]);
                }
                selectedIndexSubject.a(closestStepIndex);
                break;
        }
        // Returning true keeps this view receiving the move and up events of the gesture.
        return true;
    }

    private int positionFromX(final int x) {
        // The touch x is passed to a_2.a together with the track edges, each moved in by half a
        // thumb radius.
        return androidx.core.c.a_2.a(x, trackRect.left + thumbRadius / 2, trackRect.right - thumbRadius / 2);
    }

    /**
     * Linear scan, and strict less-than keeps the lower index on ties. With centres 8 and 69,
     * thumb 38 gives distances 30 and 31, so the result is 0. Thumb 39 gives 31 and 30, so the
     * result is 1.
     */
    private int getClosestStepIndex() {
        int selectionIndex = 0;
        int smallestDifference = Math.abs(stepCenterPositions[0] - thumbPosition);
        for (int i = 1; i < stepCenterPositions.length; i++) {
            int difference = Math.abs(stepCenterPositions[i] - thumbPosition);
            if (difference < smallestDifference) {
                selectionIndex = i;
                smallestDifference = difference;
            }
        }
        return selectionIndex;
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    private void animateThumb(final int from, final int to) {
        // Each call replaces the animator, and cancelAnimation on the next touch stops the most
        // recent one.
        animator = ValueAnimator.ofInt(from, to);
        // The duration is read before start, while thumbPosition still equals from.
        animator.setDuration(getAnimationDuration());
        animator.setInterpolator(new androidx.d.a.a.a_2());
        animator.addUpdateListener(this::onAnimationUpdate);
        animator.start();
    }

    private void onAnimationUpdate(final ValueAnimator animation) {
        // Each animation frame moves the thumb and redraws.
        thumbPosition = (int) animation.getAnimatedValue();
        invalidate();
    }

    private long getAnimationDuration() {
        final float distance = Math.abs(thumbPosition - stepCenterPositions[getClosestStepIndex()]);
        // The subtraction and the division by 2 are done in int before conversion to float.
        // Centres 61 apart give a stepSize of 30.
        final float stepSize = (stepCenterPositions[1] - stepCenterPositions[0]) / 2;
        // 250 ms per half step of distance. Since the target is the nearest step, the distance is
        // at most about half a step, so with centres 8 and 69 and the thumb at 38, 30 / 30 × 250 =
        // 250 ms.
        return (long) ((distance / stepSize) * 250f);
    }

    private int resolveColor(final int colorId) {
        return androidx.core.content.a_2.c(getContext(), colorId);
    }

}

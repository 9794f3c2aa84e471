/*
 * Custom view that draws the hearing-test dial, centered on a logo. Layers are drawn in order:
 * background, logo bitmap, rings, then the frequency line. Each layer is drawn by a helper that
 * shares one HearingTestGeometry. onSizeChanged recomputes that geometry and rescales the logo, so
 * drawing depends on a size pass having happened. ObjectAnimators drive the logo pulse and
 * frequency-line growth by calling setLogoRadius and setCurrentFrequencyLineSize through their
 * property names. A tap within a small radius of the center reports a logo click.
 */
package com.zentevio.earprint.screens.hearingtest.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.prirara.torraria.R;
import com.zentevio.earprint.screens.hearingtest.HearingTestResult;
import com.zentevio.util.BitmapUtils;
import com.zentevio.util.gesture.TapGestureDetector;

import java.util.List;

public class HearingTestView extends View {

    /**
     * Shared by all three drawers, so one geometry.update in onSizeChanged updates every layer.
     */
    private HearingTestGeometry geometry = new HearingTestGeometry();
    private Paint logoPaint;
    private Bitmap logoBitmap;
    private RectF logoRect;

    private HearingTestRingDrawer ringDrawer;
    private HearingTestBackgroundDrawer backgroundDrawer;
    private FrequencyLineDrawer frequencyLineDrawer;

    private ObjectAnimator frequencyAnimator;
    private ObjectAnimator pulseAnimator;

    /**
     * Defaults to a no-op listener, so taps need no null check.
     */
    private LogoClickListener logoClickListener = LogoClickListener.NONE;
    private TapGestureDetector tapDetector = new TapGestureDetector();

    public HearingTestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HearingTestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        logoRect = new RectF();
        initDrawers(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        geometry.update(this, w, h);
        // The bitmap is made at exactly 2 × logoRadius on each side, matching the rect it is drawn
        // into at base radius.
        logoBitmap = BitmapUtils.getBitmap(getContext(),
                R.drawable.ic_even_earprint_large, 2 * geometry.logoRadius, 2 * geometry.logoRadius);
        setupLogoRect(geometry.logoRadius);
        ringDrawer.update();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        backgroundDrawer.draw(canvas);
        // Drawing into logoRect, not at the bitmap's own size, lets the pulse grow the logo by
        // resizing the rect alone.
        canvas.drawBitmap(logoBitmap, null, logoRect, logoPaint);
        ringDrawer.draw(canvas);
        frequencyLineDrawer.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps the view receiving the rest of each gesture so tapDetector can see
        // it whole. Only a tap on the logo while enabled reaches the listener.
        if (isEnabled() && tapDetector.isTap(event)) {
            if (isTapOnLogo(event)) {
                logoClickListener.onLogoClick();
                return false;
            }
        }
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabled draws everything white. Disabled gives the logo half-transparent white and the
        // rings and background grey.
        @ColorRes final int logoColor = enabled ? R.color.white : R.color.white_transparent_50;
        @ColorRes final int otherColor = enabled ? R.color.white : R.color.grey_3;
        setLogoPaintColor(logoColor);
        ringDrawer.setColor(otherColor);
        backgroundDrawer.setColor(otherColor);
        super.setEnabled(enabled);
    }

    public void setOnLogoClickListener(@NonNull LogoClickListener listener) {
        this.logoClickListener = listener;
    }

    /**
     * Creates the animator once and reuses it. The running check stops a second start from
     * restarting the pulse mid-cycle.
     */
    public void startPulse() {
        if (pulseAnimator == null) {
            pulseAnimator = createPulseAnimator();
        }
        if (!pulseAnimator.isRunning()) {
            pulseAnimator.start();
        }
    }

    public void stopPulse() {
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            // end, unlike cancel, jumps to the final value, so the logo settles back at its base
            // radius.
            pulseAnimator.end();
        }
    }

    /**
     * Cancels any running growth first, so two animators never set the line size at once. When
     * previousOf returns null, the line grows from 0 to firstOf's size; otherwise it grows from
     * the previous result's size to the current one's.
     */
    public void showFrequency(final HearingTestResult result) {
        cancelFrequencyAnimation();
        frequencyLineDrawer.setCurrent(result);
        FrequencyLineMapper from = FrequencyLineMapper.previousOf(result);
        if (from == null) {
            FrequencyLineMapper to = FrequencyLineMapper.firstOf(result);
            animateFrequencyLine(0, to.lineSize);
        } else {
            FrequencyLineMapper to = FrequencyLineMapper.of(result);
            animateFrequencyLine(from.lineSize, to.lineSize);
        }
    }

    public void setResults(List<HearingTestResult> results) {
        frequencyLineDrawer.setResults(results);
        invalidate();
    }

    @SuppressWarnings("unused")
    @Keep
    public void setLogoRadius(final int radius) {
        setupLogoRect(radius);
        invalidate();
    }

    /**
     * Called by the frequency animator through the property name "currentFrequencyLineSize".
     */
    @SuppressWarnings("unused")
    @Keep
    public void setCurrentFrequencyLineSize(final int frequencyLineSize) {
        frequencyLineDrawer.setCurrentLineSize(frequencyLineSize);
        invalidate();
    }

    private void initDrawers(final Context context) {
        ringDrawer = new HearingTestRingDrawer(context, geometry);
        backgroundDrawer = new HearingTestBackgroundDrawer(context, geometry);
        frequencyLineDrawer = new FrequencyLineDrawer(context, geometry);
        logoPaint = createLogoPaint();
        // Until setEnabled is called, the logo uses the same grey as the disabled rings.
        setLogoPaintColor(R.color.grey_3);
    }

    private Paint createLogoPaint() {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        return paint;
    }

    private void animateFrequencyLine(int fromSize, int toSize) {
        frequencyAnimator = ObjectAnimator.ofInt(this, "currentFrequencyLineSize", fromSize, toSize);
        frequencyAnimator.setDuration(200);
        frequencyAnimator.start();
    }

    private boolean isTapOnLogo(final MotionEvent event) {
        final double distanceFromCenter = Math.hypot(geometry.centerX - event.getX(), geometry.centerY - event.getY());
        // The hit area is a circle around the geometry center whose radius is
        // geometry.toPixels(16), independent of the logo radius.
        return geometry.toPixels(16) > distanceFromCenter;
    }

    private ObjectAnimator createPulseAnimator() {
        // Grows the radius by 10 and back over 1 s, repeating without end. For example, a base
        // radius of 40 goes 40 → 50 → 40.
        ObjectAnimator pulse = ObjectAnimator.ofInt(this, "logoRadius",
                geometry.logoRadius, geometry.logoRadius + 10, geometry.logoRadius);
        pulse.setDuration(1000);
        pulse.setRepeatCount(ObjectAnimator.INFINITE);
        pulse.setRepeatMode(ObjectAnimator.RESTART);
        return pulse;
    }

    private void setLogoPaintColor(@ColorRes final int colorRes) {
        logoPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
    }

    private void setupLogoRect(final int radius) {
        // Centers a square of side 2 × radius on the view center. For example, with center (100,
        // 100) and radius 40, the rect runs from 60 to 140.
        logoRect.left = geometry.centerX - radius;
        logoRect.top = geometry.centerY - radius;
        logoRect.right = geometry.centerX + radius;
        logoRect.bottom = geometry.centerY + radius;
    }

    private void cancelFrequencyAnimation() {
        if (frequencyAnimator != null && frequencyAnimator.isRunning()) {
            frequencyAnimator.cancel();
        }
    }
}

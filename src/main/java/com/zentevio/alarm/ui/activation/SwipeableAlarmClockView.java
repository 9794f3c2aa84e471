/*
 * A vertical layout where the user drags a clock view sideways toward a snooze target on the left
 * or a dismiss target on the right. Touches on the clock go through onTouch. A down event records
 * the grab point and stops the hint and shake animations. Each move keeps the clock between the
 * two targets and cross-fades the clock image and the two labels by signed progress. An up or
 * cancel event settles the outcome and animates everything back to the centre. The shake animation
 * follows the ringing flag through setRinging, attach/detach and each release. The listener starts
 * as a no-op, so a release before setListener calls nothing.
 */
package com.zentevio.alarm.ui.activation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.torraria.R;
import com.zentevio.util.view.ViewUtils;

public class SwipeableAlarmClockView extends LinearLayout implements View.OnTouchListener {

    @BindView(R.id.tv_alarm_instructions) TextView instructionsTextView;
    @BindView(R.id.swipe_direction_left) DirectionView swipeDirectionLeft;
    @BindView(R.id.swipe_direction_right) DirectionView swipeDirectionRight;
    @BindView(R.id.tv_alarm_snooze) TextView snoozeTextView;
    @BindView(R.id.alarm_snooze) View snoozeView;
    @BindView(R.id.tv_alarm_dismiss) TextView dismissTextView;
    @BindView(R.id.alarm_dismiss) View dismissView;
    @BindView(R.id.alarm_clock) View clockView;
    @BindView(R.id.alarm_clock_image) ImageView clockImageView;

    /**
     * Three rotations of clockImageView played in sequence, built once in init. The last one
     * repeats forever, so the set only stops when end() is called.
     */
    private Animator rotationAnimator;

    /**
     * Decides whether the shake runs on the next state update. A snooze release clears it, but a
     * dismiss release leaves it as it is.
     */
    private boolean ringing;
    /**
     * x of the down event relative to clockView, used as the reference point for every move event.
     */
    private float touchStartX;
    private Listener listener = Listener.NO_OP;

    public SwipeableAlarmClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_swipeable_alarm_clock, this);
        // Must come after inflate, which attaches the layout's children to this view so their ids
        // can be found.
        ButterKnife.bind(this);
        // Skipped in the layout editor preview, where no touch handling is wanted.
        if (!isInEditMode()) {
            clockView.setOnTouchListener(this);
        }
        // Built after binding because every rotation targets clockImageView, which is null until
        // bind.
        rotationAnimator = createRotationAnimator();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setRinging(boolean ringing) {
        this.ringing = ringing;
        updateRingingState();
    }

    public void setSnoozeVisible(boolean visible) {
        // Disabling snoozeView makes isSnoozed false, so a left release no longer snoozes even if
        // the clock reaches that side.
        snoozeView.setEnabled(visible);
        ViewUtils.setVisible(visible, new View[]{snoozeView, snoozeTextView, swipeDirectionLeft});
        int text = visible ? R.string.alarm_swipe_instructions : R.string.alarm_swipe_instructions_no_snooze;
        instructionsTextView.setText(text);
    }

    private void updateRingingState() {
        // The direction hints restart on every ringing change, including when ringing becomes
        // false.
        startDirectionAnimation();
        if (ringing) {
            rotationAnimator.start();
        } else {
            // end() jumps to the final state and fires onAnimationEnd, which puts the rotation
            // back to 0.
            rotationAnimator.end();
        }
    }

    private void resetSwipe() {
        stopDirectionAnimation();
        rotationAnimator.end();
    }

    private void startDirectionAnimation(){
        swipeDirectionRight.start();
        swipeDirectionLeft.start();
    }

    private void stopDirectionAnimation(){
        swipeDirectionLeft.stop();
        swipeDirectionRight.stop();
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after super.onLayout because the targets' positions and widths are only known then;
        // each label is centred under its target.
        alignCenter(dismissView, dismissTextView);
        alignCenter(snoozeView, snoozeTextView);
    }

    private void alignCenter(View source, View target) {
        // getWidth()/2 is integer division. For example, x 40 and width 81 give a centre of 80; a
        // target 31 wide then gets x 80 - 15 = 65.
        float centerX = source.getX() + source.getWidth() / 2;
        target.setX(centerX - target.getWidth() / 2);
    }

    @Override public boolean onTouch(View v, MotionEvent event) {
        // Returning true for these four actions keeps clockView receiving the rest of the gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onSwipeStart(v, event);
                return true;
            case MotionEvent.ACTION_UP:
                onSwipeRelease(v);
                return true;
            case MotionEvent.ACTION_MOVE:
                onSwipeMove(v, event);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel resets the same way as a release but never checks the targets, so no
                // listener callback fires.
                updateRingingState();
                animateClockReturn();
                fadeTo(snoozeTextView, 0f);
                fadeTo(dismissTextView, 0f);
                fadeTo(clockImageView, 1f);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void onSwipeStart(View v, MotionEvent event) {
        touchStartX = event.getX();
        // Stops the hint arrows and ends the shake, which resets the clock image's rotation to 0
        // while it is being dragged.
        v.clearAnimation();
        resetSwipe();
    }

    private void onSwipeRelease(View v) {
        // Dismiss is tested first, so if both conditions hold, dismiss wins. It needs the clock's
        // right edge to pass dismissView's right edge.
        if (isDismissed(v)) {
            listener.onDismiss();
        } else if (isSnoozed(v)) {
            // ringing is cleared before updateRingingState so the shake ends after a snooze.
            ringing = false;
            listener.onSnooze();
        }
        // Runs for every release, including one where neither target was reached.
        updateRingingState();
        animateClockReturn();
        fadeTo(snoozeTextView, 0f);
        fadeTo(dismissTextView, 0f);
        fadeTo(clockImageView, 1f);
    }

    private boolean isDismissed(View v) {
        return v.getX() + v.getWidth() > dismissView.getX() + dismissView.getWidth();
    }

    private boolean isSnoozed(View v) {
        // Snoozes only when the clock's left edge is left of snoozeView's left edge.
        return snoozeView.isEnabled() && v.getX() < snoozeView.getX();
    }

    private void onSwipeMove(View v, MotionEvent event) {
        // event x is relative to v, which moves with each event, so delta is the finger's shift
        // since the last move. For example, grabbed at 30 and now at 42, delta is 12; v moves 12
        // right and the grab point is back at 30.
        float delta = event.getX() - touchStartX;
        float x = v.getX() + delta;
        // Clamps x so the clock's centre never passes a target's centre.
        if (x < getLeftClockBoundary()) {
            x = getLeftClockBoundary();
        }
        if (x > getRightClockBoundary()) {
            x = getRightClockBoundary();
        }
        v.setX(x);
        clockImageView.setAlpha(getClockAlpha());
        dismissTextView.setAlpha(getDismissTextAlpha());
        snoozeTextView.setAlpha(getSnoozeTextAlpha());
    }

    private float getRightClockBoundary() {
        return getBoundaryForView(dismissView);
    }

    private float getLeftClockBoundary() {
        // With snooze hidden, the left limit is the rest position, so the clock cannot move left
        // of centre.
        return snoozeView.getVisibility() == VISIBLE ?
                getBoundaryForView(snoozeView) :
                getClockResetX();
    }

    /**
     * Used for both targets despite the parameter name. Returns the x that puts clockView's centre
     * on the view's centre: x 200, width 100 and a clock 60 wide give 200 + 50 - 30 = 220.
     */
    private float getBoundaryForView(View dismissView) {
        return dismissView.getX() + dismissView.getWidth() / 2f - clockView.getWidth() / 2f;
    }

    private float getClockAlpha() {
        // Fades out 1.5 times as fast as the labels fade in. Progress 0.4 gives 1 - 0.6 = 0.4, and
        // the clock is fully gone from about 0.67 either way.
        float v = 1f - Math.abs(getTextAlpha()) * 1.5f;
        return v < 0 ? 0 : v;
    }

    private float getDismissTextAlpha() {
        float alpha = getTextAlpha();
        return alpha > 0 ? alpha : 0f;
    }

    private float getSnoozeTextAlpha() {
        float alpha = getTextAlpha();
        return alpha < 0 ? Math.abs(alpha) : 0f;
    }

    // Signed swipe progress: positive towards dismiss, negative towards snooze.
    private float getTextAlpha() {
        // The divisor is the distance from snoozeView's left edge to the rest x, so both
        // directions share one scale. With rest 100 and snooze x 20 the divisor is 80, and a clock
        // at 140 gives 0.5.
        return (clockView.getX() - getClockResetX()) / (getClockResetX() - snoozeView.getX());
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            // Restores the listener that onDetachedFromWindow removes.
            clockView.setOnTouchListener(this);
        }
        // The isStarted check keeps a running shake from restarting on re-attach.
        if (ringing && !rotationAnimator.isStarted()) {
            rotationAnimator.start();
        }
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clockView.setOnTouchListener(null);
        rotationAnimator.end();
    }

    private void fadeTo(View v, float alpha) {
        // The ViewPropertyAnimator starts by itself on the next frame without an explicit start()
        // call.
        v.animate().alpha(alpha).setInterpolator(new DecelerateInterpolator()).setDuration(250);
    }

    private Animator createRotationAnimator() {
        // The shake is 0→20 degrees over 300 ms, then a 100 ms pause, then 20→-20 over 300 ms,
        // then -20→20→-20 every 650 ms forever.
        ObjectAnimator rotClockwise = ObjectAnimator.ofFloat(clockImageView, "rotation", 0, 20);
        rotClockwise.setInterpolator(new DecelerateInterpolator());
        rotClockwise.setDuration(300);

        ObjectAnimator rotBackwards = ObjectAnimator.ofFloat(clockImageView, "rotation", 20, -20);
        rotBackwards.setStartDelay(100);
        rotBackwards.setInterpolator(new AccelerateDecelerateInterpolator());
        rotBackwards.setDuration(300);

        ObjectAnimator rotForward = ObjectAnimator.ofFloat(clockImageView, "rotation", -20, 20, -20);
        rotForward.setRepeatCount(ObjectAnimator.INFINITE);
        rotForward.setInterpolator(new LinearInterpolator());
        rotForward.setDuration(650);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(rotClockwise, rotBackwards, rotForward);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                // Leaves the clock upright when the shake is ended mid-swing.
                clockImageView.setRotation(0);
            }
        });
        return animatorSet;
    }

    private void animateClockReturn() {
        // y is set to its current value, so only the horizontal position animates.
        clockView.animate()
                .x(getClockResetX())
                .y(clockView.getY())
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(250);
    }

    private float getClockResetX() {
        // The left x that centres clockView in this layout; a width of 400 with a clock 60 wide
        // gives 170.
        return getCenterX() - clockView.getWidth() / 2f;
    }

    private float getCenterX() {
        return getWidth() / 2.0f;
    }

    /**
     * onSwipeRelease calls one of these when a release lands on a target; dismiss is checked
     * before snooze.
     */
    public interface Listener {
        void onSnooze();

        void onDismiss();

        Listener NO_OP = new Listener() {
            @Override public void onSnooze() { /* empty */ }

            @Override public void onDismiss() { /* empty */ }
        };
    }
}

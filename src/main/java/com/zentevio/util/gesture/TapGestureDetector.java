package com.zentevio.util.gesture;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

/** Tells a tap from other touches: a touch lifted soon after it went down, near where it did. */
public class TapGestureDetector {

    private static final float SLOP_PX = 24f;

    private float downX;
    private float downY;
    private long downTime = -1;

    /** Feed each touch event; true for the ACTION_UP that ends a tap. */
    public boolean isTap(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTime = event.getEventTime();
                return false;
            case MotionEvent.ACTION_UP:
                boolean tap = downTime >= 0
                        && event.getEventTime() - downTime <= ViewConfiguration.getLongPressTimeout()
                        && Math.abs(event.getX() - downX) <= SLOP_PX
                        && Math.abs(event.getY() - downY) <= SLOP_PX;
                downTime = -1;
                return tap;
            case MotionEvent.ACTION_CANCEL:
                downTime = -1;
                return false;
            default:
                return false;
        }
    }
}

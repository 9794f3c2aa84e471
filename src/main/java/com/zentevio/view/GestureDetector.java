/*
 * Turns touches on one view into swipe and tap gestures, dragging the view horizontally while the
 * finger moves. The constructor registers this object as the view's touch listener, and onTouch
 * routes DOWN, MOVE and UP events to onDown, onMove and onUp. onDown stores the start point,
 * onMove sets the shared swiped flag once the finger passes a small threshold, and onUp uses that
 * flag and the view's translation to choose TAP, LEFT_TO_RIGHT or RIGHT_TO_LEFT. The listener is
 * never null, and the animator returns the view to its resting place when no swipe is reported.
 */
package com.zentevio.view;

import android.view.MotionEvent;
import android.view.View;

import com.zentevio.player.ui.SwipeAnimator;

public class GestureDetector implements View.OnTouchListener {
    private SwipeAnimator swipeAnimator;
    private float startX;
    private float startY;
    private View view;
    private GestureListener listener;
    private boolean swiped;
    
    public GestureDetector(View view, SwipeAnimator swipeAnimator, GestureListener listener) {
        this.view = view;
        this.swipeAnimator = swipeAnimator;

        view.setOnTouchListener(this);
        // A null listener is replaced by the no-op NONE, so onUp can call it without null checks.
        if (listener == null) {
            this.listener = GestureListener.NONE;
        } else {
            this.listener = listener;
        }
    }

    private boolean onMove(MotionEvent event) {
        float deltaX = event.getX() - startX;
        // Movement of 15 px or less leaves the view still, so small jitter during a tap is not a
        // drag. Once swiped is set, every later move translates the view, even if it comes back
        // inside the threshold.
        if (swiped || Math.abs(deltaX) > 15) {
            view.setTranslationX(view.getTranslationX() + deltaX);
            swiped = true;
        }
        return true;
    }

    private boolean onUp(View v, MotionEvent event) {
        float viewX = v.getTranslationX();
        // With no drag the gesture is reported as TAP. The code still goes on, so the return
        // animation also runs for a tap.
        if (!swiped) {
            listener.onGesture(view, Gesture.TAP);
        }
        swiped = false;
        float endY = event.getY();
        // The direction comes from how far the view was dragged, not from the finger's X. For
        // example, translation 150 gives xDiff -150: horizontal wins if vertical travel is under
        // 150, passes the 100 px limit, and reports LEFT_TO_RIGHT.
        float xDiff = -viewX;
        float yDiff = startY - endY;

        if (Math.abs(xDiff) > Math.abs(yDiff)) {
            if (Math.abs(xDiff) > 100) {
                if (xDiff < 0) {
                    listener.onGesture(view, Gesture.LEFT_TO_RIGHT);
                    return true;
                } else if (xDiff > 0) {
                    listener.onGesture(view, Gesture.RIGHT_TO_LEFT);
                    return true;
                }
            }
            // A horizontal drag of 100 px or less does not count as a swipe. The view animates
            // back, and false is returned.
            swipeAnimator.animateReturnFromSwipedState();
            return false;
        }

        // Mostly vertical movement also snaps the view back, but the event is still consumed.
        swipeAnimator.animateReturnFromSwipedState();
        return true;
    }

    private boolean onDown(MotionEvent event) {
        startX = event.getX();
        startY = event.getY();
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return onDown(event);

            case MotionEvent.ACTION_UP:
                return onUp(v, event);

            case MotionEvent.ACTION_MOVE:
                return onMove(event);
        }

        // Other actions, such as CANCEL, are not consumed and leave swiped as it was.
        return false;
    }

    public enum Gesture {
        RIGHT_TO_LEFT, LEFT_TO_RIGHT, TAP
    }

    public interface GestureListener {

        /**
         * A listener that ignores every gesture, used as the default.
         */
        GestureListener NONE = new GestureListener() {
            @Override
            public void onGesture(View v, Gesture gesture) {
            }
        };

        void onGesture(View v, Gesture gesture);
    }
}

package com.zentevio.view.cardStack;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zentevio.content.Track;
import com.zentevio.ibex.view.RhapsodyImageView;

/**
 * One card of the card stack: a track's cover that the user drags sideways. While it is dragged
 * the callback hears how far and which way; let go past a third of its width it flies off that
 * side and is dismissed, else it springs back and the stack is restored. swipeLeft and
 * swipeRight do the same from a button ("trigger" tells the callback which it was).
 */
public class SwipeableCardView extends FrameLayout {

    /** What the stack hears from its top card. */
    public interface Callback {
        void dismissLeft(boolean trigger, SwipeableCardView cardView);

        void dismissRight(boolean trigger, SwipeableCardView cardView);

        void onMove(float dragLengthPx, MoveDirection direction, boolean trigger);

        void onRestore();
    }

    private static final long ANIMATION_MS = 250;

    private final RhapsodyImageView imageView;
    private Callback callback;
    private Track track;
    private float downX;
    private float startX;

    public SwipeableCardView(Context context) {
        super(context);
        imageView = new RhapsodyImageView(context, null);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTopMargin(int topMarginPx) {
        setPadding(getPaddingLeft(), topMarginPx, getPaddingRight(), getPaddingBottom());
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setTrack(Track track) {
        this.track = track;
        imageView.loadImage(track);
    }

    public Track getTrack() {
        return track;
    }

    public void swipeLeft(boolean trigger) {
        flyOff(MoveDirection.LEFT, trigger);
    }

    public void swipeRight(boolean trigger) {
        flyOff(MoveDirection.RIGHT, trigger);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                startX = getX();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downX;
                setX(startX + dx);
                if (callback != null) {
                    callback.onMove(Math.abs(dx), dx < 0 ? MoveDirection.LEFT : MoveDirection.RIGHT, false);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                float dx = event.getRawX() - downX;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 3f) {
                    flyOff(dx < 0 ? MoveDirection.LEFT : MoveDirection.RIGHT, false);
                } else {
                    animate().x(startX).setDuration(ANIMATION_MS).setListener(null).setUpdateListener(null);
                    if (callback != null) {
                        callback.onRestore();
                    }
                }
                return true;
            }
            default:
                return super.onTouchEvent(event);
        }
    }

    private void flyOff(final MoveDirection direction, final boolean trigger) {
        float width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        float parentWidth = getParent() instanceof FrameLayout ? ((FrameLayout) getParent()).getWidth() : width;
        float targetX = direction == MoveDirection.LEFT ? -width : parentWidth + width;
        final float fromX = startX = getX();
        // The stack follows the card as it flies off, as it does while the card is dragged.
        animate().x(targetX).setDuration(ANIMATION_MS).setUpdateListener(animation -> {
            if (callback != null) {
                callback.onMove(Math.abs(getX() - fromX), direction, trigger);
            }
        }).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animate().setListener(null).setUpdateListener(null);
                if (callback == null) {
                    return;
                }
                if (direction == MoveDirection.LEFT) {
                    callback.dismissLeft(trigger, SwipeableCardView.this);
                } else {
                    callback.dismissRight(trigger, SwipeableCardView.this);
                }
            }
        });
    }
}

/*
 * Shows a list of tracks as a stack of square swipeable cards, with the first track on top and the
 * cards behind it drawn smaller and fainter, peeking above it. setItems turns a track list into
 * child views and reuses the existing cards when the new list only extends or shortens the old
 * one. It waits for the first layout, because card size comes from the measured height. Every card
 * reports drags, dismissals and restores through one shared callback. The layout then moves the
 * back cards toward the front in step with the drag and passes the event on to its listener.
 */
package com.zentevio.view.cardStack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zentevio.R;

import com.zentevio.content.Track;
import com.zentevio.util.view.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class CardStackLayout extends FrameLayout {

    /**
     * The front card's Y and the amount taken off the height to get the card side. All three sizes
     * stay 0 in the editor preview.
     */
    private int topMarginPx;
    /**
     * The drag distance, half the screen width, at which the back cards have fully reached their
     * next slot.
     */
    private int maxDragPx;
    /**
     * How far each back card's visible top sits above the top of the card in front of it.
     */
    private int stackOffsetPx;

    /**
     * A no-op default, so the card callbacks can call the listener without a null check.
     */
    private CardStackListener listener = CardStackListener.EMPTY;

    /**
     * One instance is shared by every card and routes each card's events into this layout's stack
     * handling.
     */
    private final SwipeableCardView.Callback callback = new SwipeableCardView.Callback() {
        @Override
        public void dismissLeft(boolean trigger, SwipeableCardView cardView) {
            removeTopCardLeft(trigger, cardView);
        }

        @Override
        public void dismissRight(boolean trigger, SwipeableCardView cardView) {
            removeTopCardRight(trigger, cardView);
        }

        @Override
        public void onMove(float dragLengthPx, MoveDirection direction, boolean trigger) {
            moveTopCard(dragLengthPx, direction, trigger);
        }

        @Override
        public void onRestore() {
            restoreStack();
        }
    };

    public CardStackLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    /**
     * Position 0 is the front card. On an empty stack nothing happens.
     */
    public void swipeTopCardLeft() {
        final SwipeableCardView cardView = getCardView(0);
        if (cardView == null) {
            return;
        }

        cardView.swipeLeft(true);
    }

    public void setListener(CardStackListener listener) {
        this.listener = listener;
    }

    /** The cards' tracks (the wizard's WizardCardAdapter), the top one first. */
    public interface Adapter {
        List<Track> getTracks();

        /** The top card was swiped away: the adapter lets its track go, and handle runs while it is being handled. */
        void onTopCardDismissed(Runnable handle);
    }

    /** What the wizard hears of its cards: one declined (left) or added (right), one dragged, none left. */
    public interface Listener {
        void onTrackDeclined(boolean byButton);

        void onTrackAdded(boolean byButton);

        void onCardDragged(float progress, SwipeDirection direction);

        void onStackEmpty();
    }

    private Adapter adapter;

    /**
     * Must be set before notifyItemsAdded runs, or before a card is dismissed under the wizard
     * listener, because both call the adapter.
     */
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    /** The adapter holds more tracks from the position on: their cards go under those shown. */
    public void notifyItemsAdded(int position) {
        // The position is not used. The whole list is read again, and setItems takes its append
        // path when the new list starts with the tracks already shown.
        setItems(adapter.getTracks());
    }

    public void swipeLeft() {
        swipeTopCardLeft();
    }

    public void swipeRight() {
        swipeTopCardRight();
    }

    /**
     * Wraps the wizard listener in a CardStackListener and replaces any listener set before it.
     */
    public void setListener(final Listener wizardListener) {
        setListener(new CardStackListener() {
            @Override
            public void onCardDismissedLeft(boolean triggeredByArrowHint, Track track) {
                // The wizard hears of the decline only when the adapter runs the runnable.
                // byButton is the trigger flag that came with the dismissal.
                adapter.onTopCardDismissed(() -> wizardListener.onTrackDeclined(triggeredByArrowHint));
                onCardGone();
            }

            @Override
            public void onCardDismissedRight(boolean triggeredByArrowHint, Track track) {
                adapter.onTopCardDismissed(() -> wizardListener.onTrackAdded(triggeredByArrowHint));
                onCardGone();
            }

            private void onCardGone() {
                // The dismissed card has already been removed when the listener runs, so zero
                // children means the last card just went.
                if (getChildCount() == 0) {
                    wizardListener.onStackEmpty();
                }
            }

            @Override
            public void onCardDragged(float progress, MoveDirection direction, boolean triggeredByArrowHint) {
                // SwipeDirection needs a constant named LEFT and one named RIGHT, because valueOf
                // throws IllegalArgumentException for a name it lacks.
                wizardListener.onCardDragged(progress, SwipeDirection.valueOf(direction.name()));
            }

            @Override
            public void onStackRestored() {
            }
        });
    }

    public void swipeTopCardRight() {
        final SwipeableCardView cardView = getCardView(0);
        if (cardView == null) {
            return;
        }

        cardView.swipeRight(true);
    }

    /**
     * Makes the children match newItems, top track first, and throws IllegalStateException if the
     * resulting cards differ from the list.
     */
    public void setItems(final List<Track> newItems) {
        // Card size comes from the height, so before the first measure the call is retried from
        // the next global layout. The listener unregisters itself after that one run.
        if (getHeight() == 0) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    setItems(newItems);
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            return;
        }

        if (newItems.isEmpty()) {
            removeAllViews();
            verifyItems(newItems);
            return;
        }

        List<Track> oldItems = getItems();

        if (oldItems.isEmpty()) {
            for (int i = 0; i < newItems.size(); i++) {
                addCardView(i, newItems.get(i));
            }
            verifyItems(newItems);
            return;
        }

        if (oldItems.equals(newItems)) {
            return;
        }

        // Example: old [A, B] and new [A, B, C, D] keeps A and B, then adds C at position 2 and D
        // at position 3, beneath them.
        if (oldItems.size() < newItems.size()
                && oldItems.equals(newItems.subList(0, oldItems.size()))) {
            for (int i = oldItems.size(); i < newItems.size(); i++) {
                addCardView(i, newItems.get(i));
            }
            verifyItems(newItems);
            return;
        }

        // Child index 0 is the back card, so removing from index 0 drops the tail. Example: old
        // [A, B, C] and new [A] removes C and B.
        if (oldItems.size() > newItems.size()
                && newItems.equals(oldItems.subList(0, newItems.size()))) {
            removeViews(0, oldItems.size() - newItems.size());
            verifyItems(newItems);
            return;
        }

        // Any other change, such as a new front track, rebuilds every card.
        removeAllViews();
        for (int i = 0; i < newItems.size(); i++) {
            addCardView(i, newItems.get(i));
        }
        verifyItems(newItems);
    }

    /**
     * Each new child goes in at index 0, the back of the drawing order, so adding tracks in list
     * order leaves position 0 on top. Its alpha, scale and Y are taken from its stack position.
     */
    private void addCardView(int index, Track track) {
        SwipeableCardView cardView = new SwipeableCardView(getContext());
        // The cards are square, with a side equal to the height minus the top margin. This throws
        // if the layout has not been measured yet.
        LayoutParams layoutParams = new LayoutParams(getItemSizePx(), getItemSizePx());
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        cardView.setTopMargin(topMarginPx);
        cardView.setCallback(callback);
        addView(cardView, 0, layoutParams); // Add to the bottom of the view stack
        cardView.setAlpha(getAlphaForPosition(index));
        cardView.setY(getYForPosition(index));
        final float cardScale = getScaleForPosition(index);
        cardView.setScaleX(cardScale);
        cardView.setScaleY(cardScale);
        cardView.setTrack(track);
    }

    /**
     * Eases a back card from wherever a drag left it to its resting slot over 250 ms. It does
     * nothing when that position has no card.
     */
    private void animateCardToPosition(int position) {
        View card = getCardView(position);
        if (card == null) {
            return;
        }

        float scale = getScaleForPosition(position);
        int y = getYForPosition(position);
        float alpha = getAlphaForPosition(position);

        // Setup animation
        ViewPropertyAnimator animator = card.animate();
        animator.alpha(alpha)
                        .y(y)
                        .scaleX(scale)
                        .scaleY(scale)
                        .setInterpolator(new DecelerateInterpolator())
                        .setDuration(250);
    }

    private void verifyItems(final List<Track> newItems) {
        if (!getItems().equals(newItems)) {
            throw new IllegalStateException("Data mismatch while creating SwipeableCardViews.");
        }
    }

    private int getItemSizePx() {
        if (getHeight() == 0) {
            throw new IllegalStateException("Item size can't be calculated! View hasn't been measured yet.");
        }
        return getHeight() - topMarginPx;
    }

    @NonNull
    private List<Track> getItems() {
        List<Track> list = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            list.add(getCardView(i).getTrack());
        }
        return list;
    }

    /**
     * Half the size lost by scaling. Cards scale about their centre (the default pivot), so taking
     * this off Y moves the scaled card's visible top up to the unscaled top. Example: height 400
     * and margin 48 give side 352; scale .85 gives 299.2; the cast gives 52 and the half is 26.
     */
    private int computeCenterOffset(final int childPosition) {
        float scaledSize = getItemSizePx() * getScaleForPosition(childPosition);
        return (int) (getItemSizePx() - scaledSize) / 2;
    }

    /**
     * Maps a stack position to a child index, since the last child draws on top. With 4 children,
     * position 0 is index 3 and position 3 is index 0. Returns null past the end.
     */
    private SwipeableCardView getCardView(int position) {
        final int count = getChildCount();
        if (count > position) {
            return (SwipeableCardView) getChildAt(count - position - 1);
        }
        return null;
    }

    /**
     * The alpha is 1 for the front card, .9 and .75 for the next two, and .375 for every card from
     * position 3 back.
     */
    private float getAlphaForPosition(int position) {
        if (position == 0) {
            return 1f;
        }
        if (position == 1) {
            return .9f;
        }
        if (position == 2) {
            return .75f;
        }
        return .375f;
    }

    /**
     * The scale is 1 for the front card, .85 for position 1 and .75 for every card behind that.
     */
    private float getScaleForPosition(int position) {
        if (position == 0) {
            return 1f;
        }
        if (position == 1) {
            return .85f;
        }
        return .75f;
    }

    /**
     * Position 1's visible top is stackOffsetPx above the front card, and position 2's is twice
     * that. From position 2 back, all cards share one Y and one scale. Example with the numbers
     * above and a 30 px offset: position 1 gets 48 − 26 − 30 = −8.
     */
    private int getYForPosition(int position) {
        if (position == 0) {
            return topMarginPx;
        }
        if (position == 1) {
            return topMarginPx - computeCenterOffset(position) - stackOffsetPx;
        }
        return topMarginPx - computeCenterOffset(position) - (stackOffsetPx * 2);
    }

    private void initView() {
        // Back cards can get a Y above the top edge, so children are allowed to draw past this
        // layout's bounds.
        setClipChildren(false);

        // The editor preview skips the resource and screen lookups.
        if (!isInEditMode()) {
            topMarginPx = getResources().getDimensionPixelSize(R.dimen.spacing_24);
            maxDragPx = ViewUtils.getScreenWidthPx(getContext()) / 2;
            stackOffsetPx = ViewUtils.dpToPx(getContext(), 10);
        }
    }

    /**
     * The back cards are moved all the way to their next slot before the front card is removed, so
     * each one then sits exactly at its new position. Cards from position 4 back need no move,
     * since they already share their new position's scale, Y and alpha. The track is read before
     * the view goes.
     */
    private void removeTopCardLeft(boolean trigger, SwipeableCardView topCard) {
        applyProgressToBackCards(1);
        Track track = topCard.getTrack();
        removeView(topCard);
        listener.onCardDismissedLeft(trigger, track);
    }

    private void removeTopCardRight(boolean trigger, SwipeableCardView topCard) {
        applyProgressToBackCards(1);
        Track track = topCard.getTrack();
        removeView(topCard);
        listener.onCardDismissedRight(trigger, track);
    }

    private void applyProgressToBackCards(float progress) {
        applyInterpolatedTransform(1, progress);
        applyInterpolatedTransform(2, progress);
        applyInterpolatedTransform(3, progress);
    }

    private void moveTopCard(float dragLength, MoveDirection direction, boolean trigger) {
        // Example: on a 1080 px wide screen maxDragPx is 540, so a 270 px drag gives progress 0.5,
        // and any drag of 540 px or more gives 1.
        float progress = Math.min(dragLength / maxDragPx, 1);
        applyProgressToBackCards(progress);
        listener.onCardDragged(progress, direction, trigger);
    }

    /**
     * Runs when a drag ends without a dismissal: the back cards ease back to their own slots, and
     * then the listener is told.
     */
    private void restoreStack() {
        animateCardToPosition(1);
        animateCardToPosition(2);
        animateCardToPosition(3);
        listener.onStackRestored();
    }

    /**
     * A linear blend between this position's alpha, scale and Y (at progress 0) and those of the
     * position in front of it (at progress 1). Example: position 1 at progress 0.5 gets alpha .9 +
     * (1 − .9) × 0.5 = .95 and scale .925.
     */
    private void applyInterpolatedTransform(int positionFront, float progress) {
        View cardBack = getCardView(positionFront);
        if (cardBack == null) {
            return;
        }

        float alphaDiff = getAlphaForPosition(positionFront - 1) - getAlphaForPosition(positionFront);
        cardBack.setAlpha(getAlphaForPosition(positionFront) + alphaDiff * progress);

        float scaleDiff = getScaleForPosition(positionFront - 1) - getScaleForPosition(positionFront);
        float newScale = getScaleForPosition(positionFront) + scaleDiff * progress;
        cardBack.setScaleX(newScale);
        cardBack.setScaleY(newScale);

        float yDiff = getYForPosition(positionFront - 1) - getYForPosition(positionFront);
        cardBack.setY(getYForPosition(positionFront) + yDiff * progress);
    }

    /**
     * The stack's own events. triggeredByArrowHint carries the trigger flag that the card passed
     * with the dismissal or move.
     */
    public interface CardStackListener {
        void onCardDismissedLeft(boolean triggeredByArrowHint, Track track);
        void onCardDismissedRight(boolean triggeredByArrowHint, Track track);
        void onCardDragged(float progress, MoveDirection direction, boolean triggeredByArrowHint);
        void onStackRestored();

        /**
         * The shared no-op instance used as the default listener.
         */
        CardStackListener EMPTY = new CardStackListener() {
            @Override public void onCardDismissedLeft(boolean triggeredByArrowHint, Track track) {}
            @Override public void onCardDismissedRight(boolean triggeredByArrowHint, Track track) {}
            @Override public void onCardDragged(float progress, MoveDirection direction, boolean triggeredByArrowHint) {}
            @Override public void onStackRestored() {}
        };
    }
}

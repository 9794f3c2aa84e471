package com.zentevio.edittracklist;

/**
 * What the drag and swipe gestures of an editable track list do to its tracks.
 */
public interface TrackItemActions {

    void onItemMoved(int fromPosition, int toPosition);

    void onItemRemoved(int position);
}

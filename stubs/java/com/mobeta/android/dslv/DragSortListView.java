/*
 * Stand-in for drag-sort-listview's DragSortListView (com.mobeta.android.dslv), which no registry here
 * serves: a ListView that hands its rows' moves and removals to the listeners its user sets. A long press
 * on a row picks it up; lifting the finger over another row drops it there (DropListener.drop); while
 * the row is held near the top or bottom edge the list scrolls at the DragScrollProfile's speed.
 * removeItem(which) hands a row to the RemoveListener, moveItem(from, to) to the DropListener.
 */
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    /** Pixels a millisecond to scroll; w (0 to 1): how deep in the edge zone the row is held, t: ms since the last move. */
    public interface DragScrollProfile {
        float getSpeed(float w, long t);
    }

    private DropListener dropListener;
    private RemoveListener removeListener;
    private DragScrollProfile dragScrollProfile;
    private int dragFrom = INVALID_POSITION;
    private long lastMove;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener((parent, view, position, id) -> {
            dragFrom = position - getHeaderViewsCount();
            lastMove = 0;
            return true;
        });
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    public void setDragScrollProfile(DragScrollProfile profile) {
        dragScrollProfile = profile;
    }

    public void moveItem(int from, int to) {
        if (dropListener != null) {
            dropListener.drop(from, to);
        }
    }

    public void removeItem(int which) {
        if (removeListener != null) {
            removeListener.remove(which);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragFrom == INVALID_POSITION) {
            return super.onTouchEvent(event);
        }
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int edge = getHeight() / 6;
                long elapsed = lastMove == 0 ? 0 : event.getEventTime() - lastMove;
                lastMove = event.getEventTime();
                if (dragScrollProfile != null && edge > 0 && (y < edge || y > getHeight() - edge)) {
                    float w = (y < edge ? edge - y : y - (getHeight() - edge)) / (float) edge;
                    int by = (int) (dragScrollProfile.getSpeed(Math.min(1f, w), elapsed) * elapsed);
                    scrollListBy(y < edge ? -by : by);
                }
                return true;
            case MotionEvent.ACTION_UP:
                int to = pointToPosition((int) event.getX(), y);
                if (to == INVALID_POSITION) {
                    to = y < 0 ? getFirstVisiblePosition() : getLastVisiblePosition();
                }
                int from = dragFrom;
                dragFrom = INVALID_POSITION;
                moveItem(from, Math.max(0, to - getHeaderViewsCount()));
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragFrom = INVALID_POSITION;
                return true;
            default:
                return true;
        }
    }
}

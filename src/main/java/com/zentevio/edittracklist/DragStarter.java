package com.zentevio.edittracklist;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Starts dragging a row, when its drag handle is touched.
 */
public interface DragStarter {

    void startDrag(RecyclerView.ViewHolder viewHolder);

    /** Makes a touch on the row's handle start dragging the row. */
    @SuppressLint("ClickableViewAccessibility")
    default void dragOnTouch(View handle, RecyclerView.ViewHolder holder) {
        handle.setOnTouchListener((view, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                startDrag(holder);
            }
            return false;
        });
    }
}

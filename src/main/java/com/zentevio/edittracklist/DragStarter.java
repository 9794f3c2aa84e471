package com.zentevio.edittracklist;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Starts dragging a row, when its drag handle is touched.
 */
public interface DragStarter {

    void startDrag(RecyclerView.ViewHolder viewHolder);
}

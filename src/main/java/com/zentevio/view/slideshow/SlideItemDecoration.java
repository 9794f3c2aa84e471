/*
 * Draws a vertical separator to the right of every slide but the last in a horizontal
 * RecyclerView. getItemOffsets reserves that space and onDraw fills it with the paint colour, and
 * both skip the item at the adapter's last position.
 */
package com.zentevio.view.slideshow;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A thin line of the given colour between two slides. */
public class SlideItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();

    public SlideItemDecoration(int color) {
        paint.setColor(color);
    }

    /**
     * This is about one dp in pixels and never under one: a density of 2.625 rounds to 3 px, while
     * 0.4 would round to 0, so the floor keeps the line visible.
     */
    private static int lineWidth(View view) {
        return Math.max(1, Math.round(view.getResources().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, position == state.getItemCount() - 1 ? 0 : lineWidth(view), 0);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            int left = child.getRight();
            canvas.drawRect(left, child.getTop(), left + lineWidth(child), child.getBottom(), paint);
        }
    }
}

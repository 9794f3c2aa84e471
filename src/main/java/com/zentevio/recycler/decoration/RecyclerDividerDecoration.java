/*
 * Draws a one-pixel line under each child the recycler currently holds. getItemOffsets reserves
 * one pixel below every item, and onDraw paints into that gap with the shared paint.
 */
package com.zentevio.recycler.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A thin grey line under each row of a list (each cell of a grid). */
public class RecyclerDividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();

    public RecyclerDividerDecoration() {
        paint.setColor(0x1F000000);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The one-pixel bottom offset leaves room for the line, so the next child does not cover
        // it.
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1, paint);
        }
    }
}

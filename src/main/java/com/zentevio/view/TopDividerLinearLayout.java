/*
 * A vertical linear layout that draws a 1 dp divider line across its top edge. The line is drawn
 * after the children, so it sits on top of them. Its paint is built lazily on first draw from a
 * colour resource.
 */
package com.zentevio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.zentevio.util.view.ViewUtils;

public class TopDividerLinearLayout extends LinearLayout {

    private Paint dividerPaint;

    public TopDividerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initPaint() {
        this.dividerPaint = new Paint();
        int dividerColor = ContextCompat.getColor(getContext(), 2131099728);
        dividerPaint.setColor(dividerColor);
        float dividerThickness = ViewUtils.dpToPx(1);
        dividerPaint.setStrokeWidth(dividerThickness);
    }

    private Paint getDividerPaint() {
        // The paint is made on the first draw and reused after, so no allocation happens per
        // frame.
        if (dividerPaint == null) {
            initPaint();
        }
        return dividerPaint;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The line runs at y 0 from the left edge to the measured width.
        canvas.drawLine(0, 0, getMeasuredWidth(), 0, getDividerPaint());
    }

}

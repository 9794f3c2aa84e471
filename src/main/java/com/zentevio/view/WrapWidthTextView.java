/*
 * TextView that measures normally and then narrows its measured width to its widest laid-out line
 * plus the left and right compound padding, keeping the measured height.
 */
package com.zentevio.view;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

public class WrapWidthTextView extends TextView {
    public WrapWidthTextView(Context context) {
        super(context);
    }

    public WrapWidthTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public WrapWidthTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    // Shrinks the measured width to the widest laid-out line.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        if (layout != null) {
            // The line width is rounded up. For example, a widest line of 120.3 px with 8 px
            // padding on each side gives 137. With no layout, the normal measurement stands.
            setMeasuredDimension((int) Math.ceil(measureWidestLine(layout)) + getCompoundPaddingLeft() + getCompoundPaddingRight(), getMeasuredHeight());
        }
    }

    /**
     * Returns 0 for a layout with no lines.
     */
    private float measureWidestLine(Layout layout) {
        float widest = 0.0f;
        int lineCount = layout.getLineCount();
        for (int i = 0; i < lineCount; i++) {
            if (layout.getLineWidth(i) > widest) {
                widest = layout.getLineWidth(i);
            }
        }
        return widest;
    }
}

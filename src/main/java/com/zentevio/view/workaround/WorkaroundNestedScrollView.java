package com.zentevio.view.workaround;

import android.content.Context;
import androidx.core.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class WorkaroundNestedScrollView extends NestedScrollView {
    public WorkaroundNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // On ACTION_DOWN, advance any running scroll animation before the superclass decides
        // whether to intercept the gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            computeScroll();
        }
        return super.onInterceptTouchEvent(event);
    }
}

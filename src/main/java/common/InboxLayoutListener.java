package common;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.zentevio.R;
import com.zentevio.fragment.InboxDetailFragment;

/** Once the message's detail is laid out: its picture takes a square of the width it got; then it stops listening. */
public class InboxLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final InboxDetailFragment fragment;
    private final ViewTreeObserver observer;

    public InboxLayoutListener(InboxDetailFragment fragment, ViewTreeObserver observer) {
        this.fragment = fragment;
        this.observer = observer;
    }

    @Override
    public void onGlobalLayout() {
        View icon = fragment.rootView.findViewById(R.id.inbox_item_icon);
        int width = icon.getWidth();
        if (width == 0) {
            return;
        }
        // the observer it was added to is the view's until the view is attached, the window's after
        (observer.isAlive() ? observer : icon.getViewTreeObserver()).removeOnGlobalLayoutListener(this);
        ViewGroup.LayoutParams params = icon.getLayoutParams();
        if (params.height != width) {
            params.height = width;
            icon.setLayoutParams(params);
        }
    }
}

package common;

import android.app.Activity;
import android.view.View;
import android.widget.ScrollView;

/**
 * Scrolls a sign-in field into view when it gains focus, so the keyboard doesn't cover it.
 */
public class FieldFocusScrollListener implements View.OnFocusChangeListener {

    private final Activity activity;
    private final ScrollView scrollView;

    public FieldFocusScrollListener(Activity activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            scrollTo(activity, scrollView, v);
        }
    }

    /**
     * Scrolls after the layout pass, once the keyboard has resized the window.
     */
    static void scrollTo(Activity activity, ScrollView scrollView, View field) {
        if (activity.isFinishing()) {
            return;
        }
        scrollView.post(() -> scrollView.smoothScrollTo(0, field.getTop()));
    }
}

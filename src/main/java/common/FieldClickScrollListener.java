/*
 * A tap uses the same FieldFocusScrollListener.scrollTo as the focus listener, so a field that
 * already has focus still scrolls into view when it is tapped again.
 */
package common;

import android.app.Activity;
import android.view.View;
import android.widget.ScrollView;

/**
 * Scrolls a sign-in field into view when it is tapped.
 */
public class FieldClickScrollListener implements View.OnClickListener {

    private final Activity activity;
    private final ScrollView scrollView;

    public FieldClickScrollListener(Activity activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public void onClick(View v) {
        FieldFocusScrollListener.scrollTo(activity, scrollView, v);
    }
}

/*
 * After each text change, scrolls the view that currently holds the activity's focus, not the
 * edited text itself, through the shared FieldFocusScrollListener.scrollTo.
 */
package common;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ScrollView;

/**
 * Keeps the focused sign-in field in view while text is typed into it.
 */
public class FieldTextScrollWatcher implements TextWatcher {

    private final Activity activity;
    private final ScrollView scrollView;

    public FieldTextScrollWatcher(Activity activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // getCurrentFocus returns null when no view in the window has focus, and then nothing
        // scrolls; scrollTo also does nothing once the activity is finishing.
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            FieldFocusScrollListener.scrollTo(activity, scrollView, focused);
        }
    }
}

/*
 * Collects a snackbar's anchor view, message resource and duration through setters that each
 * return the builder, and turns them into a Snackbar in build().
 */
package uiutils;

import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/** Builds a snackbar over a view: its message (a string resource) and how long it shows. */
public class SnackbarBuilder {

    private final Context context;
    private View view;
    private int messageRes;
    private boolean shortDuration;

    public SnackbarBuilder(Context context) {
        this.context = context;
    }

    public SnackbarBuilder view(View view) {
        this.view = view;
        return this;
    }

    public SnackbarBuilder message(int messageRes) {
        this.messageRes = messageRes;
        return this;
    }

    public SnackbarBuilder shortDuration(boolean shortDuration) {
        this.shortDuration = shortDuration;
        return this;
    }

    /**
     * Set view and message before building, since their defaults are null and 0. With
     * shortDuration never set it stays false, so the snackbar gets LENGTH_LONG.
     */
    public Snackbar build() {
        return Snackbar.make(view, context.getString(messageRes),
                shortDuration ? Snackbar.LENGTH_SHORT : Snackbar.LENGTH_LONG);
    }
}

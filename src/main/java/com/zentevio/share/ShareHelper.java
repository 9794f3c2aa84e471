package com.zentevio.share;

import android.app.Activity;
import android.view.View;

/**
 * A screen's share action in its toolbar (the album screen shows it once its album is loaded and
 * hands the album to the action's RhapsodyShareProvider).
 */
public class ShareHelper {

    private final Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The share action's content changed while the menu was being prepared: the screen's bars are
     * laid out again, so the action shows with it at once.
     */
    public void refresh() {
        View decor = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
        if (decor != null) {
            decor.requestLayout();
        }
    }
}

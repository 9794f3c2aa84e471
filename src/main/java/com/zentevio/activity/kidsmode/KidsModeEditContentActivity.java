/*
 * Configures the shared edit-content screen for kids mode by supplying its layout, title and
 * empty-message strings and reporting KIDS as its content source. loadContent asks ContentManager
 * for bookmarks and hands it an EditContentLoadCallback bound to this activity, which reports
 * results back through the static entry points.
 */
package com.zentevio.activity.kidsmode;

import com.zentevio.modes.editcontent.EditModeContentActivity;

import java.util.List;

import common.AppMode;
import common.ContentManager;
import core.EditContentLoadCallback;

public class KidsModeEditContentActivity extends EditModeContentActivity {

    // Entry points used by the load callback class.
    public static void callShowMessage(KidsModeEditContentActivity activity, String message) {
        activity.showEmptyMessage(message);
    }

    public static void callShowItems(KidsModeEditContentActivity activity, List list) {
        activity.showItems(list);
    }

    @Override
    protected int getContentLayoutId() {
        return 2131231363;
    }

    @Override
    protected AppMode getContentSource() {
        return AppMode.KIDS;
    }

    @Override
    protected void loadContent() {
        // Passes this activity both as the caller and inside the callback, together with the fixed
        // count 500 that loadBookmarks receives.
        ContentManager.getInstance().loadBookmarks(this, 500, new EditContentLoadCallback(this));
    }

    @Override
    protected String getScreenTitle() {
        return getString(2131231366);
    }

    @Override
    protected String getEmptyMessage() {
        return getString(2131231339);
    }
}

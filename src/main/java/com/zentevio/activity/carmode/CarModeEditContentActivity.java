/*
 * Car-mode edit-content screen: it gives the base editor its layout, the CAR app mode, a title and
 * empty-state text. It loads bookmarks through the ContentManager singleton, with a callback bound
 * to this activity.
 */
package com.zentevio.activity.carmode;

import com.zentevio.R;
import com.zentevio.modes.editcontent.EditModeContentActivity;

import common.AppMode;
import common.ContentManager;
import core.EditContentLoadCallback;

public class CarModeEditContentActivity extends EditModeContentActivity {

    @Override
    protected int getContentLayoutId() {
        return 2131230960;
    }

    @Override
    protected AppMode getContentSource() {
        return AppMode.CAR;
    }

    @Override
    protected void loadContent() {
        // Each load passes this activity, the fixed value 500 and a new EditContentLoadCallback
        // bound to this activity.
        ContentManager.getInstance().loadBookmarks(this,
                500, new EditContentLoadCallback(this));
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.edit_car_mode_title);
    }

    @Override
    public String getEmptyMessage() {
        return getString(R.string.empty_edit_car);
    }
}

package com.zentevio.activity.carmode;

import com.zentevio.R;
import com.zentevio.modes.editcontent.EditModeContentActivity;

import common.ContentManager;
import o.ContentSourceType;
import o.ItemsListener;

/**
 * This supplies the layout, the CAR content source, the load call, and the car-mode title and
 * empty-state strings.
 */
public class CarModeEditContentActivity extends EditModeContentActivity {

    @Override
    protected int getContentLayoutId() {
        return 2131230960;
    }

    @Override
    protected ContentSourceType getContentSource() {
        return ContentSourceType.CAR;
    }

    @Override
    protected void loadContent() {
        // Each load passes this activity, the fixed value 500 and a new ItemsListener bound to
        // this activity.
        ContentManager.getInstance().fetch(this,
                500, new ItemsListener(this));
    }

    @Override
    protected String getModeTitle() {
        return getString(R.string.edit_car_mode_title);
    }

    @Override
    public String getEmptyMessage() {
        return getString(R.string.empty_edit_car);
    }
}

/*
 * The Radio tab of the bottom navigation: it maps the item to AppSection.RADIO, reports
 * BOTTOM_NAV_RADIO as the source when tapped, and shows the radio icon and title. The superclass
 * constructor calls these getters, so they return fixed values.
 */
package com.zentevio.view.bottomnavigation.item;

import android.content.Context;
import android.util.AttributeSet;

import com.prirara.torraria.R;
import com.zentevio.navigation.AppSection;
import com.zentevio.reporting.amplitude.events.EventName;

public class RadioBottomNavItemView extends BottomNavItemView {

    public RadioBottomNavItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected AppSection getAppSection() {
        return AppSection.RADIO;
    }

    @Override
    protected EventName getScreenViewSource() {
        return EventName.BOTTOM_NAV_RADIO;
    }

    @Override
    protected int getIcon() {
        return R.drawable.ic_radio_black;
    }

    @Override
    protected int getTitle() {
        return R.string.radio;
    }
}

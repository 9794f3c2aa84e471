/*
 * The My Stations tab of the bottom navigation: it maps the item to AppSection.MY_STATIONS and
 * reports BOTTOM_NAV_MY_STATIONS when tapped. It shares ic_radio_black with the radio tab, and
 * only the title tells them apart. Its getters return fixed values.
 */
package com.zentevio.view.bottomnavigation.item;

import android.content.Context;
import android.util.AttributeSet;

import com.prirara.torraria.R;
import com.zentevio.navigation.AppSection;
import com.zentevio.reporting.amplitude.events.EventName;

public class MyStationsBottomNavItemView extends BottomNavItemView {

    public MyStationsBottomNavItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected AppSection getAppSection() {
        return AppSection.MY_STATIONS;
    }

    @Override
    protected EventName getScreenViewSource() {
        return EventName.BOTTOM_NAV_MY_STATIONS;
    }

    @Override
    protected int getIcon() {
        return R.drawable.ic_radio_black;
    }

    @Override
    protected int getTitle() {
        return R.string.radio_screen_my_stations;
    }
}

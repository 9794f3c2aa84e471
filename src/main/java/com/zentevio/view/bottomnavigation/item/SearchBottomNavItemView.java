/*
 * The Search tab of the bottom navigation: it maps the item to AppSection.SEARCH, reports
 * BOTTOM_NAV_SEARCH as the source when tapped, and shows the search icon and title. The superclass
 * constructor calls these getters, so they return fixed values.
 */
package com.zentevio.view.bottomnavigation.item;

import android.content.Context;
import android.util.AttributeSet;

import com.prirara.torraria.R;
import com.zentevio.navigation.AppSection;
import com.zentevio.reporting.amplitude.events.EventName;

public class SearchBottomNavItemView extends BottomNavItemView {

    public SearchBottomNavItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected AppSection getAppSection() {
        return AppSection.SEARCH;
    }

    @Override
    protected EventName getScreenViewSource() {
        return EventName.BOTTOM_NAV_SEARCH;
    }

    @Override
    protected int getIcon() {
        return R.drawable.ic_search_black;
    }

    @Override
    protected int getTitle() {
        return R.string.search;
    }
}

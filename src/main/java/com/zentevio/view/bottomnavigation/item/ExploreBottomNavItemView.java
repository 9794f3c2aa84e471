/*
 * The Explore tab of the bottom navigation: it maps the item to AppSection.EXPLORE, reports
 * BOTTOM_NAV_EXPLORE as the source when tapped, and shows the explore icon and title. The
 * superclass constructor calls these getters, so they return fixed values.
 */
package com.zentevio.view.bottomnavigation.item;

import android.content.Context;
import android.util.AttributeSet;

import com.prirara.torraria.R;
import com.zentevio.navigation.AppSection;
import com.zentevio.reporting.amplitude.events.EventName;

public class ExploreBottomNavItemView extends BottomNavItemView {

    public ExploreBottomNavItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected AppSection getAppSection() {
        return AppSection.EXPLORE;
    }

    @Override
    protected EventName getScreenViewSource() {
        return EventName.BOTTOM_NAV_EXPLORE;
    }

    @Override
    protected int getIcon() {
        return R.drawable.ic_explore_black;
    }

    @Override
    protected int getTitle() {
        return R.string.explore;
    }
}

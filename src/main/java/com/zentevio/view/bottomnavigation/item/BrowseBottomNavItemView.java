/*
 * Bottom-navigation tab for the BROWSE section: its overrides give the base class a search title
 * and icon, the section and the event name reported as its screen-view source.
 */
package com.zentevio.view.bottomnavigation.item;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.zentevio.R;
import com.zentevio.reporting.amplitude.events.EventName;

import com.zentevio.navigation.AppSection;

public class BrowseBottomNavItemView extends BottomNavItemView {

    /**
     * Has the (Context, AttributeSet) signature that the layout inflater calls, and passes both on
     * to the base.
     */
    public BrowseBottomNavItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getTitle() {
        return R.string.search;
    }

    @Override
    protected int getIcon() {
        return R.drawable.icon_search;
    }

    @Override
    protected AppSection getAppSection() {
        return AppSection.BROWSE;
    }

    @Override
    protected EventName getScreenViewSource() {
        return EventName.BOTTOM_NAV_SEARCH;
    }
}

/*
 * Bottom-navigation tab for the HOME section: its overrides give the base class a feed title and
 * icon, the section and the event name reported as its screen-view source.
 */
package com.zentevio.view.bottomnavigation.item;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.zentevio.R;
import com.zentevio.reporting.amplitude.events.EventName;

import com.zentevio.navigation.AppSection;

public class HomeBottomNavItemView extends BottomNavItemView {

    /**
     * Has the (Context, AttributeSet) signature that the layout inflater calls, and passes both on
     * to the base.
     */
    public HomeBottomNavItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getTitle() {
        return R.string.feed;
    }

    @Override
    protected int getIcon() {
        return R.drawable.icon_feed;
    }

    @Override
    protected AppSection getAppSection() {
        return AppSection.HOME;
    }

    @Override
    protected EventName getScreenViewSource() {
        return EventName.BOTTOM_NAV_HOME;
    }
}

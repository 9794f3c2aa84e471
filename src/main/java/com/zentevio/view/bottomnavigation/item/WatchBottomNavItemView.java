/*
 * Bottom-navigation tab for the WATCH section: its overrides give the base class a watch title and
 * icon, the section and the event name reported as its screen-view source.
 */
package com.zentevio.view.bottomnavigation.item;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.zentevio.R;
import com.zentevio.reporting.amplitude.events.EventName;

import com.zentevio.navigation.AppSection;

public class WatchBottomNavItemView extends BottomNavItemView {
    /**
     * Has the (Context, AttributeSet) signature that the layout inflater calls, and passes both on
     * to the base.
     */
    public WatchBottomNavItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getTitle() {
        return R.string.watch;
    }

    @Override
    protected int getIcon() {
        return R.drawable.icon_watch;
    }

    @Override
    protected AppSection getAppSection() {
        return AppSection.WATCH;
    }

    @Override
    protected EventName getScreenViewSource() {
        return EventName.BOTTOM_NAV_WATCH;
    }
}

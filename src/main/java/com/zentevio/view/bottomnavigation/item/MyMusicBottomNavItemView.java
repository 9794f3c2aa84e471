/*
 * Bottom-navigation tab for the MY_MUSIC section: its overrides give the base class its title and
 * icon resources, the section and the event name reported as its screen-view source.
 */
package com.zentevio.view.bottomnavigation.item;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.zentevio.R;
import com.zentevio.reporting.amplitude.events.EventName;

import com.zentevio.navigation.AppSection;

public class MyMusicBottomNavItemView extends BottomNavItemView {

    /**
     * Has the (Context, AttributeSet) signature that the layout inflater calls, and passes both on
     * to the base.
     */
    public MyMusicBottomNavItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getTitle() {
        return R.string.mymusic;
    }

    @Override
    protected int getIcon() {
        return R.drawable.icon_mymusic;
    }

    @Override
    protected AppSection getAppSection() {
        return AppSection.MY_MUSIC;
    }

    @Override
    protected EventName getScreenViewSource() {
        return EventName.BOTTOM_NAV_MY_MUSIC;
    }
}

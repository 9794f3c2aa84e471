/*
 * The Favorites tab of the bottom navigation: it maps the item to AppSection.FAVORITES, reports
 * BOTTOM_NAV_FAVORITES as the source when tapped, and shows the favorite icon and title. The
 * superclass constructor calls these getters, so they return fixed values.
 */
package com.zentevio.view.bottomnavigation.item;

import android.content.Context;
import android.util.AttributeSet;

import com.prirara.torraria.R;
import com.zentevio.navigation.AppSection;
import com.zentevio.reporting.amplitude.events.EventName;

public class FavoritesBottomNavItemView extends BottomNavItemView {

    public FavoritesBottomNavItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected AppSection getAppSection() {
        return AppSection.FAVORITES;
    }

    @Override
    protected EventName getScreenViewSource() {
        return EventName.BOTTOM_NAV_FAVORITES;
    }

    @Override
    protected int getIcon() {
        return R.drawable.ic_favorite_black;
    }

    @Override
    protected int getTitle() {
        return R.string.favorites;
    }
}

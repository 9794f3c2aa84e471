/*
 * A horizontal bar that inflates its item layout into itself and keeps one item whose visibility
 * callers can toggle.
 */
package com.zentevio.view.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zentevio.view.bottomnavigation.item.WatchBottomNavItemView;

import com.zentevio.util.view.ViewUtils;

public class BottomNavView extends LinearLayout {

    private final WatchBottomNavItemView navItem;

    public BottomNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        View.inflate(context, 2131558820, this);
        // The item is looked up once, right after the inflate that adds it.
        navItem = findViewById(2131363294);
    }

    public void setNavItemVisible(boolean visible) {
        ViewUtils.setVisible(navItem, visible);
    }
}

package com.zentevio.view.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zentevio.view.bottomnavigation.item.WatchBottomNavItemView;

import ui.DimensionUtils;

public class BottomNavView extends LinearLayout {

    private final WatchBottomNavItemView navItem;

    public BottomNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        View.inflate(context, 2131558820, this);
        navItem = findViewById(2131363294);
    }

    public void setNavItemVisible(boolean visible) {
        DimensionUtils.setVisible(navItem, visible);
    }
}

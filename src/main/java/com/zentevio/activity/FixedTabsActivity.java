/*
 * Base for screens whose pages sit in a ViewPager under a fixed TabStrip. onCreate finds both
 * views in the getLayoutId layout and links them through setupTabs.
 */
package com.zentevio.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.zentevio.R;

import common.TabStrip;

public abstract class FixedTabsActivity extends FragmentPagerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ViewPager pager = (ViewPager) findViewById(R.id.pagerView);
        TabStrip tabStrip = (TabStrip) findViewById(R.id.tabStrip);
        setupTabs(pager, tabStrip);
    }

    @Override
    protected int getLayoutId() {
        return 2130903094;
    }

}

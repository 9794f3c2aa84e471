/*
 * Builds a paged screen with a single editorial tab. It swaps in its own content layout, connects
 * the pager to its tab indicator through the base's setupPager, and then adds the tab.
 */
package com.zentevio.activity.kidsmode.test;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.zentevio.R;
import com.zentevio.activity.FragmentPagerActivity;

import common.EditorialTab;
import common.TabIndicator;

public class KidsModeEditorialTestActivity extends FragmentPagerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContentLayout().setLayout(R.layout.activity_kids_music_blog);
        ViewPager viewPager = (ViewPager) findViewById(R.id.kidsmode_pager);
        TabIndicator tabIndicator = (TabIndicator) findViewById(R.id.kidsmode_tab_indicator);
        setupPager(viewPager, tabIndicator);

        String tabName = getString(R.string.kidsmode_mainnav_music_blog);
        // The same localized label is passed for both tab arguments.
        addTab(new EditorialTab(this, tabName, tabName));
    }
}

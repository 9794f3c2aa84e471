package com.zentevio.pager.tabs;

import androidx.fragment.app.Fragment;

import tabpager.TabPagerAdapter;

/**
 * A tab page of a TabsActivity as the newer screens name it: its title, and getFragment() for its
 * page (which the pager asks for as the tab's fragment).
 */
public abstract class PagerPage extends TabPagerAdapter.Tab {

    public PagerPage(String title) {
        super(title);
    }

    public abstract Fragment getFragment();

    @Override
    public Fragment createFragment() {
        return getFragment();
    }
}

package com.zentevio.adapter;

import tabpager.TabPagerAdapter;

/** The pages of a tabbed screen's pager (the playlist builder's home): one tab per {@link Page}. */
public class HomeSlidePagerAdapter {

    /** A page: its tab's title and the fragment it shows. */
    public abstract static class Page extends TabPagerAdapter.Tab {
        public Page(String title) {
            super(title);
        }
    }
}

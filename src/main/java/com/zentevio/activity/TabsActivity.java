/*
 * Base for screens that show pages as tabs in a ViewPager with a TabLayout. The pager's adapter
 * reads the same tabs list this class appends to, so every add goes through the handler and then
 * refreshes the tab bar and the adapter. Subclasses post their tabs from onCreate or later.
 * selectPage queues a page change behind those posts and marks it so the page listener doesn't
 * report it as a screen view. Subclasses that return true from shouldReportOnPageSelected report a
 * screen view on each other page change.
 */
package com.zentevio.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.prirara.torraria.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tabpager.TabPagerAdapter;

import com.zentevio.util.UiUtils;

import com.zentevio.util.view.ViewUtils;

public abstract class TabsActivity extends BaseActivity {

    @BindView(R.id.pager)
    protected ViewPager pager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    /**
     * The same list instance is handed to the adapter in setupAdapter, so any change to it needs
     * notifyDataSetChanged afterward.
     */
    protected List tabs;
    protected TabPagerAdapter adapter;

    private final PageChangeListener pageChangeListener = new PageChangeListener();

    private void updateTabLayout() {
        final int tabCount = tabs.size();
        // The tab bar hides when there is a single tab; from four tabs on it scrolls, so up to
        // three tabs stay fixed and share the width.
        ViewUtils.setVisible(tabLayout, tabCount > 1);
        if (tabCount >= 4) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
    }

    private void addTabsOnMainThread(final List tabs) {
        // Appends only, so earlier tabs keep their indices.
        this.tabs.addAll(tabs);
        updateTabLayout();

        adapter.notifyDataSetChanged();
    }

    protected void setTabBarBottomMargin(int marginRes) {
        // Does nothing unless the tab bar sits in an AppBarLayout; it sets the bottom margin and
        // zeroes the other three.
        if (tabLayout.getLayoutParams() instanceof AppBarLayout.LayoutParams) {
            final AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) tabLayout.getLayoutParams();
            layoutParams
                    .setMargins(
                            0, 0, 0,
                            getResources().getDimensionPixelOffset(marginRes)
                    );
        }
    }

    @Override
    protected ContentBehavior getContentBehavior() {
        return ContentBehavior.SCROLLING_BEHAVIOR;
    }

    @Override
    protected int getScreenFrameLayoutId() {
        return R.layout.activity_with_tabs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content must be set before ButterKnife binds pager and tabLayout, and the adapter
        // must exist before setupWithViewPager, which builds the tabs from it.
        setContentView(getContentLayoutId());
        ButterKnife.bind(this);

        setupAdapter();

        tabLayout.setupWithViewPager(pager);
        pager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onDestroy() {
        pager.removeOnPageChangeListener(pageChangeListener);
        // onClose runs before the base teardown; its flag tells a finishing screen apart from one
        // being recreated, e.g. on rotation.
        onClose(isFinishing());
        super.onDestroy();
    }

    /** The screen goes away: finished, or only destroyed (to be made again). */
    protected void onClose(boolean finished) {
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * True for exactly one selection after selectPage moves the pager.
         */
        boolean reportOnNextSelect = false;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            // Reports only when the subclass opts in and selectPage didn't cause the selection;
            // the flag is cleared either way.
            if (shouldReportOnPageSelected() && !reportOnNextSelect) {
                UiUtils.addScreenViewSource(getIntent(), getScreenName().eventName);
                reportScreenViewEvent();
            }
            reportOnNextSelect = false;
        }
    }

    protected boolean shouldReportOnPageSelected() {
        return false;
    }

    protected void postTabList(final List tabList) {
        // Both posters defer the add to the handler, so tabs appear after the current call returns
        // and in the order they were posted.
        getDependencies().getHandler().post(new Runnable() {
            @Override
            public void run() {
                addTabsOnMainThread(tabList);
            }
        });
    }

    protected final void postTabs(final TabPagerAdapter.Tab... tabs) {
        getDependencies().getHandler().post(new Runnable() {
            @Override
            public void run() {
                addTabsOnMainThread(Arrays.asList(tabs));
            }
        });
    }

    /** Adds the pages as tabs, after those already there (the newer screens' name for postTabs). */
    protected final void addTabs(final TabPagerAdapter.Tab[] tabs) {
        postTabs(tabs);
    }

    protected int getContentLayoutId() {
        return getLayoutResId();
    }

    /** The screen's layout, holding the pager and the tab bar. */
    protected int getLayoutResId() {
        return R.layout.view_pager;
    }

    /** The screen's name in reports, as the playlist builder's home calls it. */
    protected com.zentevio.reporting.amplitude.events.EventName getAmplitudeScreen() {
        return getScreenName();
    }

    protected TabLayout getTabLayout() {
        return tabLayout;
    }

    /** The screen's app bar, whose title names what the screen shows. */
    protected androidx.appcompat.app.ActionBar getHeader() {
        return getSupportActionBar();
    }

    /** Adds the pages as tabs, after those already there (the pager pages' name for postTabs). */
    protected final void addPages(final com.zentevio.adapter.HomeSlidePagerAdapter.Page[] pages) {
        postTabs(pages);
    }

    protected int getCurrentPageIndex() {
        // Returns 0 before the pager is bound.
        return pager != null ? pager.getCurrentItem() : 0;
    }

    protected void setupAdapter() {
        // Each call starts a fresh, empty list and a new adapter.
        tabs = new ArrayList();
        adapter = new TabPagerAdapter(getSupportFragmentManager(), tabs);
        pager.setAdapter(adapter);
    }

    protected void selectPage(final int page) {
        // a page change made here is not reported as a screen view
        pageChangeListener.reportOnNextSelect = getCurrentPageIndex() != page;
        getDependencies().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // A programmatic jump is made without animation.
                pager.setCurrentItem(page, false);
            }
        });
    }
}

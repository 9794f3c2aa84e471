package com.zentevio.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import common.AddTabTask;
import common.AddTabsTask;
import common.SelectPageTask;
import common.TabIndicator;
import common.TabPagerAdapter;
import pager.PagerTabs;

/**
 * Base for tabbed pagers. setupPager must run before addTab, addTabs or selectPage, because the
 * posted tasks use the list and adapter it creates.
 */
public abstract class FragmentPagerActivity extends BaseActivity {
    private List<TabPagerAdapter.TabFactory<?>> fragmentTabs;
    private TabIndicator pageIndicator;
    private TabPagerAdapter tabPagerAdapter;
    public ViewPager viewPager;

    // Accessors used by the posted tasks outside this class.
    public static List getFragmentTabs(FragmentPagerActivity activity) {
        return activity.fragmentTabs;
    }

    public static TabPagerAdapter getPagerAdapter(FragmentPagerActivity activity) {
        return activity.tabPagerAdapter;
    }

    public static TabIndicator getPageIndicator(FragmentPagerActivity activity) {
        return activity.pageIndicator;
    }

    /**
     * The adapter holds the same list that the tab tasks append to. The indicator may be null.
     */
    public void setupPager(ViewPager viewPager, TabIndicator pageIndicator) {
        this.viewPager = viewPager;
        this.pageIndicator = pageIndicator;
        this.fragmentTabs = new ArrayList<>();
        this.tabPagerAdapter = new TabPagerAdapter(getFragmentManager(), this.fragmentTabs);
        viewPager.setAdapter(this.tabPagerAdapter);
        if (pageIndicator != null) {
            pageIndicator.setViewPager(viewPager);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.viewPager != null) {
            // Saved under the key that createPositionIntent and subclasses use, so the start
            // position reads the same from the bundle or the extras.
            outState.putInt("com.prirara.fragment.FragmentPagerActivity.POSITION", this.viewPager.getCurrentItem());
        }
    }

    /**
     * Posted, not run at once. Tasks run in posting order on this thread's looper, so a later
     * selectPage sees these tabs.
     */
    public void addTab(TabPagerAdapter.TabFactory<? extends Fragment> tab) {
        new Handler().post(new AddTabTask(this, tab));
    }

    public void addTabs(List<TabPagerAdapter.TabFactory<? extends Fragment>> tabs) {
        new Handler().post(new AddTabsTask(this, tabs));
    }

    static Intent createPositionIntent(int position) {
        Intent intent = new Intent();
        intent.putExtra("com.prirara.fragment.FragmentPagerActivity.POSITION", position);
        return intent;
    }

    public void selectPage(int position, boolean smooth) {
        new Handler().post(new SelectPageTask(this, position, smooth));
    }

    protected ViewPager getViewPager() {
        return this.viewPager;
    }

    protected View getPageIndicatorView() {
        return this.pageIndicator == null ? null : (View) this.pageIndicator;
    }

    // The newer pager screens add tabs of androidx fragments (pager.PagerTabs) and call no
    // setupPager: their content layout (getContentLayoutId()) holds the pager (R.id.pager) under a
    // tab strip (R.id.tab_layout), set up in onCreate.
    protected PagerTabs pagerAdapter;

    /** The layout of a screen whose tabs are androidx fragments; 0: the screen calls setupPager. */
    protected int getContentLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getContentLayoutId() != 0) {
            setContentView(getContentLayoutId());
            finishSetup();
            this.viewPager = findViewById(com.zentevio.R.id.pager);
            this.pagerAdapter = new PagerTabs(getSupportFragmentManager());
            this.viewPager.setAdapter(this.pagerAdapter);
            TabLayout tabLayout = findViewById(com.zentevio.R.id.tab_layout);
            if (tabLayout != null) {
                tabLayout.setupWithViewPager(this.viewPager);
            }
        }
    }

    public void addTab(PagerTabs.FragmentTab tab) {
        this.pagerAdapter.addTab(tab);
    }

    public void selectTab(int position) {
        this.viewPager.setCurrentItem(position, false);
    }

    // The pager screens that hand over all their tabs at once (the charts: PopularPagerActivity,
    // PopularGenreMusicPagerActivity) and set no content layout of their own.

    /** The tab strip over the pager; screens with a single tab hide it. */
    protected View tabStrip;

    /** False: the pager shows no tab strip. */
    protected boolean showsTabBar() {
        return hasPageTabs();
    }

    /** Shows the tabs in a pager under a tab strip (the layout is set on the first call). */
    protected void setPagerItems(List<PagerTabs.FragmentTab> items) {
        if (this.pagerAdapter == null) {
            setContentView(com.zentevio.R.layout.activity_tab_pager);
            finishSetup();
            this.viewPager = findViewById(com.zentevio.R.id.pager);
            this.pagerAdapter = new PagerTabs(getSupportFragmentManager());
            this.viewPager.setAdapter(this.pagerAdapter);
            TabLayout tabLayout = findViewById(com.zentevio.R.id.tab_layout);
            this.tabStrip = tabLayout;
            if (showsTabBar()) {
                tabLayout.setupWithViewPager(this.viewPager);
            } else {
                tabLayout.setVisibility(View.GONE);
            }
        }
        for (PagerTabs.FragmentTab item : items) {
            this.pagerAdapter.addTab(item);
        }
    }

    protected int getCurrentTabPosition() {
        return this.viewPager == null ? 0 : this.viewPager.getCurrentItem();
    }

    protected void setCurrentTabPosition(int position) {
        selectTab(position);
    }

    // The pager screens that build their pages again when their content changes (MyPlaylistsActivity:
    // clearPages, then addPage for each tab in order, then setCurrentPage).

    /** The newer screens' name for showsTabBar(): false, the pages show without a tab strip. */
    protected boolean hasPageTabs() {
        return true;
    }

    /** Drops the pages shown; the pages added next start again at index 0. */
    protected void clearPages() {
        if (this.pagerAdapter != null) {
            this.pagerAdapter = new PagerTabs(getSupportFragmentManager());
            this.viewPager.setAdapter(this.pagerAdapter);
        }
    }

    /** Adds a page after those already there (the layout is set on the first call). */
    protected void addPage(PagerTabs.FragmentTab page) {
        setPagerItems(java.util.Collections.singletonList(page));
    }

    protected int getCurrentPageIndex() {
        return getCurrentTabPosition();
    }

    /** Shows the page at the index; before the pages are added there is nothing to show. */
    protected void setCurrentPage(int index) {
        if (this.viewPager != null) {
            selectTab(index);
        }
    }

    /** Lifts the tab strip over the pages by the given dimension resource's elevation. */
    protected void setTabLayoutId(int elevationResId) {
        if (this.tabStrip != null) {
            androidx.core.view.ViewCompat.setElevation(this.tabStrip, getResources().getDimension(elevationResId));
        }
    }

    /** Shows or hides the menu's item of that id, if the menu holds it. */
    protected void setMenuItemVisibility(android.view.Menu menu, int itemId, boolean visible) {
        android.view.MenuItem item = menu.findItem(itemId);
        if (item != null) {
            item.setVisible(visible);
        }
    }
}

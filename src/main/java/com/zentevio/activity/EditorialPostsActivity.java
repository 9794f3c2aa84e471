/*
 * Shows editorial posts in a pager. There is always a posts tab, plus a staff-picks tab when the
 * dependencies report staff picks enabled. onCreate reads that flag before building the tabs,
 * which are handed to the pager together. Each resume records a screen view. A selected post logs
 * a video event or a post event, depending on its type, before opening the post's detail screen.
 */
package com.zentevio.activity;

import android.os.Bundle;
import android.view.View;
import androidx.viewpager.widget.ViewPager;

import com.zentevio.content.EditorialPost;
import com.zentevio.fragment.EditorialPostsListFragment;
import com.zentevio.fragment.StaffPicksAlbumListFragment;

import java.util.ArrayList;
import java.util.List;

import common.Analytics;
import com.zentevio.util.dependencies.DependenciesManager;
import common.PostsTabFactory;
import com.zentevio.reporting.event.screen.Screen;
import common.StaffPicksTabFactory;
import common.TabIndicator;
import common.TabPagerAdapter;
import common.TrackingEvent;

public class EditorialPostsActivity extends FragmentPagerActivity
        implements EditorialPostsListFragment.PostSelectedListener {
    private boolean hasStaffPicks;

    /**
     * Each section builds its tracking event once, tagged with the featured-posts screen and its
     * own id.
     */
    public enum EditorialSection {
        ALL_POSTS_POST_DETAIL("allPostsPostDetail"),
        VIDEO_VIDEO_DETAIL("videosVideoDetail"),
        STAFF_PICKS_DETAIL("staffPicksDetail");

        public final TrackingEvent trackingEvent;

        private EditorialSection(String trackingId) {
            this.trackingEvent = new TrackingEvent(Screen.FEATURED_POSTS, trackingId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDelegate().setContentView(2130903420);
        // Must be read before setupTabs, which decides from it whether the second tab exists.
        this.hasStaffPicks = DependenciesManager.get().isStaffPicksEnabled();
        setupViewPager();
        setupTabs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackScreen(Screen.FEATURED_POSTS);
    }

    private void setupViewPager() {
        // The pager and indicator must be set up before any tab is added, since adding tabs relies
        // on the adapter and indicator created there.
        setupPager((ViewPager) findViewById(2131690029), (TabIndicator) findViewById(2131690030));
    }

    private void setupTabs() {
        // A raw list lets it hold factories of both fragment types; the posts tab always sits at
        // index 0.
        List tabs = new ArrayList<>();
        tabs.add(0, createPostsTab());
        if (this.hasStaffPicks) {
            tabs.add(1, createStaffPicksTab());
        } else {
            // With a single tab the indicator is hidden.
            getPageIndicatorView().setVisibility(View.GONE);
        }
        addTabs(tabs);
    }

    private TabPagerAdapter.TabFactory<EditorialPostsListFragment> createPostsTab() {
        return new PostsTabFactory(this, getString(2131231060));
    }

    private TabPagerAdapter.TabFactory<StaffPicksAlbumListFragment> createStaffPicksTab() {
        return new StaffPicksTabFactory(this, getString(2131231059));
    }

    @Override
    public void onPostSelected(EditorialPost post) {
        if (post.isVideo()) {
            Analytics.trackEvent(EditorialSection.VIDEO_VIDEO_DETAIL.trackingEvent);
        } else {
            Analytics.trackEvent(EditorialSection.ALL_POSTS_POST_DETAIL.trackingEvent);
        }
        startActivity(EditorialPostDetailActivity.createIntent(this, post));
    }
}

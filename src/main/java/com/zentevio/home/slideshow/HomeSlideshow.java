/*
 * Home-screen carousel view that picks its slide pages from playback history, favorites and the
 * recent playlist, then hands them to a ViewPager through HomeSlidePagerAdapter. setContent must
 * be called first. It stores the host activity and callbacks and reads one local history item. It
 * then either builds the pages at once or first asks the cached profile service for one recently
 * played item. Once the adapter is set, a timer moves the pages forward every 5000 ms until a
 * touch pauses it. Backgrounds arrive as SlideColorEvent on the event bus, are cached by page key,
 * and are shown when their page is current.
 */
package com.zentevio.home.slideshow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.prirara.torraria.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.adapter.HomeSlidePagerAdapter;
import com.zentevio.content.ContentItem;
import com.zentevio.home.HomeCallbacks;
import com.zentevio.ibex.palette.PaletteUtils;
import com.zentevio.net.NetworkCallback;
import com.zentevio.util.AutoAdvanceTimer;
import com.zentevio.util.ContentUtils;
import com.zentevio.util.ListUtils;
import com.zentevio.util.RecentPlaylistUtils;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.history.PlaybackTracker;
import com.zentevio.util.history.filters.ContentHistoryFilter;
import com.zentevio.util.view.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeSlideshow extends FrameLayout {

    @BindView(R.id.home_slideshow_pager)
    ViewPager viewPager;

    @BindView(R.id.indicator)
    com.viewpagerindicator.a_2 pageIndicator;

    @BindView(R.id.progress_bar)
    View progressBar;

    private BaseActivity hostActivity;
    private HomeCallbacks homeListener;
    /**
     * Number of pages last given to the adapter. It is the modulus for auto-advance and lets
     * startAutoAdvance skip the timer when there is at most one page.
     */
    private int pageCount;
    private AutoAdvanceTimer autoAdvanceTimer;
    /**
     * Maps a page key to its palette background. It can be filled before the adapter exists, is
     * read on each page change and is emptied on detach.
     */
    private Map<String, Drawable> drawableCache = new HashMap<>();
    private HomeSlidePagerAdapter pagerAdapter;
    /**
     * Most recently played items, from local history or the profile service. When this is null or
     * empty, buildPages chooses the new-user page set.
     */
    private List<ContentItem> recentContent;

    public HomeSlideshow(final Context context, final AttributeSet attributes) {
        this(context, attributes, 0);
    }

    public HomeSlideshow(final Context context, final AttributeSet attributes, final int defStyleAttr) {
        super(context, attributes, defStyleAttr);

        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.home_slideshow, this);

        ButterKnife.bind(this);

        // The placeholder color stays until a palette background is applied for the current page.
        setBackgroundResource(R.color.placeholder);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering only while attached means SlideColorEvent is not delivered to a detached
        // view; onDetachedFromWindow undoes this.
        DependenciesManager.get().getEventBus().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        DependenciesManager.get().getEventBus().unregister(this);
        // After a reattach, backgrounds come back only as new SlideColorEvent posts arrive,
        // because the cache starts empty.
        drawableCache.clear();
        super.onDetachedFromWindow();
    }

    public void setContent(final BaseActivity activity, final HomeCallbacks homeCallbacks) {
        hostActivity = activity;
        homeListener = homeCallbacks;
        // Local history is tried first; the network is used only when it yields nothing.
        recentContent = PlaybackTracker.getHistory(1, 1, new ContentHistoryFilter()).getContent();
        if (hasRecentContent()) {
            buildPages();
        } else {
            loadProfileContent();
        }
    }

    private void loadProfileContent() {
        // Success and error both end in buildPages, so the progress bar is hidden either way. On
        // error, recentContent keeps the empty local result and the new-user pages are built. A
        // null success payload has the same effect.
        hostActivity.getDependencies().getServices().getCachedProfileService().getRecentlyPlayed(1, new NetworkCallback<List<ContentItem>>() {
            @Override
            public void onSuccess(@Nullable List<ContentItem> data) {
                onProfileLoaded(data);
            }

            public void onProfileLoaded(List<ContentItem> data) {
                recentContent = data;
                buildPages();
            }

            @Override
            public void onError(@Nullable final Exception e) {
                buildPages();
            }
        });
    }

    private void buildPages() {
        progressBar.setVisibility(GONE);

        // Example: a user with history, favorites and no recent playlist gets Replay, Favorites,
        // TopCharts, TopGenreTracks, which is 4 pages. A user with none of these gets only
        // NewUser, so pageCount is 1 and no timer starts.
        final List<HomeSlidePagerAdapter.PagerPage<?>> pages = new ArrayList<>();
        final boolean hasRecent = hasRecentContent();
        if (hasRecent) {
            pages.add(new ReplayFragmentPage());
        }

        if (ContentUtils.getFavoritesCount() > 0) {
            pages.add(new FavoritesFragmentPage());
        }

        if (RecentPlaylistUtils.hasRecentPlaylist(hostActivity)) {
            pages.add(new RecentPlaylistsFragmentPage());
        }

        if (hasRecent) {
            pages.add(new TopChartsFragmentPage());
            pages.add(new TopGenreTracksFragmentPage());
        } else {
            pages.add(new NewUserFragmentPage());
        }

        // A failure while wiring the adapter is logged and not rethrown, so the home screen
        // carries on.
        try {
            setupAdapter(pages);
        } catch (Exception e) {
            Log.e("HomeSlideshow", "Could not set up slideshow adapter", e);
        }
    }

    private void setupAdapter(final List<HomeSlidePagerAdapter.PagerPage<?>> pages) {
        // This must be set before startAutoAdvance, which reads it.
        pageCount = pages.size();
        pagerAdapter = new HomeSlidePagerAdapter(hostActivity.getSupportFragmentManager(), pages);
        viewPager.setAdapter(pagerAdapter);
        // At most five pages can be built, so a limit of 4 on each side keeps every page alive
        // once created.
        viewPager.setOffscreenPageLimit(4);
        // Any touch pauses the timer; returning false leaves the event for the pager, so swiping
        // still works.
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                pauseAutoAdvance();
                return false;
            }
        });
        // The callback registered here passes its position to updateBackground.
        viewPager.a(new ViewPager.i() {
            @Override
            public void a(final int position) {
                updateBackground(position);
            }
        });
        pageIndicator.setViewPager(viewPager);

        startAutoAdvance();
    }

    private void updateBackground(final int position) {
        // If no SlideColorEvent has arrived yet for this page's key, the cache lookup gives null,
        // and that null is passed on to applyBackground.
        final String pageKey = pagerAdapter.getPageKey(position);
        ViewUtils.applyBackground(this, drawableCache.get(pageKey));
    }

    private void startAutoAdvance() {
        // With zero or one page there is nothing to rotate, so autoAdvanceTimer stays null.
        if (pageCount <= 1) {
            return;
        }

        // The same timer is given to the home callbacks, so code outside this view holds it too.
        autoAdvanceTimer = new AutoAdvanceTimer(createAdvanceTask(), 5000);
        autoAdvanceTimer.start();
        homeListener.setSlideshowTimer(autoAdvanceTimer);
    }

    private Runnable createAdvanceTask() {
        return new Runnable() {
            @Override
            public void run() {
                // Wraps around: with 4 pages on item 3, the next item is (3 + 1) % 4 = 0. The
                // indicator is moved explicitly to match.
                final int nextItem = (viewPager.getCurrentItem() + 1) % pageCount;
                viewPager.setCurrentItem(nextItem);
                pageIndicator.setCurrentItem(nextItem);
            }
        };
    }

    private void pauseAutoAdvance() {
        // The timer is null before setupAdapter and whenever pageCount is 1 or less.
        if (autoAdvanceTimer != null) {
            autoAdvanceTimer.pause();
        }
    }

    /**
     * Decides both the network fallback in setContent and which pages buildPages adds.
     */
    boolean hasRecentContent() {
        return !ListUtils.isEmpty(recentContent);
    }

    @Subscribe
    public void on(SlideColorEvent event) {
        // The drawable is cached before the adapter check, so an event that arrives before the
        // pages exist is still used later by updateBackground.
        Drawable drawable = PaletteUtils.createBackground(event.palette);
        drawableCache.put(event.pageKey, drawable);

        if (pagerAdapter == null || viewPager == null) {
            return;
        }

        final int currentPage = viewPager.getCurrentItem();
        final String pageKey = pagerAdapter.getPageKey(currentPage);
        // The background is applied now only when the event is for the visible page; other pages
        // get theirs when they are shown.
        if (pageKey != null && pageKey.equals(event.pageKey)) {
            ViewUtils.applyBackground(this, drawable);
        }
    }
}

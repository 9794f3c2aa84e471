/*
 * Builds the Explore screen: a featured slideshow, a new releases row, and top tracks, albums and
 * artists rows, each fed by its own LiveData from ExploreViewModel. onCreate registers the
 * observers, puts the screen in its loading state and then asks the view model to load. The
 * content container is revealed only when the featured list arrives, so the other rows may fill in
 * while it is still hidden. The "see all" taps open either the new releases screen or a popular
 * pager on a chosen tab, each tagged with this screen's event name as the view source.
 */
package com.zentevio.explore;

import android.os.Bundle;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.activity.BaseActivity.ContentBehavior;
import com.zentevio.activity.PopularPagerActivity;
import com.zentevio.albumlist.newreleases.featured.FeaturedNewReleasesActivity;
import com.zentevio.spotlight.SpotlightPagerAdapter;
import base.BaseViewModelActivity;
import com.zentevio.content.Album;
import com.zentevio.content.ContentItem;
import com.zentevio.content.EditorialPost;
import com.zentevio.content.Track;
import com.zentevio.home.recycler.spotlightpage.SpotlightPageItem;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.reporting.amplitude.events.SearchSectionTitles;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.util.UiUtils;
import com.zentevio.util.view.ViewUtils;
import com.zentevio.view.AlbumsPreviewView;
import com.zentevio.view.ArtistsPreviewView;
import com.zentevio.view.SlideshowView;
import com.zentevio.view.TracksCardsPreviewView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExploreActivity extends BaseViewModelActivity<ExploreViewModel> {

    /**
     * Fields are filled by the generated ExploreActivity_ViewBinding and cleared again on unbind.
     */
    @BindView(R.id.explore_scroll_view)
    NestedScrollView nestedScrollView;
    @BindView(R.id.loading)
    View loadingView;
    @BindView(R.id.content_container)
    View contentContainer;
    @BindView(R.id.featured_playlist_slideshow)
    SlideshowView featuredSlideshowView;
    @BindView(R.id.new_releases)
    AlbumsPreviewView newReleasesView;
    @BindView(R.id.top_tracks)
    TracksCardsPreviewView topTracksView;
    @BindView(R.id.top_albums)
    AlbumsPreviewView topAlbumsView;
    @BindView(R.id.top_artists)
    ArtistsPreviewView topArtistsView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_explore;
    }

    @Override
    protected Class<ExploreViewModel> getViewModelClass() {
        return ExploreViewModel.class;
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        // Registering the slideshow as a lifecycle observer lets it react to this activity's
        // start, stop and destroy events itself.
        getLifecycle().addObserver(featuredSlideshowView);
        // LiveData only dispatches once the activity is started, which is after onCreate, so
        // setupViews' loading state is in place before any data lands.
        observeViewModel();
        setupViews();
        // Load is requested last, after every observer is attached.
        viewModel.loadData();
    }

    @Override
    public com.zentevio.reporting.amplitude.events.EventName getScreenName() {
        return com.zentevio.reporting.amplitude.events.EventName.EXPLORE_MAIN_SCREEN;
    }

    @Override
    protected com.zentevio.reporting.amplitude.events.ScreenViewEvent createScreenViewEvent(String screenName) {
        return new com.zentevio.reporting.amplitude.events.ScreenViewEvent(getScreenName(), screenName);
    }

    @Override
    public void onScreenShown() {
        super.onScreenShown();
        // Each time the screen is shown again the scroll position returns to the top.
        ViewUtils.scrollToTop(nestedScrollView);
    }

    private void setupViews() {
        // Loading state; updateFeaturedSlideshow undoes it when featured content arrives.
        loadingView.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.GONE);

        // Each row gets its "see all" handler and, where set, a pair of view and play event names
        // for reporting.
        newReleasesView.setShouldShowArtistName(true);
        newReleasesView.setOnSeeAllClickListener(this::onNewReleasesSeeAll);
        newReleasesView.setReportingEvents(
                ExploreTrackingAction.NEW_RELEASES_VIEW.eventName,
                ExploreTrackingAction.NEW_RELEASES_PLAY.eventName);

        topTracksView.setOnSeeAllClickListener(this::onTopTracksSeeAll);
        topTracksView.setEvents(
                ExploreTrackingAction.POPULAR_TRACKS_VIEW.eventName,
                ExploreTrackingAction.POPULAR_TRACKS_PLAY.eventName);

        topAlbumsView.setShouldShowArtistName(true);
        topAlbumsView.setOnSeeAllClickListener(this::onTopAlbumsSeeAll);
        topAlbumsView.setReportingEvents(
                ExploreTrackingAction.POPULAR_ALBUMS_VIEW.eventName,
                ExploreTrackingAction.POPULAR_ALBUMS_PLAY.eventName);

        topArtistsView.setOnSeeAllClickListener(this::onTopArtistsSeeAll);
    }

    /**
     * The four handlers ignore the tapped view and only choose a destination.
     */
    private void onNewReleasesSeeAll(View seeAll) {
        openNewReleases();
    }

    private void onTopTracksSeeAll(View seeAll) {
        // Tab indices match those listed on openPopularPager.
        openPopularPager(0);
    }

    private void onTopAlbumsSeeAll(View seeAll) {
        openPopularPager(1);
    }

    private void onTopArtistsSeeAll(View seeAll) {
        openPopularPager(2);
    }

    @Override
    public com.zentevio.navigation.AppSection getAppSection() {
        return com.zentevio.navigation.AppSection.EXPLORE;
    }

    @Override
    protected ContentBehavior getContentBehavior() {
        return ContentBehavior.SCROLLING_BEHAVIOR;
    }


    private void observeViewModel() {
        viewModel.getFeaturedContent().observe(this, this::updateFeaturedSlideshow);
        viewModel.getNewReleases().observe(this, newReleasesView::setAlbums);
        viewModel.getTopTracks().observe(this, this::updateTopTracks);
        viewModel.getTopAlbums().observe(this, topAlbumsView::setAlbums);
        viewModel.getTopArtists().observe(this, topArtistsView::setArtists);
    }

    /**
     * Gives the track cards a popular genre tracks play context, then shows the same tracks in
     * random order.
     */
    private void updateTopTracks(List<Track> tracks) {
        PlayContext playContext = PlayContextFactory.create(
                PlayContext.Type.POPULAR_GENRE_TRACKS, null, null, false);
        topTracksView.setPlayContext(playContext, tracks);
        // Collections.shuffle reorders the list in place, so the play context is handed the list
        // before the shuffle and the cards get the shuffled order.
        Collections.shuffle(tracks);
        topTracksView.setTracks(tracks);
    }

    /**
     * Turns featured items into slides, dropping types that createFeaturedItem does not handle.
     */
    private void updateFeaturedSlideshow(List<ContentItem> contentItems) {
        // Only this observer leaves the loading state, so an empty featured list still reveals the
        // content, with no slides.
        loadingView.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);

        List<SpotlightPagerAdapter.SlideView> features = new ArrayList<>();
        for (ContentItem contentItem : contentItems) {
            // Position is the count of slides kept so far, not the loop index, so skipped items
            // leave no gaps: for [post, track, album] the track is dropped and the album gets
            // position 1.
            SpotlightPagerAdapter.SlideView slide = createFeaturedItem(contentItem, features.size());
            if (slide != null) {
                features.add(slide);
            }
        }
        featuredSlideshowView.setPages(features);
    }

    private SpotlightPagerAdapter.SlideView createFeaturedItem(ContentItem contentItem, int position) {
        // Position is made one-based for reporting; position 1 formats the carousel event name
        // with 2.
        String screenName = SearchSectionTitles.format(
                EventName.EXPLORE_MAIN_SCREEN_FEATURED_CAROUSEL.eventName,
                position + 1);

        // Posts become SpotlightPageItem slides and albums become FeaturedContentItem slides; both
        // report FEATURED_PLAY.
        if (contentItem instanceof EditorialPost) {
            EditorialPost article = (EditorialPost) contentItem;
            return new SpotlightPageItem(
                    article,
                    null,
                    ExploreTrackingAction.FEATURED_PLAY.eventName,
                    screenName,
                    true);
        } else if (contentItem instanceof Album) {
            Album album = (Album) contentItem;
            return new FeaturedContentItem(
                    this,
                    album,
                    ExploreTrackingAction.FEATURED_PLAY.eventName,
                    ExploreTrackingAction.FEATURED_VIEW.eventName,
                    screenName);
        } else {
            // Any other content type gets no slide; the caller skips null.
            return null;
        }
    }

    private void openNewReleases() {
        UiUtils.startActivity(this, FeaturedNewReleasesActivity.class, getScreenName().eventName);
    }

    // page is the tab index of the popular pager: 0 tracks, 1 albums, 2 artists
    private void openPopularPager(int page) {
        // The intent from PopularPagerActivity is tagged with this screen's event name as its
        // screen view source before it is started.
        startActivity(UiUtils.addScreenViewSource(PopularPagerActivity.createIntent(this, page), getScreenName().eventName));
    }
}

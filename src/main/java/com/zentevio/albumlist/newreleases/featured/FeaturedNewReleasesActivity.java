/*
 * Shows a recycler screen of featured new-release albums with a sampler header. The adapter from
 * createAdapter is later cast back in two ways. It is cast to FeaturedNewReleasesAdapter to get
 * the sampler playlist, and to FeaturedNewReleasesItems.Callback, which the data source receives.
 * So createDataSource and the sampler handlers rely on recyclerAdapter already being that adapter.
 * Album clicks open the album, sampler play clicks start the playlist and sampler detail clicks
 * open the playlist screen. Album and play clicks are reported first.
 */
package com.zentevio.albumlist.newreleases.featured;

import com.zentevio.reporting.event.screen.Screen;

import android.os.Bundle;

import com.prirara.torraria.R;
import com.zentevio.content.Album;
import com.zentevio.playlist.PlaylistPlayer;
import com.zentevio.playlist.details.PlaylistActivity;
import com.zentevio.recycler.BaseRecyclerActivity;
import com.zentevio.recycler.RecyclerAdapter;
import com.zentevio.recycler.ContentAdapter;
import com.zentevio.recycler.layout.RecyclerLayout;
import com.zentevio.recycler.layout.RecyclerLayouts;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;
import com.zentevio.reporting.events.ScreenEvent;
import com.zentevio.view.NewReleaseSamplerView;

import common.AlbumActions;

public class FeaturedNewReleasesActivity extends BaseRecyclerActivity {

    @Override
    protected RecyclerAdapter createRecyclerAdapter() {
        return createAdapter();
    }

    /**
     * Routes the sampler header's play and details clicks back to this activity's private
     * handlers.
     */
    protected FeaturedNewReleasesAdapter createAdapter() {
        final FeaturedNewReleasesAdapter adapter = new FeaturedNewReleasesAdapter(this,
                getReportingSource(),
                new NewReleaseSamplerView.SamplerClickListener() {
                    @Override
                    public void onPlayClick() {
                        onSamplerPlay();
                    }

                    @Override
                    public void onDetailsClick() {
                        onSamplerView();
                    }
                });
        return adapter;
    }

    /**
     * The cast holds because createRecyclerAdapter always returns a FeaturedNewReleasesAdapter;
     * the click is reported before playback starts.
     */
    private void onSamplerPlay() {
        reporter.report(AnalyticsAction.SAMPLER_PLAY.reportingEvent);
        PlaylistPlayer.getInstance().play(((FeaturedNewReleasesAdapter) recyclerAdapter).getSamplerPlaylist(),
                getReportingSource());
    }

    /**
     * Opens the sampler playlist's detail screen, passing false and this screen's event name along
     * with the playlist.
     */
    private void onSamplerView() {
        startActivity(
                PlaylistActivity.createIntent(
                        this,
                        ((FeaturedNewReleasesAdapter) recyclerAdapter).getSamplerPlaylist(),
                        false,
                        getScreen().eventName
                )
        );
    }

    @Override
    protected RecyclerAdapter.ContentRecyclerAdapterListener<Album> createItemClickListener() {
        return this::onAlbumItemClick;
    }

    private void onAlbumItemClick(int position, Album item) {
        reporter.report(AnalyticsAction.ALBUM.reportingEvent);
        AlbumActions.openAlbum(this, item, false, false);
    }

    /**
     * The cast requires the adapter to implement FeaturedNewReleasesItems.Callback; the data
     * source is given the adapter as its callback.
     */
    @Override
    protected ContentAdapter<Album> createDataSource() {
        return new FeaturedNewReleasesItems(
                (FeaturedNewReleasesItems.Callback) recyclerAdapter
        );
    }

    @Override
    protected RecyclerLayout createLayout() {
        return RecyclerLayouts.newReleases(this);
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.generic_no_items);
    }

    /**
     * Saved state is ignored here.
     */
    @Override
    protected void restoreState(Bundle savedInstanceState) {
        //do nothing
    }

    @Override
    protected ScreenViewEvent createScreenViewEvent(String id) {
        return new ScreenViewEvent(
                getScreen(),
                id
        );
    }

    @Override
    protected void refresh() {
    }

    private EventName getScreen() {
        return EventName.EXPLORE_NEW_RELEASES_SCREEN;
    }

    /**
     * Each action builds its reporting event once, tied to the FEATURED_NEW_RELEASES screen.
     * Screen views use the EXPLORE_NEW_RELEASES_SCREEN event name instead.
     */
    private enum AnalyticsAction {
        ALBUM("albumContent"),
        SAMPLER_PLAY("editorialNewReleasePlaylistPlay"),
        SAMPLER_VIEW("editorialNewReleasePlaylistView");

        public final ScreenEvent.ReportingEvent reportingEvent;

        AnalyticsAction(String actionName) {
            this.reportingEvent = new ScreenEvent.ReportingEvent(
                    Screen.FEATURED_NEW_RELEASES,
                    actionName
            );
        }
    }
}

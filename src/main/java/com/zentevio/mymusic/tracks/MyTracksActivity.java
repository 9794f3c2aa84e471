/*
 * Lists the tracks in the user's library from the offline or online library, depending on
 * isDownloaded(), and filters them by the search text. A TrackListAdapter acts as the presenter.
 * Row taps go through a QueueTrackPresenter that reads the activity's contentAdapter each time it
 * is called. The play context depends on the search: library-tracks playback when there is no
 * search, and an empty context while searching. Two receivers keep the list in step with library
 * removals and downloads, and releaseResources unregisters both receivers and releases the data
 * source.
 */
package com.zentevio.mymusic.tracks;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirara.torraria.R;
import com.zentevio.common.CommonUtils;
import com.zentevio.content.Track;
import com.zentevio.mymusic.MyMusicListActivity;
import com.zentevio.player.playcontext.EmptyPlayContext;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.recycler.ContentAdapter;
import com.zentevio.recycler.ContentRecyclerLayout;
import com.zentevio.recycler.RecyclerAdapter;
import com.zentevio.recycler.layout.RecyclerLayout;
import com.zentevio.recycler.layout.RecyclerLayouts;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.tracklist.QueueTrackPresenter;
import com.zentevio.tracklist.TrackListAdapter;
import com.zentevio.tracklist.support.TrackListFactory;
import com.zentevio.util.LibraryEvents;
import com.zentevio.util.StringUtils;

/**
 * User My Tracks Activity
 */
public class MyTracksActivity extends MyMusicListActivity {

    /**
     * Receiver for library-track removals, held for unregistering.
     */
    private BroadcastReceiver trackRemoveReceiver;
    /**
     * Receiver for download events, used to reload when a track is missing from the list.
     */
    private BroadcastReceiver trackRefreshReceiver;

    @Override
    protected RecyclerAdapter createAdapter() {
        return createPresenter();
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        registerReceivers();

        if (isDownloaded() && offlineBarView != null) {
            offlineBarView.setTapEventScreenName(EventName.OFFLINE_TRACKS_SCREEN.eventName);
        }
    }

    private void registerReceivers() {
        trackRemoveReceiver = LibraryEvents.registerLibraryTrackRemovedListener(this, new LibraryEvents.LibraryEventListener() {
            @Override
            public void run(String trackId, final String refreshed, final int imagePlaceholder) {
                // Only events without a refreshed value remove the row, and events that carry one
                // are ignored here.
                if (refreshed == null) {
                    ((TrackListAdapter) presenter).removeItem(trackId);
                }
            }
        });

        trackRefreshReceiver = LibraryEvents.registerDownloadReceiver(this, new LibraryEvents.LibraryEventListener() {
            @Override
            public void run(String trackId, final String refreshed, final int imagePlaceholder) {
                if (refreshed == null) {
                    // A reload happens only for a track the adapter does not hold yet. For
                    // example, finishing the download of a track that is absent from the list
                    // triggers a refresh, while a track that is already shown does not.
                    if (!((TrackListAdapter) presenter).hasTrack(trackId)) {
                        reloadContent();
                    }
                }
            }
        });
    }

    protected TrackListAdapter createPresenter() {
        TrackListFactory trackListConfig = buildTrackListConfig();
        // createPlayContext runs twice here, once in buildTrackListConfig and once directly, and
        // each run reflects the search text at that moment.
        return TrackListAdapter.create(this, isDownloaded(), createPlayContext(), trackListConfig);
    }

    @Override
    protected RecyclerAdapter.ContentRecyclerAdapterListener<Track> createItemClickListener() {
        // The override returns the contentAdapter field on each call instead of capturing it, so
        // the click handler sees a data source that was created or replaced after this listener
        // was built.
        return new QueueTrackPresenter(this, createPlayContext(), (TrackListAdapter) presenter, getContentSource()) {
            @Override
            protected ContentAdapter getDataSource() {
                return contentAdapter;
            }
        };
    }

    @Override
    protected ContentAdapter<Track> createDataSource() {
        // Both sources receive the search text at creation, so filtering depends on which data
        // source is current.
        if (isDownloaded()) {
            //offline
            return new OfflineTracksDataSource(presenter, getDependencies().getOfflineLibrary(), getSearchText());

        } else {
            //online
            return new OnlineTracksDataSource(this, presenter, getDependencies().getOnlineLibrary(), getSearchText());
        }
    }

    @Override
    protected RecyclerLayout createLayoutManager() {
        return RecyclerLayouts.createTrackLayout(this);
    }

    @Override
    protected int getTitleResId() {
        return R.string.search_tracks_activity_title;
    }

    private TrackListFactory buildTrackListConfig() {
        return TrackListFactory.create(getContentSource(), createPlayContext());
    }

    private PlayContext createPlayContext() {
        // TextUtils.isEmpty treats both null and "" as no search, which gives a library-tracks
        // context. A query such as "rock" gives EmptyPlayContext instead.
        if (TextUtils.isEmpty(getSearchText())) {
            return PlayContextFactory.create(PlayContext.Type.LIBRARY_TRACKS, null, isDownloaded());
        }
        return EmptyPlayContext.INSTANCE;
    }


    @Override
    protected void onSearchTextChanged(final String query) {
        // The adapter's search flag is set before the base class handles the query, so it is
        // already in the right mode when the list updates.
        if (StringUtils.isNotEmpty(query)) {
            ((TrackListAdapter) presenter).setSearchActive(true);
        } else {
            ((TrackListAdapter) presenter).setSearchActive(false);
        }
        super.onSearchTextChanged(query);
    }

    @Override
    protected String getNoResultsMessage() {
        if (StringUtils.isNotEmpty(getSearchText())) {
            // The search text fills the format argument of the string resource. For example, "ab"
            // yields the no-tracks message for that prefix.
            return getString(R.string.mytracks_no_tracks_with_prefix_online, getSearchText());
        } else if (isDownloaded()) {
            return getString(R.string.no_downloaded_albums_and_tracks_generic_label);
        } else {
            return getString(R.string.mytracks_no_tracks_online);
        }
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
        // Both receivers are unregistered in one call, after the base release.
        LibraryEvents.unregisterReceivers(this, trackRemoveReceiver, trackRefreshReceiver);
        // The data source may never have been created, so it is released only when present.
        if (contentAdapter != null) {
            contentAdapter.release();
        }
    }

    private void reloadContent() {
        // Download events can arrive before a data source exists, and this guard turns the reload
        // into a no-op then.
        if (contentAdapter == null) {
            return;
        }

        contentAdapter.refresh();
    }

    @Override
    protected ContentRecyclerLayout.EmptyViewParams createEmptyState() {
        // Only the subtitle differs between the downloaded and library views, and the button
        // always offers popular tracks.
        int descriptionId = isDownloaded() ? R.string.empty_my_downloaded_tracks_text : R.string.empty_my_tracks_text;

        return new ContentRecyclerLayout.EmptyViewParamsBuilder()
                .withButtonTextResId(R.string.empty_state_explore_popular_tracks)
                .withButtonClickListener(CommonUtils.getPopularTracksAction())
                .withIconResId(R.drawable.ic_tracks_empty)
                .withSubtitleResId(descriptionId)
                .build();
    }

    @Override
    protected EventName getAnalyticsScreen() {
        // Being offline wins over showDownloads, so an offline device reports
        // OFFLINE_TRACKS_SCREEN even on the downloads list.
        if (getDependencies().getNetworkState().isOffline()) {
            return EventName.OFFLINE_TRACKS_SCREEN;
        }
        if (showDownloads) {
            return EventName.MY_MUSIC_DOWNLOADS_TRACKS;
        }
        return EventName.MY_MUSIC_LIBRARY_TRACKS;
    }

}

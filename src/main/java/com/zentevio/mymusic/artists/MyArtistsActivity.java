/*
 * Lists the artists in the user's library, taking them from the offline library when
 * isDownloaded() is true and from the online library otherwise, filtered by the current search
 * text. The base list activity builds the screen through the overridden factory methods, and
 * createDataSource passes the inherited presenter on to the data source. The casts in the
 * listeners assume that `presenter` holds the ArtistListPresenter built here. Two broadcast
 * receivers, registered in onCreateContent, keep the list current, and releaseResources
 * unregisters them, so those two calls must stay paired.
 */
package com.zentevio.mymusic.artists;

import android.content.BroadcastReceiver;
import android.os.Bundle;

import com.prirara.torraria.R;
import com.zentevio.artistlist.ArtistListMode;
import com.zentevio.artistlist.ArtistListPresenter;
import com.zentevio.common.CommonUtils;
import com.zentevio.content.Artist;
import com.zentevio.mymusic.MyMusicListActivity;
import com.zentevio.recycler.ContentAdapter;
import com.zentevio.recycler.ContentRecyclerLayout;
import com.zentevio.recycler.RecyclerAdapter;
import com.zentevio.recycler.layout.RecyclerLayout;
import com.zentevio.recycler.layout.RecyclerLayouts;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.util.LibraryEvents;
import com.zentevio.util.StringUtils;

import common.ArtistActions;

/**
 * MyArtists activity with filter list.
 */
public class MyArtistsActivity extends MyMusicListActivity {

    /**
     * Receiver for artist-removed library events, kept so releaseResources can unregister it.
     */
    private BroadcastReceiver libraryChangeReceiver;
    /**
     * Receiver for download-state events, likewise held only for unregistering.
     */
    private BroadcastReceiver downloadStateReceiver;


    @Override
    protected RecyclerAdapter createAdapter() {
        return createPresenter();
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // Registration happens on every content creation, and each registration is matched by the
        // unregister calls in releaseResources.
        registerReceivers();

        // The offline bar can be null at this point. Only the downloaded list tags its tap events
        // with the offline artists screen name.
        if (isDownloaded() && offlineBarView != null) {
            offlineBarView.setTapEventScreenName(EventName.OFFLINE_ARTISTS_SCREEN.eventName);
        }
    }

    private void registerReceivers() {
        // A removed artist is dropped from the presenter by id, which updates the list without
        // reloading the data source; the refreshed and placeholder arguments are ignored.
        libraryChangeReceiver = LibraryEvents.registerArtistRemovedListener(this, new LibraryEvents.LibraryEventListener() {
            @Override
            public void run(final String artistId, final String refreshed, final int imagePlaceholder) {
                ((ArtistListPresenter) presenter).removeArtist(artistId);
            }
        });

        downloadStateReceiver = LibraryEvents.registerDownloadReceiver(this, new LibraryEvents.LibraryEventListener() {
            @Override
            public void run(final String artistId, final String refreshed, final int imagePlaceholder) {
                // A download event can arrive before the data source has been created, and this
                // guard skips the refresh in that case.
                if (contentAdapter == null) {
                    return;
                }

                contentAdapter.refresh();
            }
        });
    }

    protected ArtistListPresenter createPresenter() {
        // Only the offline flag and the content source vary between screens; the other flags and
        // the STANDARD mode are fixed for this list.
        return new ArtistListPresenter(
                this,
                true,
                isDownloaded(),
                false,
                getContentSource(),
                ArtistListMode.STANDARD);
    }

    private void showItemMenu(int position, Artist artist) {
        // A tap opens the artist screen directly and passes the downloaded flag, so the artist
        // screen stays in the same offline or online mode as this list.
        ArtistActions.openArtist(this, artist, true, isDownloaded());
    }

    @Override
    protected RecyclerAdapter.ContentRecyclerAdapterListener<Artist> createItemClickListener() {
        return this::showItemMenu;
    }

    @Override
    protected ContentAdapter<Artist> createDataSource() {
        // Both sources receive the current search text, so a new data source is needed for the
        // filter to change.
        if (isDownloaded()) {
            //offline
            return new OfflineArtistsDataSource(presenter, getDependencies().getOfflineLibrary(), getSearchText());
        } else {
            //online
            return new OnlineArtistsDataSource(20, presenter, getDependencies().getOnlineLibrary(), getSearchText());
        }
    }

    @Override
    protected RecyclerLayout createLayoutManager() {
        return RecyclerLayouts.createArtistLayout(this);
    }

    @Override
    protected int getTitleResId() {
        return R.string.search_artist_activity_title;
    }

    @Override
    protected String getNoResultsMessage() {
        // A non-empty search is checked before the downloaded case, so a search that matches
        // nothing shows the prefix message in both modes. For example, searching "ab" turns
        // %prefix% in the message into "ab".
        if (StringUtils.isNotEmpty(getSearchText())) {
            return getResources().getString(R.string.myartists_no_artists_with_prefix_online).replace("%prefix%", getSearchText());

        } else if (isDownloaded()) {
            return getResources().getString(R.string.no_downloaded_albums_and_tracks_generic_label);
        } else {
            return getResources().getString(R.string.myartists_no_artists_online);
        }
    }

    @Override
    protected ContentRecyclerLayout.EmptyViewParams createEmptyState() {
        // The empty-state button offers popular artists in both modes, and only the subtitle text
        // depends on the downloaded flag.
        int descriptionId = isDownloaded() ? R.string.empty_my_downloaded_artists_text : R.string.empty_my_artists_text;

        return new ContentRecyclerLayout.EmptyViewParamsBuilder()
                .withButtonTextResId(R.string.empty_state_explore_popular_artists)
                .withButtonClickListener(CommonUtils.getPopularArtistsAction())
                .withIconResId(R.drawable.ic_artists_empty)
                .withSubtitleResId(descriptionId)
                .build();
    }

    @Override
    protected void releaseResources() {
        // The base release runs first, and then both receivers registered in registerReceivers are
        // unregistered.
        super.releaseResources();
        LibraryEvents.unregisterReceivers(this, downloadStateReceiver);
        LibraryEvents.unregisterReceivers(this, libraryChangeReceiver);
    }

    @Override
    protected EventName getAnalyticsScreen() {
        // Being offline takes precedence over showDownloads. For example, a device that is offline
        // with showDownloads true reports OFFLINE_ARTISTS_SCREEN.
        if (getDependencies().getNetworkState().isOffline()) {
            return EventName.OFFLINE_ARTISTS_SCREEN;
        }
        if (showDownloads) {
            return EventName.MY_MUSIC_DOWNLOADS_ARTISTS;
        }
        return EventName.MY_MUSIC_LIBRARY_ARTISTS;
    }
}

/*
 * Lists one artist's tracks from the user's library. fetchPage chooses the data source: in offline
 * mode or downloadsMode it reads every matching track locally through ContentFilter and returns
 * them as a single page. Otherwise it pages through ContentManager with an ArtistTracksCallback.
 * setArtist must run before any fetch, or the load fails with an error. Network and sync receivers
 * are registered in onResume and released in onPause. A HeaderController built in getExtraViews
 * shows progress while a load runs, and library-affecting status changes refresh both the list and
 * the header.
 */
package com.zentevio.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.view.View;

import com.zentevio.R;

import java.util.LinkedList;
import java.util.List;

import o.ContentFilter;
import common.AppConfig;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.reporting.event.screen.Screen;
import common.FeatureFlags;
import common.BroadcastRegistrar;
import common.SelectionProvider;
import common.HeaderController;
import com.zentevio.util.dependencies.DependenciesManager;
import o.ArtistInfo;
import com.zentevio.content.Artist;
import com.zentevio.content.Track;
import common.PageResult;
import common.MediaLibrary;
import common.SearchState;
import common.ConnectivityChecker;
import o.ArtistTracksSelectionProvider;
import o.ArtistTracksNetworkListener;
import o.ArtistTracksSyncListener;
import o.ArtistTracksCallback;
import common.ContentView;
import common.TrackItemView;
import common.TrackActions;
import common.LoadCallback;
import common.ContentManager;
import com.zentevio.content.ContentItem;

public class LibraryArtistTracksFragment extends ContentListFragment {
    /**
     * Built by setArtist with only an id and a name. Fetches fail while it is null, and the
     * offline branch stores the loaded tracks on it.
     */
    private ArtistInfo artist;
    private boolean launchFlag;

    private BroadcastReceiver networkReceiver;
    private BroadcastReceiver syncReceiver;
    private HeaderController searchController;

    /**
     * Handed to the HeaderController so selection events reach this fragment.
     */
    private SelectionProvider callbacks = new ArtistTracksSelectionProvider(this);

    /**
     * A static accessor so the helper classes built with this fragment can read the private
     * artist.
     */
    public static ArtistInfo getArtist(LibraryArtistTracksFragment fragment) {
        return fragment.artist;
    }

    @Override
    public String getItemName(ContentItem item) {
        return getTrackTitle((Track) item);
    }

    @Override
    public void onContentClicked(ContentItem item, int position) {
        playTrack((Track) item, position);
    }

    @Override
    public ContentView getContentAction(ContentItem item, int position) {
        return createTrackRow((Track) item, position);
    }

    public void setArtist(String id, String name) {
        this.artist = new ArtistInfo(id, name, null, null, null);
    }

    /** The screen's launch flag (BaseActivity.putFlag), as its activity was opened. */
    public void setLaunchFlag(boolean launchFlag) {
        this.launchFlag = launchFlag;
    }

    private HeaderController createHeaderController() {
        // Returns null when the fragment is not ready; getExtraViews then adds no header, and the
        // load callbacks skip progress.
        if (!ConnectivityChecker.isReady(this)) return null;
        return new HeaderController(
                getActivity(),
                this,
                callbacks,
                DependenciesManager.get().getLibrary(),
                obtainReceiverHelper(null, true),
                0,
                Screen.MY_TRACKS
        );
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The download receiver is registered at attach only in offline mode or downloadsMode, the
        // same condition fetchPage uses for local data.
        if (AppConfig.isOfflineMode() || downloadsMode) {
            registerDownloadReceiver(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupList();
    }

    @Override
    public ContentItem getCurrentContent() {
        return artist;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receivers are created again on every resume and unregistered on every pause, so each
        // registration has a matching release.
        networkReceiver = BroadcastRegistrar.registerNetworkReceiver(getActivity(), new ArtistTracksNetworkListener(this));
        syncReceiver = BroadcastRegistrar.registerSyncReceiver(getActivity(), new ArtistTracksSyncListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        BroadcastRegistrar.unregister(getActivity(), networkReceiver);
        BroadcastRegistrar.unregister(getActivity(), syncReceiver);
    }

    @Override
    public List<View> getExtraViews() {
        final List<View> list = new LinkedList<>();
        // The controller is rebuilt on each call and kept even when the feature flag hides its
        // view, so progress calls go to the most recently built controller.
        searchController = createHeaderController();
        if (searchController != null && !FeatureFlags.getInstance().isHeaderDisabled(getActivity())) {
            list.add(searchController.getView());
        }
        return list;
    }

    @Override
    protected void onContentStatusChanged(String url, SearchState status) {
        // Only URLs that ContentFilter says affect the library cause a reload; other status
        // changes are ignored.
        if (ContentFilter.affectsLibrary(url)) {
            refreshList(false);
            refreshExtraViews();
        }
    }

    public String getTrackTitle(Track album) {
        return album.getName();
    }

    @Override
    public String getEmptyMessage() {
        // Offline mode or downloadsMode shows the playlist no-tracks text; otherwise it shows a
        // different string resource.
        return AppConfig.isOfflineMode() || downloadsMode ? getString(R.string.playlist_no_tracks) : getString(2131230905);
    }

    @Override
    public int getPageSize() {
        return 20;
    }

    public ContentView createTrackRow(Track track, int position) {
        // While not ready, each row is ContentView.EMPTY instead of a track view.
        if (!ConnectivityChecker.isReady(this)) return ContentView.EMPTY;
        // The row gets downloadsMode, AppConfig.canStream(), and the source id from MediaLibrary's
        // state for the track id.
        return new TrackItemView(
                getActivity(),
                track,
                position,
                null,
                null,
                null,
                null,
                true,
                downloadsMode,
                MediaLibrary.getState(track.getId(), null, false).getSourceId(),
                AppConfig.canStream(),
                Screen.SEARCH.screenName,
                -1,
                false,
                false,
                false,
                false, false);

    }

    @Override
    public void fetchPage(int offset, int pageSize, LoadCallback listener) {
        if (artist == null) {
            // Reported through the listener rather than thrown, so the list's normal error
            // handling runs.
            listener.onError(new Exception("Error obtaining artist tracks: Artist value is NULL"));
            return;
        }

        // The adapter is told whether the artist id is a library artist id before either branch
        // delivers results.
        boolean enable = Artist.isLibraryArtistId(artist.getArtistId());
        getAdapter().setInLibrary(enable);

        // The local branch ignores offset and pageSize and returns every track at once, with the
        // total equal to the list size; for example, 12 local tracks give a PageResult of 12 items
        // with a count of 12.
        if (downloadsMode || AppConfig.isOfflineMode()) {
            final List<Track> tracks = ContentFilter.getArtistTracks(artist.getArtistId(), true, true);
            artist.setTracks(tracks);
            listener.onSuccess(new PageResult(tracks, tracks.size()));
        } else {
            // The online branch passes offset and pageSize through, and ArtistTracksCallback sits
            // between the server response and the list's listener.
            ContentManager.getInstance().getLibraryArtistTracks(artist.getArtistId(), offset, pageSize, new ArtistTracksCallback(this, listener));
        }
    }

    public void playTrack(Track track, int indexClicked) {
        // Playback gets the adapter's currently loaded tracks and whether more pages remain, along
        // with the clicked index.
        TrackActions.play(
                getActivity(),
                track,
                getSearchParams(),
                indexClicked,
                getAdapter().getItems(),
                getAdapter().hasMoreItems(),
                Screen.forLibrary(downloadsMode).screenName);
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public PlayContext getSearchParams() {
        // The play context is marked offline under the same offline-or-downloads condition that
        // fetchPage uses.
        return PlayContextFactory.createFromContent(PlayContext.Type.ARTIST_TRACKS_IN_LIBRARY, artist, AppConfig.isOfflineMode() || downloadsMode);
    }

    @Override
    public void onLoadStarted() {
        // Null when the fragment was not ready as getExtraViews ran, so progress is skipped.
        if (searchController != null) {
            searchController.showProgress();
        }
    }

    @Override
    public void onLoadFinished() {
        if (searchController != null) {
            searchController.hideProgress();
        }
    }
}

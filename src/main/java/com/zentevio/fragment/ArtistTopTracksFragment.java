/*
 * Shows an artist's top tracks, fetched 50 per page for the id passed to setArtist, and plays a
 * tapped track within the whole loaded list. setArtist must come before the first fetch, because
 * fetchPage and getSearchParams read artistId and artistName. Every call to getSortOptions builds
 * a new HeaderController around the shared selection listener and stores it, and onLoadComplete
 * refreshes the latest one. The play context built from the artist id and name is used for track
 * playback.
 */
package com.zentevio.fragment;

import android.os.Bundle;

import com.zentevio.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import common.AppConfig;
import com.zentevio.util.dependencies.DependenciesManager;
import common.ClickableListItem;
import common.ConnectivityChecker;
import common.ContentManager;
import common.ContentView;
import common.FeatureFlags;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.player.playcontext.PlayContext;
import common.HeaderController;
import common.LoadCallback;
import common.MediaLibrary;
import com.zentevio.reporting.event.screen.Screen;
import common.SelectionProvider;
import common.TopTracksSelectionListener;
import com.zentevio.content.Track;
import common.TrackActions;
import common.TrackItemView;

public class ArtistTopTracksFragment extends ContentListFragment<Track> {

    private String artistId;
    private String artistName;
    private HeaderController headerController;
    /**
     * The same selection provider is handed to every HeaderController that getSortOptions creates.
     */
    private SelectionProvider listener = new TopTracksSelectionListener(this);

    public ArtistTopTracksFragment() {
        super();
    }

    public static String getArtistName(ArtistTopTracksFragment artistTopTracksFragment) {
        return artistTopTracksFragment.artistName;
    }

    @Override
    public String getItemKey(Track item) {
        return getTrackTitle(item);
    }

    @Override
    public void onContentClicked(Track item, int position) {
        openTrack(item, position);
    }

    @Override
    public ContentView getContentAction(Track item, int position) {
        return createTrackView(item, position);
    }

    public void setArtist(String id, String name) {
        this.artistId = id;
        this.artistName = name;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupList();
    }

    @Override
    public void fetchPage(int pageNo, final int pageSize, LoadCallback callback) {
        // Sorting is turned off on each fetch, before the request is made.
        getAdapter().setSortable(false);
        ContentManager.getInstance().getArtistTopTracks(this.artistId, pageNo, pageSize, callback);
    }

    public ContentView createTrackView(Track item, int position) {
        if (!ConnectivityChecker.checkAnyConnectivity(this)) {
            return ContentView.EMPTY;
        }
        // The source id from the track's MediaLibrary state is passed to TrackItemView as its int
        // download state.
        int downloadState = MediaLibrary.getState(item.getId(), null, false).getSourceId();
        return new TrackItemView(getActivity(), item, position,
                null, null, null, null, false, false, downloadState, AppConfig.isRadioEnabled(),
                Screen.ARTIST_TOP_TRACKS.screenName, -1, false, false, false, true, false);
    }

    @Override
    public int getPageSize() {
        return 50;
    }

    public void openTrack(Track item, int position) {
        // Plays the item at position against every item loaded so far plus the adapter's total,
        // under the artist's top-tracks play context.
        TrackActions.playTrack(getActivity(), item, getSearchParams(),
                position, getAdapter().getItems(),
                getAdapter().getItemTotal(), Screen.ARTIST_TOP_TRACKS.screenName);
    }

    @Override
    public int getViewType() {
        return 1;
    }

    public String getTrackTitle(Track item) {
        return item.getName();
    }

    @Override
    public String getEmptyMessage() {
        return getResources().getString(R.string.content_no_toptracks_available);
    }

    @Override
    public boolean hasMorePages() {
        // Always reports more pages, whatever the last page contained.
        return true;
    }

    @Override
    public List<ClickableListItem> getSortOptions() {
        // Without connectivity there are no header rows and no controller is built.
        if (!ConnectivityChecker.checkAnyConnectivity(this)) {
            return Collections.emptyList();
        }
        List<ClickableListItem> li = new LinkedList<ClickableListItem>();

        // A new controller replaces the one from any earlier call, so onLoadComplete only
        // refreshes the most recent one.
        headerController = new HeaderController(getActivity(), this,
                listener, DependenciesManager.get().getPlayer(),
                obtainReceiverHelper(null, true),
                0, Screen.ARTIST);

        FeatureFlags featureFlags = FeatureFlags.getInstance();
        // The player header row is added only when the restricted flag does not hold; the
        // controller is built either way.
        if (!featureFlags.isRestricted(getActivity())) {
            li.add(new ClickableListItem(headerController.getHeaderView(), null));
        }
        return li;
    }

    @Override
    public void onLoadComplete() {
        super.onLoadComplete();
        // This is null until getSortOptions has run at least once.
        if (headerController != null) {
            headerController.refresh();
        }
    }

    @Override
    public PlayContext getSearchParams() {
        return PlayContextFactory.create(PlayContext.Type.ARTIST_TOP_TRACKS,
                artistId, artistName, false);
    }

}

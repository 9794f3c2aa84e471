/*
 * Abstract one-column list of a genre's tracks, 20 per page, which subclasses tie to a play
 * context through getPlayContext and getSourceId. While online, getSortOptions builds a
 * HeaderController over this fragment's GenreTrackSelectionProvider and the shared player. It
 * offers the controller's header item unless a feature flag turns the header off. A tap starts
 * playback of that track within the play context.
 */
package com.zentevio.fragment;

import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import common.AppConfig;
import com.zentevio.reporting.event.screen.Screen;
import common.ClickableListItem;
import common.FeatureFlags;
import common.SelectionProvider;
import common.HeaderController;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.content.Track;
import com.zentevio.content.ContentItem;
import com.zentevio.player.playcontext.PlayContext;
import common.MediaLibrary;
import common.ConnectivityChecker;
import common.GenreTrackSelectionProvider;
import common.ContentView;
import common.TrackItemView;
import common.TrackActions;

public abstract class GenreTracksFragment extends ContentListFragment {

	public String genreId, genreName;
	private HeaderController headerController;
    /**
     * Created with the fragment itself, once per instance, and handed to every HeaderController
     * this fragment builds.
     */
    private SelectionProvider selectionProvider = new GenreTrackSelectionProvider(this);

	@Override
	public String getItemKey(ContentItem item) {
		return getTrackId((Track) item);
	}

	@Override
	public void onContentClicked(ContentItem item, int position) {
		playTrack((Track) item, position);
	}

	@Override
	public ContentView getContentAction(ContentItem item, int position) {
		return createTrackItem((Track) item, position);
	}

	public void setGenreData(String id, String name) {
		this.genreId = id;
		this.genreName = name;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupList();
	}

	@Override
	public List<ClickableListItem> getSortOptions() {
		if (ConnectivityChecker.isOnline(this)) {
			// Each call builds a new controller that replaces the stored one.
			headerController = new HeaderController(
					getActivity(),
					this,
					selectionProvider,
					DependenciesManager.get().getPlayer(),
					obtainReceiverHelper(null, true),
					0, Screen.GENRE_TRACKS);
            List<ClickableListItem> items = new LinkedList<ClickableListItem>();
            if (!FeatureFlags.getInstance().isHeaderDisabled(getActivity())) {
                items.add(headerController.getHeaderItem());
            }
            return items;
		} else {
			// Offline there is no header; the returned list is the shared immutable empty list, so
			// callers must not add to it.
			return Collections.emptyList();
		}
	}

	public abstract String getSourceId();

	/** The play context of the genre's track list (the tab's: key tracks, charts). */
	public abstract PlayContext getPlayContext();

	@Override
	public PlayContext getSearchParams() {
		// The list's search parameters are the subclass's play context, which playTrack also
		// passes to TrackActions.
		return getPlayContext();
	}

	public String getTrackId(Track track) {
		return track.getId();
	}

	@Override
	public String getEmptyMessage() {
		return null;
	}

	public int getPageSize() {
		return 20;
	}

	public ContentView createTrackItem(final Track track, final int position) {
		// Offline, rows are ContentView.EMPTY; online, the row gets the track's source id from
		// MediaLibrary and the streaming permission from AppConfig.
		if (ConnectivityChecker.isOnline(this)) {
			return new TrackItemView(getActivity(), track, position, null, null, null, null, false, false,
					MediaLibrary.getState(getTrackId(track), null, false).getSourceId(),
					AppConfig.canStream(),
					Screen.GENRE_TRACKS.screenName, -1, false, false, false, false, false);
		} else {
			return ContentView.EMPTY;
		}
	}
	
	public void playTrack(Track track, int position) {
		// Passes the tapped position with the adapter's current item count and its items' ids. Both
		// reflect only the pages loaded so far.
		TrackActions.playTrack(getActivity(), track, getSearchParams(), position, 
                getAdapter().getItemCount(), getAdapter().getContentIds(), Screen.GENRE_TRACKS.screenName);
	}	

	@Override
	public int getColumnCount() {
		return 1;
	}
}

/*
 * Serves as the base for the genre track lists. Once the activity is created it starts loading,
 * and createTrackLoaders builds a TrackLoader that, for users who are not restricted, contributes
 * its item as an extra list row. Each ContentItem is cast to Track, keyed by track id, and
 * rendered as a TrackItem given the player's current track id. Tapping a track hands the loaded
 * items, the total count and the subclass's play context to TrackNavigator.
 */
package com.zentevio.fragment.genre.track;

import android.os.Bundle;

import com.zentevio.fragment.ContentListFragment;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import common.AppComponent;
import app.ArtworkUrls;
import com.zentevio.content.ContentItem;
import common.FragmentGuard;
import app.GenreTracksListener;
import common.ListItem;
import common.PageInfo;
import com.zentevio.content.Track;
import app.TrackItem;
import app.TrackListener;
import app.TrackLoader;
import app.TrackNavigator;
import app.ViewItem;

public abstract class GenreTracksFragment extends ContentListFragment {

    /**
     * Replaced with a new loader each time createTrackLoaders runs past the attachment check.
     */
    private TrackLoader trackList;

    protected String genreId;
    protected String genreName;

    public void setGenreInfo(String genreId, String genreName) {
        this.genreId = genreId;
        this.genreName = genreName;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        startLoading();
    }

    @Override
    public List<ListItem> createTrackLoaders() {
        // No loader can be built without an attached activity, so an empty list adds no extra
        // rows.
        if (!FragmentGuard.isAttached(this)) {
            return Collections.emptyList();
        }
        // The loader reuses trackListener, which field initialization creates before any lifecycle
        // method runs, and is tagged with the genre-tracks page info.
        trackList = new TrackLoader(getActivity(), this, trackListener, AppComponent.getInstance().getSettings(),
                createSource(null, true), 0, PageInfo.GENRE_TRACKS);
        List<ListItem> itemList = new LinkedList<>();
        // Restricted users still get a loader object, but no row for it is added to the list.
        if (!getDependencies().getUserManager().isRestricted(AppComponent.getInstance())) {
            itemList.add(trackList.getItem());
        }
        return itemList;
    }

    @Override
    public void onBindItem(ContentItem item, int listPosition) {
        openTrack((Track) item, listPosition);
    }

    @Override
    public String getItemId(ContentItem item) {
        return getTrackId((Track) item);
    }

    @Override
    public ViewItem createItem(ContentItem item, int listPosition) {
        return createTrackItem((Track) item, listPosition);
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public int getPageSize() {
        return 20;
    }

    @Override
    public String getEmptyText() {
        return null;
    }

    public String getTrackId(Track track) {
        return track.getId();
    }

    public void openTrack(Track track, int position) {
        // The play context comes from the subclass, and the tapped position is passed alongside
        // the full loaded list and its total count.
        TrackNavigator.open(getActivity(), track, getPlayContext(), position, getContentList().getItems(),
                getContentList().getTotalCount(), PageInfo.GENRE_TRACKS.trackingName);
    }

    public ViewItem createTrackItem(Track track, int listPosition) {
        if (!FragmentGuard.isAttached(this)) {
            return ViewItem.EMPTY;
        }
        ArtworkUrls artworkUrls = ArtworkUrls.create(track.getId(), null, false);
        // The player's current track id is read at the moment each row is built.
        return new TrackItem(getActivity(), track, listPosition, null, null, null, null, false, false,
                artworkUrls.build(), getDependencies().getPlayer().getCurrentTrackId(), -1, false, false, false,
                false);
    }

    /**
     * Created once per fragment instance, holding a reference back to this fragment.
     */
    private TrackListener trackListener = new GenreTracksListener(this);

    /**
     * Both subclasses return a formatted genre title, or an empty string while detached.
     */
    protected abstract String getTitle();

}

package com.zentevio.tracklist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentevio.content.Track;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.recycler.RecyclerAdapter;
import com.zentevio.tracklist.support.TrackListFactory;

import java.util.List;

import common.OptionsMenu;
import common.TrackActions;

/**
 * A list of tracks (a member's favorites, the tracks recommended by a member): the rows that its
 * TrackListFactory makes, under the list's title; a tap on a track goes to the screen's listener
 * (a QueueTrackPresenter, which plays the list from it); a long tap shows the track's menu.
 */
public class TrackListAdapter extends RecyclerAdapter<Track> {

    private final PlayContext playContext;
    private final boolean downloadsMode;
    private final TrackListFactory factory;
    private boolean searchActive;

    protected TrackListAdapter(Activity activity, PlayContext playContext, boolean downloadsMode, TrackListFactory factory) {
        this.playContext = playContext;
        this.downloadsMode = downloadsMode;
        this.factory = factory;
    }

    public static TrackListAdapter create(Activity activity, PlayContext playContext, boolean downloadsMode,
                                          TrackListFactory factory) {
        return new TrackListAdapter(activity, playContext, downloadsMode, factory);
    }

    public PlayContext getPlayContext() {
        return playContext;
    }

    /** The list shows downloaded tracks only. */
    public boolean isDownloadsMode() {
        return downloadsMode;
    }

    /** The screen's listener, under the name the track screens set it by. */
    public void setAdapterListener(ContentRecyclerAdapterListener<Track> listener) {
        setListener(listener);
    }

    public int getContentCount() {
        return items.size();
    }

    public Track getContentItem(int index) {
        return items.get(index);
    }

    public List<Track> getTracks() {
        return items;
    }

    @Override
    protected int getHeaderCount() {
        return factory.hasHeader() && !searchActive ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return factory.createHeader(parent);
        }
        final RecyclerView.ViewHolder row = factory.createRow(parent);
        row.itemView.setOnClickListener(view -> onItemClick(row.getAdapterPosition()));
        row.itemView.setOnLongClickListener(view -> showTrackMenu(view, items.get(row.getAdapterPosition() - getHeaderCount())));
        return row;
    }

    /** A long tap shows the track's menu; a library list's (not its downloads) offers to take the track out of My Music. */
    private boolean showTrackMenu(View view, Track track) {
        OptionsMenu.show(view.getContext(), track.getName(), TrackActions.buildActions(view.getContext(), track, 0, null, null,
                null, null, playContext.isLibraryPlayback() && !downloadsMode, downloadsMode, 0, null, null, -1,
                false, false, false, false, false));
        return true;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position >= getHeaderCount()) {
            int index = position - getHeaderCount();
            factory.bindRow(holder, items.get(index), index + 1);
        }
    }

    // The my music tracks list's forms (mymusic.tracks.MyTracksActivity).

    public static TrackListAdapter create(Activity activity, boolean downloadsMode, PlayContext playContext,
                                          TrackListFactory factory) {
        return create(activity, playContext, downloadsMode, factory);
    }

    public boolean hasTrack(String trackId) {
        for (Track track : items) {
            if (track.getId().equals(trackId)) {
                return true;
            }
        }
        return false;
    }

    /** While a filter text is active the list's header is hidden. */
    public void setSearchActive(boolean searchActive) {
        if (this.searchActive != searchActive) {
            this.searchActive = searchActive;
            notifyDataSetChanged();
        }
    }
}

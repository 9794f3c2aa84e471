package com.zentevio.tracklist;

import android.app.Activity;

import com.zentevio.content.Track;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.recycler.ContentAdapter;
import com.zentevio.recycler.RecyclerAdapter;
import com.zentevio.reporting.event.screen.Screen;

import common.TrackActions;

/**
 * What a track list does with a tapped track: it plays the list's play context from that track, the
 * list's loaded tracks first (TrackActions), reported for the list's screen. A screen hands in its
 * list's data source by overriding getDataSource (or getAdapter).
 */
public class QueueTrackPresenter implements RecyclerAdapter.ContentRecyclerAdapterListener<Track> {

    private final Activity activity;
    private final PlayContext playContext;
    private final TrackListAdapter trackList;
    private final Object screen;

    /** screen: the Screen (or the screen's name) that the plays are reported for. */
    public QueueTrackPresenter(Activity activity, PlayContext playContext, TrackListAdapter trackList, Object screen) {
        this.activity = activity;
        this.playContext = playContext;
        this.trackList = trackList;
        this.screen = screen;
    }

    @Override
    public void onItemClick(int position, Track track) {
        String screenName = screen instanceof Screen ? ((Screen) screen).screenName : String.valueOf(screen);
        TrackActions.playTrack(activity, track, playContext, position, trackList.getTracks(), getDataSource(), screenName);
    }

    /** The list's data source, which pages in the list's tracks. */
    protected ContentAdapter getDataSource() {
        return getAdapter();
    }

    protected ContentAdapter getAdapter() {
        return null;
    }
}

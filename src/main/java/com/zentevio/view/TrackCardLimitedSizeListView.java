/*
 * Card list of tracks that shows each track's artist as the second line and hides the third. When
 * a play context and its track list have been supplied and the played track is in that list,
 * playback starts inside the context at the track's index; otherwise the parent class plays it.
 * Clicking a row also opens AlbumActivity for that track and asks it to snap to the track.
 */
package com.zentevio.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.zentevio.activity.AlbumActivity;
import com.zentevio.content.Track;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

import common.TrackActions;

/**
 * Represents a view displaying tracks in a list.
 */
public class TrackCardLimitedSizeListView extends CardLimitedSizeListView<Track> {

    /**
     * Both stay null until setPlayContext is called, and playItem then falls back to the parent.
     */
    private PlayContext playContext;
    private List<Track> tracks;

    public TrackCardLimitedSizeListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bindItem(final View v, final Track data, final int position) {
        super.bindItem(v, data, position);
        secondLineTv.setVisibility(VISIBLE);
        secondLineTv.setText(data.getArtistName());
        thirdLineTv.setVisibility(GONE);
    }

    public void setPlayContext(final PlayContext playContext, final List<Track> playcontextItems) {
        // keep a private copy of the list
        this.playContext = playContext;
        // Throws if playcontextItems is null, as the ArrayList copy constructor requires a
        // collection.
        this.tracks = new ArrayList<>(playcontextItems);
    }

    @Override
    protected void playItem(final Track track, final String reportingId) {
        if (playContext != null && ListUtils.isNotEmpty(tracks)) {
            // contains and indexOf use equals, so if a track appears twice, the first occurrence's
            // index is used.
            if (tracks.contains(track)) {
                TrackActions.playTrack(null,
                        track,
                        playContext,
                        tracks.indexOf(track),
                        tracks,
                        false,
                        reportingId);
            } else {
                super.playItem(track, reportingId);
            }
        } else {
            super.playItem(track, reportingId);
        }
    }

    @Override
    public void onClick(final View v) {
        // The parent's click handling runs first. A view with no item attached opens nothing.
        super.onClick(v);
        final Track track = getItemForView(v);
        if (track != null) {
            Intent i = new Intent(getContext(), AlbumActivity.class);
            AlbumActivity.putTrackExtras(i, track.getId(), false, false);
            AlbumActivity.putSnapToTrack(i, true);
            getContext().startActivity(i);
        }
    }
}

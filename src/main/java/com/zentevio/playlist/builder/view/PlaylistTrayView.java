/*
 * Shows a hidden-until-filled tray that pairs a strip of track images with a text summary of the
 * tracks. setInitialTracks, addTrack and removeTrack each pass the change to the TracksBarView
 * child and then call refresh, which reads the bar's list again. The bar is therefore the only
 * holder of the track list, and the tray's visibility and summary text are both derived from it.
 * One click listener is shared by the tray and the bar.
 */
package com.zentevio.playlist.builder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.torraria.R;
import com.zentevio.content.Track;
import com.zentevio.playlist.PlaylistInfoFormatter;
import com.zentevio.util.view.ViewUtils;

import java.util.List;

public class PlaylistTrayView extends FrameLayout {

    @BindView(R.id.tracks_bar) TracksBarView tracksBarView;
    @BindView(R.id.track_count_and_duration) TextView trackCountAndDurationTv;
    private final PlaylistInfoFormatter summaryFormatter;

    public PlaylistTrayView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaylistTrayView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.view_playlist_tray, this);
        ButterKnife.bind(this);

        // The tray starts hidden, and the first refresh that finds at least one track shows it.
        setVisibility(GONE);

        this.summaryFormatter = new PlaylistInfoFormatter(context);
    }

    public void setInitialTracks(final List<Track> tracks) {
        tracksBarView.setInitialTracks(tracks);
        refresh();
    }

    public void addTrack(final Track track) {
        tracksBarView.addTrack(track);
        refresh();
    }

    public void removeTrack(final Track track) {
        tracksBarView.removeTrack(track);
        refresh();
    }

    /**
     * Visibility and text both come from tracksBarView's current list, so every change to that
     * list must be followed by this call.
     */
    private void refresh() {
        updateVisibility();
        updateTrackInfo();
    }

    private void updateVisibility() {
        // A count of zero hides the tray, for example after the last track is removed.
        ViewUtils.setVisible(this, tracksBarView.getTrackCount() > 0);
    }

    private void updateTrackInfo() {
        trackCountAndDurationTv.setText(getPlaylistInfoString());
    }

    private String getPlaylistInfoString() {
        return summaryFormatter.format(tracksBarView.getTracks());
    }

    /**
     * The tray and the bar get the same forwarder, so a tap on either reaches the listener. The
     * bar's own override turns ACTION_UP touches into clicks, because its touch handling consumes
     * every event.
     */
    @Override public void setOnClickListener(final OnClickListener listener) {
        final OnClickListener forwarder = new OnClickListener() {
            @Override public void onClick(final View v) {
                listener.onClick(v);
            }
        };
        super.setOnClickListener(forwarder);
        tracksBarView.setOnClickListener(forwarder);
    }

}

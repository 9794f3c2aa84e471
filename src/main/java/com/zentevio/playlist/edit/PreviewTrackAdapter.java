/*
 * Binds each track in the list it is given to a row and handles that row's events. A preview click
 * toggles playback through the handler and then rebinds every row, so the now-playing mark moves
 * to the new position. Each bind also attaches the drag starter to the row's handle. The list is
 * kept rather than copied, so changes its owner makes show here once the adapter is notified.
 */
package com.zentevio.playlist.edit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prirara.torraria.R;
import com.zentevio.content.Track;
import com.zentevio.edittracklist.DragStarter;
import com.zentevio.playlist.builder.PreviewPlaybackHandler;
import com.zentevio.playlist.builder.TrackPreview.PreviewTrackListener;

import java.util.List;

/**
 * The rows of the playlist track editor, over the editor's own list of tracks: a row's preview
 * button plays or pauses its sample, touching its handle starts dragging it.
 */
class PreviewTrackAdapter extends RecyclerView.Adapter<PreviewTrackViewHolder> implements PreviewTrackListener {
    /**
     * May be null; getItemCount then reports no rows.
     */
    private final List<Track> tracks;
    private final LayoutInflater inflater;
    private final PreviewPlaybackHandler playbackHandler;
    private final DragStarter dragStarter;

    PreviewTrackAdapter(List<Track> tracks, LayoutInflater inflater, PreviewPlaybackHandler playbackHandler,
                        DragStarter dragStarter) {
        this.tracks = tracks;
        this.inflater = inflater;
        this.playbackHandler = playbackHandler;
        this.dragStarter = dragStarter;
    }

    @Override
    public PreviewTrackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PreviewTrackViewHolder(inflater.inflate(R.layout.list_item_edit_preview_track, parent, false));
    }

    @Override
    public void onBindViewHolder(PreviewTrackViewHolder holder, int position) {
        holder.bind(tracks.get(position));
        holder.setListener(this);
        // The playing state is looked up by row position, not by track.
        holder.setNowPlaying(playbackHandler.isPlayingAt(position));
        dragStarter.dragOnTouch(holder.dragHandle, holder);
    }

    @Override
    public int getItemCount() {
        return tracks == null ? 0 : tracks.size();
    }

    @Override
    public void onPreviewClick(Track track, View view, int position) {
        playbackHandler.togglePlayback(track, position);
        // Rebinds every row because both the row that stopped and the row that started need their
        // mark changed.
        notifyDataSetChanged();
    }
}

/*
 * Row view for one track in the debug list: each bound item is cast to Track and shows its name
 * plus "format/bitrate", or "Standard" when the track has no media info or format. A long press on
 * the row opens a context menu with a single Album Tracks entry; its id and order let the activity
 * find the track.
 */
package com.zentevio.hires;

import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.content.Track;
import com.zentevio.content.TrackMediaInfo;
import com.zentevio.recycler.BaseViewHolder;

public class DebugTrackItemViewHolder extends BaseViewHolder implements View.OnCreateContextMenuListener {

    @BindView(R.id.tv_track_name)
    TextView trackNameTextView;
    @BindView(R.id.tv_track_media)
    TextView trackMediaTextView;

    /**
     * DebugHiResActivity.onContextItemSelected compares against this same field to recognise the
     * Album Tracks entry.
     */
    public static int albumTracksMenuId = 1000;

    @Override
    protected void bind(Object item) {
        // Any item that is not a Track throws ClassCastException here.
        bindTrack((Track) item);
    }

    public DebugTrackItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.list_item_track_debug);
        // Makes this holder supply the row's context menu when the row is long-pressed.
        itemView.setOnCreateContextMenuListener(this);
    }

    protected void bindTrack(Track track) {
        trackNameTextView.setText(track.getName());
        String trackMediaText = "Standard";
        // Both levels are checked, so a track with media info but no format still shows
        // "Standard".
        if (track.getMediaInfo() != null && track.getMediaInfo().getMediaFormat() != null) {
            TrackMediaInfo.MediaFormat mediaFormat = track.getMediaInfo().getMediaFormat();
            trackMediaText = mediaFormat.format + "/" + mediaFormat.bitrate;
        }
        trackMediaTextView.setText(trackMediaText);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // the item position is passed as the menu order so the activity can find the track
        menu.add(Menu.NONE, albumTracksMenuId, getBindingAdapterPosition(), "Album Tracks");
    }

}

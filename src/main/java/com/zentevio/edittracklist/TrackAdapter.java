/*
 * Binds each position of a track list that its owner shares, held and not copied, to a row, and
 * wires the row's handle to the DragStarter on every bind. Moves and removals made to the owner's
 * list show here once the adapter is notified.
 */
package com.zentevio.edittracklist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prirara.torraria.R;
import com.zentevio.content.Track;

import java.util.List;

/**
 * The rows of an editable track list, over the fragment's own list of tracks; touching a row's
 * handle starts dragging it.
 */
class TrackAdapter extends RecyclerView.Adapter<TrackViewHolder> {
    private final Activity activity;
    private final List<Track> tracks;
    private final DragStarter dragStarter;

    TrackAdapter(Activity activity, List<Track> tracks, DragStarter dragStarter) {
        this.activity = activity;
        this.tracks = tracks;
        this.dragStarter = dragStarter;
    }

    @Override
    public TrackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrackViewHolder(LayoutInflater.from(activity).inflate(R.layout.list_item_edit_track, parent, false));
    }

    @Override
    public void onBindViewHolder(TrackViewHolder holder, int position) {
        holder.bind(tracks.get(position));
        // Setting the touch listener again replaces the handle's earlier one, so a reused holder
        // carries one listener for its current row.
        dragStarter.dragOnTouch(holder.dragHandle, holder);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return tracks == null ? 0 : tracks.size();
    }
}

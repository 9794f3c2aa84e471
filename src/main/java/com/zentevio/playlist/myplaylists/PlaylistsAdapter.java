/*
 * Keeps the playlists in the base class's items list and offers lookups and edits on it by
 * playlist id. containsUri matches ids ignoring case. updatePlaylist replaces every entry with an
 * equal id and notifies each changed position. removePlaylist drops every match and then rebinds
 * all rows. Rows are plain inflated views, and a tap hands the row's current position to
 * onItemClick. The context is used for the track-count plural.
 */
package com.zentevio.playlist.myplaylists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentevio.R;
import com.zentevio.content.Playlist2;
import com.zentevio.recycler.RecyclerAdapter;
import com.zentevio.reporting.amplitude.events.EventName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The member's playlists as rows (name, track count); a tap goes to the screen's listener.
 */
public class PlaylistsAdapter extends RecyclerAdapter<Playlist2> {

    private final Context context;
    private final EventName screenEventName;

    public PlaylistsAdapter(Context context, EventName screenEventName) {
        this.context = context;
        this.screenEventName = screenEventName;
    }

    /**
     * A copy, so callers can keep and iterate it while the adapter changes its own list.
     */
    public List<Playlist2> getPlaylists() {
        return new ArrayList<>(items);
    }

    public boolean hasItems() {
        return !items.isEmpty();
    }

    /** True when a playlist of this content uri (its id) is listed. */
    public boolean containsUri(String uri) {
        for (Playlist2 playlist : items) {
            // Ignores case, unlike updatePlaylist and removePlaylist: an id "ABC" matches "abc"
            // here but not there.
            if (playlist.getId().equalsIgnoreCase(uri)) {
                return true;
            }
        }
        return false;
    }

    public void updatePlaylist(Playlist2 playlist) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(playlist.getId())) {
                // The loop does not stop at the first match, so duplicate ids are all replaced and
                // each one is notified.
                items.set(i, playlist);
                notifyItemChanged(i);
            }
        }
    }

    public void removePlaylist(String playlistId) {
        // Removing through the iterator lets entries leave the list during the loop without a
        // ConcurrentModificationException.
        for (Iterator<Playlist2> it = items.iterator(); it.hasNext(); ) {
            if (it.next().getId().equals(playlistId)) {
                it.remove();
            }
        }
        // Rebinds all rows even when no id matched.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.playlists_adapter_row, parent, false);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) {
        };
        // The position is read at click time because the holder is reused for other rows; it can
        // be NO_POSITION (-1) while the row is not bound.
        row.setOnClickListener(view -> onItemClick(holder.getBindingAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The count both chooses the plural form and fills in the number, so 1 picks the singular
        // form and shows 1.
        Playlist2 playlist = getItem(position);
        ((TextView) holder.itemView.findViewById(R.id.playlist_row_name)).setText(playlist.getName());
        ((TextView) holder.itemView.findViewById(R.id.playlist_row_tracks)).setText(
                context.getResources().getQuantityString(R.plurals.playlist_row_track_count,
                        playlist.getTrackCount(), playlist.getTrackCount()));
    }
}

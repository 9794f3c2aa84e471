/*
 * Shows playlist search results as rows. Each row is inflated from the search list-item layout
 * into a PlaylistSearchViewHolder, and binding hands the holder the playlist at its position. The
 * click listener is set once, when the holder is created. It reads the holder's adapter position
 * at tap time, so a recycled row reports its current item to onItemClick.
 */
package com.zentevio.search.playlist;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prirara.torraria.R;
import com.zentevio.content.Playlist2;
import com.zentevio.recycler.RecyclerAdapter;

/**
 * The playlist search's rows: one PlaylistSearchViewHolder a playlist; a tap on a row goes to the
 * screen's listener.
 */
class PlaylistSearchPresenter extends RecyclerAdapter<Playlist2> {

    private final PlaylistSearchActivity activity;

    PlaylistSearchPresenter(PlaylistSearchActivity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final PlaylistSearchViewHolder holder = new PlaylistSearchViewHolder(LayoutInflater.from(activity)
                .inflate(R.layout.list_item_playlist_search, parent, false), null);
        holder.itemView.setOnClickListener(view -> onItemClick(holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((PlaylistSearchViewHolder) holder).bindItem(getItem(position));
    }
}

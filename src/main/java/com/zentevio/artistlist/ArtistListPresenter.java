package com.zentevio.artistlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prirara.torraria.R;
import com.zentevio.content.Artist;
import com.zentevio.recycler.RecyclerAdapter;
import com.zentevio.recycler.viewholder.ContentViewHolder;
import com.zentevio.reporting.event.screen.Screen;

/**
 * A list of artists (the member's library or downloads): a row per artist with its picture and
 * name, and its genre below when the list shows genres; a tap goes to the screen's listener.
 */
public class ArtistListPresenter extends RecyclerAdapter<Artist> {

    private final boolean showGenre;

    /**
     * inLibrary, downloadsMode: the artists are the member's (of the downloads); screen: the screen
     * that reports the list.
     */
    public ArtistListPresenter(Context context, boolean inLibrary, boolean downloadsMode, boolean showGenre,
                               Screen screen, ArtistListMode mode) {
        this.showGenre = showGenre;
    }

    /** Takes the artist off the list (it left the library). */
    public void removeArtist(String artistId) {
        removeItem(artistId);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_artist, parent, false);
        final RecyclerView.ViewHolder row = showGenre
                ? new ArtistWithGenreViewHolder(view, null)
                : new GenericArtistViewHolder<Artist>(view, null);
        view.setOnClickListener(v -> onItemClick(row.getAdapterPosition()));
        return row;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ContentViewHolder<Artist>) holder).bindItem(getItem(position - getHeaderCount()));
    }
}

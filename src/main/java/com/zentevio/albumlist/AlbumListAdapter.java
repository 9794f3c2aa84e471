/*
 * Creates an AlbumViewHolder for each row and binds the Album items held by RecyclerAdapter,
 * setting the download status before the item. The adapter also serves as the rows' display
 * conditions: the rank is always hidden, and the second and third lines are always shown. create
 * uses the screen's name as the reporting source.
 */
package com.zentevio.albumlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentevio.content.Album;
import com.zentevio.recycler.RecyclerAdapter;
import com.zentevio.reporting.event.screen.Screen;

/**
 * A list of albums: one AlbumViewHolder row each (cover, name, artist); a tap on a row, or on its
 * overflow icon, goes to the screen's listener.
 */
public class AlbumListAdapter extends RecyclerAdapter<Album> implements AlbumViewHolder.AlbumDisplayConditions {

    protected final Context context;
    protected final boolean downloadsMode;
    protected final String reportingSource;

    public AlbumListAdapter(Context context, boolean downloadsMode, String reportingSource) {
        this.context = context;
        this.downloadsMode = downloadsMode;
        this.reportingSource = reportingSource;
    }

    public static AlbumListAdapter create(Context context, boolean downloadsMode, Screen screen) {
        return new AlbumListAdapter(context, downloadsMode, screen.screenName);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final AlbumViewHolder holder = new AlbumViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(AlbumViewHolder.layoutRes, parent, false), null);
        // Each row asks this adapter which of its lines to show.
        holder.setDisplayConditions(this);
        // The position is read when the row is tapped, so a row that moved since binding reports
        // where it is now; during a removal it can be RecyclerView.NO_POSITION (-1).
        holder.itemView.setOnClickListener(view -> onItemClick(holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((AlbumViewHolder) holder).setDownloadStatus(getItem(position).getDownloadStatus());
        ((AlbumViewHolder) holder).bindItem(getItem(position));
    }

    @Override
    public boolean isRankVisible() {
        return false;
    }

    @Override
    public boolean isSecondLineVisible(String publicationDate) {
        // The publication date is not consulted, so every album shows its second line.
        return true;
    }

    @Override
    public boolean isThirdLineVisible() {
        return true;
    }

    /** Takes the album off the list (it left the library or the downloads: mymusic.albums.MyAlbumsActivity). */
    public void remove(String albumId) {
        removeItem(albumId);
    }
}

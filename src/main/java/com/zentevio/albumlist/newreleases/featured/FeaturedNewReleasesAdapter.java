/*
 * Shows the featured new releases as album rows with an optional sampler header.
 * FeaturedNewReleasesItems calls onSamplerLoaded once the sampler has loaded. From then on,
 * getHeaderCount reports one header, and each album row's position is shifted by it before
 * AlbumListAdapter binds it. Until then, the list is the plain album list with no header.
 */
package com.zentevio.albumlist.newreleases.featured;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentevio.albumlist.AlbumListAdapter;
import com.zentevio.content.Album;
import com.zentevio.content.Playlist2;
import com.zentevio.view.NewReleaseSamplerView;

import java.util.List;

/**
 * The featured new releases: the sampler header (once FeaturedNewReleasesItems has loaded it) above
 * the album rows.
 */
class FeaturedNewReleasesAdapter extends AlbumListAdapter implements FeaturedNewReleasesItems.Callback {

    private final NewReleaseSamplerView.SamplerClickListener samplerClickListener;
    /**
     * Null until onSamplerLoaded; its being set is what makes the header exist.
     */
    private Playlist2 samplerPlaylist;
    /**
     * The albums that the header shows with the playlist.
     */
    private List<Album> samplerAlbums;

    FeaturedNewReleasesAdapter(Context context, String reportingSource,
                               NewReleaseSamplerView.SamplerClickListener samplerClickListener) {
        super(context, false, reportingSource);
        this.samplerClickListener = samplerClickListener;
    }

    /** The sampler playlist, or null until it is loaded. */
    Playlist2 getSamplerPlaylist() {
        return samplerPlaylist;
    }

    @Override
    public void onSamplerLoaded(Playlist2 sampler, List<Album> albums) {
        samplerPlaylist = sampler;
        samplerAlbums = albums;
        // The whole list is rebound because the header appearing moves every album row down by
        // one.
        notifyDataSetChanged();
    }

    @Override
    protected int getHeaderCount() {
        return samplerPlaylist != null ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the header type gets the sampler holder; every other type is built by
        // AlbumListAdapter.
        if (viewType == TYPE_HEADER) {
            return new FeaturedNewReleasesSamplerViewHolder<Album>(LayoutInflater.from(parent.getContext())
                    .inflate(FeaturedNewReleasesSamplerViewHolder.layoutRes, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FeaturedNewReleasesSamplerViewHolder) {
            FeaturedNewReleasesSamplerViewHolder<Album> sampler = (FeaturedNewReleasesSamplerViewHolder<Album>) holder;
            sampler.bindSampler(samplerAlbums, samplerPlaylist, samplerClickListener);
            // The header binds through bindSampler; bindItem gets no album.
            sampler.bindItem(null);
            return;
        }
        // The header is taken off before AlbumListAdapter binds: with a sampler, position 3 binds
        // album 2; without one, position 3 binds album 3.
        super.onBindViewHolder(holder, position - getHeaderCount());
    }
}

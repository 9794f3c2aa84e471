/*
 * Lists the member's picked new releases under a sampler header. The header is present whenever
 * there are items, and it is bound with the whole item list and the sampler click listener. Every
 * other row is a RecommendedAlbumViewHolder bound to the item at its position minus the header.
 * Tapping a row passes its adapter position to onItemClick.
 */
package com.zentevio.albumlist.newreleases.personalized;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentevio.content.ContentConverter;
import com.zentevio.recycler.RecyclerAdapter;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.view.NewReleaseSamplerView;

/**
 * The member's new releases: the sampler header (the member's mix of these albums: play it, or open its tracks)
 * above one RecommendedAlbumViewHolder row per album; a tapped row goes to the screen's listener.
 */
class PersonalizedNewReleasesAdapter extends RecyclerAdapter<ContentConverter> {

    /**
     * Handed to the header on each bind, so its play and open-tracks taps reach the screen.
     */
    private final NewReleaseSamplerView.SamplerClickListener samplerClickListener;

    PersonalizedNewReleasesAdapter(Context context, Screen screen,
                                   NewReleaseSamplerView.SamplerClickListener samplerClickListener) {
        this.samplerClickListener = samplerClickListener;
    }

    @Override
    protected int getHeaderCount() {
        // The header is built from the items, so an empty list shows no header either.
        return items.isEmpty() ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new PersonalizedNewReleasesSamplerViewHolder<ContentConverter>(
                    inflater.inflate(PersonalizedNewReleasesSamplerViewHolder.layoutRes, parent, false));
        }
        final RecommendedAlbumViewHolder holder = new RecommendedAlbumViewHolder(
                inflater.inflate(RecommendedAlbumViewHolder.layoutRes, parent, false), null);
        // The position is read at tap time, not bind time, so a row that has moved since it was
        // bound reports where it is now.
        holder.itemView.setOnClickListener(view -> onItemClick(holder.getAdapterPosition()));
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PersonalizedNewReleasesSamplerViewHolder) {
            PersonalizedNewReleasesSamplerViewHolder<ContentConverter> sampler =
                    (PersonalizedNewReleasesSamplerViewHolder<ContentConverter>) holder;
            // The header shows the whole list through bindAlbums and takes no single item.
            sampler.bindItem(null);
            sampler.bindAlbums(items, samplerClickListener);
            return;
        }
        // The header row is skipped: with the header at position 0, position 1 binds item 0.
        // Download status is set on the row before the item is bound.
        ContentConverter item = getItem(position - getHeaderCount());
        ((RecommendedAlbumViewHolder) holder).onDownloadStatusChanged(item.getAlbum().getDownloadStatus());
        ((RecommendedAlbumViewHolder) holder).bindItem(item);
    }
}

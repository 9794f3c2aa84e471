/*
 * Header row that shows the new-release sampler. bindSampler stores the albums, the click listener
 * and the playlist that supplies the title. bind then writes that title and a fixed subtitle.
 * bindSampler must run before bind, since bind reads headerInfo with no null check.
 */
package com.zentevio.albumlist.newreleases.featured;

import android.view.View;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.content.Album;
import com.zentevio.content.ContentItem;
import com.zentevio.content.Playlist2;
import com.zentevio.recycler.viewholder.ContentViewHolder;
import com.zentevio.view.NewReleaseSamplerView;

import java.util.List;

/**
 * The class is generic over the item type, but bind reads only headerInfo and never the item.
 */
class FeaturedNewReleasesSamplerViewHolder<T extends ContentItem> extends ContentViewHolder<T> {

    static int layoutRes = R.layout.header_new_release_sampler;

    @BindView(R.id.new_releases_sampler)
    NewReleaseSamplerView newReleaseSamplerView;

    private Playlist2 headerInfo;

    /**
     * Passes a null adapter to the superclass.
     */
    FeaturedNewReleasesSamplerViewHolder(View view) {
        super(view, null);
    }

    protected void bindSampler(List<Album> samplerData,
                               Playlist2 headerInfo,
                               NewReleaseSamplerView.SamplerClickListener listener) {
        newReleaseSamplerView.setAlbums(samplerData);
        newReleaseSamplerView.setClickListener(listener);
        this.headerInfo = headerInfo;
    }

    @Override
    protected void bind(View view) {
        newReleaseSamplerView.setTitle(headerInfo.getName());
        newReleaseSamplerView.setSubtitle(R.string.new_music_subtitle);
    }
}

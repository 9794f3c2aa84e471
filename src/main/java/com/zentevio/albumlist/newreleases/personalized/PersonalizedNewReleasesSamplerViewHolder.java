/*
 * Holds the sampler header of the personalized list. bindContent sets a title built from the app
 * name and a fixed subtitle, while bindAlbums is a separate call that gives the sampler view its
 * albums and its click listener.
 */
package com.zentevio.albumlist.newreleases.personalized;

import android.view.View;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.content.ContentConverter;
import com.zentevio.content.ContentItem;
import com.zentevio.recycler.viewholder.ContentViewHolder;
import com.zentevio.view.NewReleaseSamplerView;

import java.util.List;

class PersonalizedNewReleasesSamplerViewHolder<T extends ContentItem> extends ContentViewHolder<T> {

    static int layoutRes = R.layout.header_new_release_sampler;

    @BindView(R.id.new_releases_sampler)
    NewReleaseSamplerView newReleaseSamplerView;

    PersonalizedNewReleasesSamplerViewHolder(final View itemView) {
        // The listener passed to the base holder is null, so sampler clicks reach the activity
        // only through the listener given to bindAlbums.
        super(itemView, null);
    }

    @Override
    protected void bindContent(final View headerView) {
        newReleaseSamplerView.setTitle(context.getString(R.string.your_torraria_mix,
                context.getString(com.prirara.torraria.R.string.app_name)));
        newReleaseSamplerView.setSubtitle(R.string.new_release_sampler_subtitle);
    }

    protected void bindAlbums(final List<ContentConverter> albums, final NewReleaseSamplerView.SamplerClickListener clickListener) {
        // The content list is converted into the sampler's album form before it is shown.
        newReleaseSamplerView.setAlbums(ContentConverter.Albums.from(albums));
        newReleaseSamplerView.setClickListener(clickListener);
    }
}

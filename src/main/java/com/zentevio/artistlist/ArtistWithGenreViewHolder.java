/*
 * Binds an artist row that also shows the artist's genre name as a visible subtitle, after the
 * base holder sets the image, title and overflow icon.
 */
package com.zentevio.artistlist;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.content.Artist;
import com.zentevio.recycler.ContentAdapter;

public class ArtistWithGenreViewHolder extends GenericArtistViewHolder<Artist> {
    @BindView(R.id.tv_subtitle)
    TextView subtitleTv;

    ArtistWithGenreViewHolder(View view, ContentAdapter adapter) {
        super(view, adapter);
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        // With no item the subtitle is left untouched and keeps the visibility from the layout.
        if (item != null) {
            subtitleTv.setVisibility(View.VISIBLE);
            subtitleTv.setText(item.getGenreName());
        }
    }
}

/*
 * Base for genre-page sections that show a short album list under a header. Subclasses supply the
 * header text and the see-all click action, which the constructor applies once. bindData pushes
 * each new album list into the view and refreshes it.
 */
package com.zentevio.audiobooks.ui.genre;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.content.Album;
import com.zentevio.view.AlbumLimitedSizeListView;

import java.util.List;

abstract class AudiobooksViewHolder extends SectionViewHolder<Album> {

    @BindView(R.id.albums_list)
    AlbumLimitedSizeListView limitedSizeListView;
    @BindView(R.id.header_albums_label)
    TextView txtHeader;
    @BindView(R.id.header_albums)
    View viewSeeAllHeader;

    AudiobooksViewHolder(ViewGroup parent, String genreId, String genreName) {
        super(parent, genreId, genreName);

        // These subclass methods run from the base constructor, before subclass field initializers
        // run, so they must not rely on subclass fields. A result of 0 keeps the header text from
        // the layout.
        if (getHeaderTextResId() != 0) {
            txtHeader.setText(getHeaderTextResId());
        }
        viewSeeAllHeader.setOnClickListener(getSeeAllClickListener());
        limitedSizeListView.setShouldShowArtistName(true);
    }

    @Override
    void bindData(List<Album> data) {
        super.bindData(data);
        limitedSizeListView.setData(data);
        limitedSizeListView.refresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.artist_albums_section;
    }

    protected abstract int getHeaderTextResId();

    protected abstract View.OnClickListener getSeeAllClickListener();
}

/*
 * Shows a genre's popular authors as a short artist list under a fixed header. Tapping the see-all
 * header records an analytics action and then opens the popular genre music pager for this genre.
 */
package com.zentevio.audiobooks.ui.genre;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirara.torraria.R;
import com.zentevio.activity.PopularGenreMusicPagerActivity;
import com.zentevio.audiobooks.analytics.AudiobookPlayAction;
import com.zentevio.content.Artist;
import com.zentevio.view.ArtistLimitedSizeListView;

import java.util.List;

class AuthorsViewHolder extends SectionViewHolder<Artist> {

    @BindView(R.id.header_similar_artists_label)
    TextView txtHeader;
    @BindView(R.id.similar_artists_list)
    ArtistLimitedSizeListView limitedSizeListView;

    AuthorsViewHolder(ViewGroup parent, String genreId, String genreName) {
        super(parent, genreId, genreName);

        // The header text is fixed here, whereas in the album sections a subclass chooses it.
        txtHeader.setText(R.string.audiobooks_popular_authors);
    }

    @Override
    void bindData(List<Artist> data) {
        super.bindData(data);
        limitedSizeListView.setData(data);
        limitedSizeListView.refresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.artist_similar_section;
    }

    @OnClick(R.id.header_similar_artists)
    void onClickSeeAll() {
        getTracker()
                .trackAction(
                        AudiobookPlayAction.POPULAR_AUTHORS.actionId
                );
        // The tracker action is recorded before the activity starts. The last argument, 1, is
        // passed unchanged to the pager's createIntent together with this section's genre id and
        // name.
        getContext().startActivity(
                PopularGenreMusicPagerActivity.createIntent(
                        getContext(), genreId, genreName, 1
                )
        );
    }
}

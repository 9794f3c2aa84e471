/*
 * Shows the header of a tag hub. On each bind it asks the tagging service for the tags related to
 * the given tag and, on the main thread, either lays them out as clickable tags or hides the tag
 * section when the list is empty or the request fails. Four genre buttons open the stations,
 * popular music, new releases and posts screens for the genre id and name captured at
 * construction. The genre section is hidden when the tag is not a genre. The source screen is
 * passed on to tag hub, stations and posts intents.
 */
package com.zentevio.playlist.taghub;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirara.torraria.R;
import com.zentevio.activity.GenreAlbumsPagerActivity;
import com.zentevio.activity.GenrePostsScreen;
import com.zentevio.activity.PopularGenreMusicPagerActivity;
import com.zentevio.content.Playlist2;
import com.zentevio.content.Tag;
import com.zentevio.recycler.ContentAdapter;
import com.zentevio.recycler.viewholder.ContentViewHolder;
import com.zentevio.activity.radio.GenreStationsActivity;
import com.zentevio.util.UiUtils;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.view.tag.TagLayout;

import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

class GenreButtonsAndTagsViewHolder extends ContentViewHolder<Playlist2> {
    @BindView(com.prirara.torraria.R.id.tags)
    TagLayout tagLayout;
    @BindView(com.prirara.torraria.R.id.tag_section)
    View tagSection;
    @BindView(R.id.genre_section)
    View genreSection;

    private Tag genre;
    private String genreName;
    private String genreSlug;
    private Context context;
    private String sourceScreen;

    GenreButtonsAndTagsViewHolder(View itemView, ContentAdapter adapter, Tag genre, String sourceScreen) {
        super(itemView, adapter);

        // Genre values are read once here, so every bind of this holder uses the same tag
        // regardless of the bound playlist.
        this.genre = genre;
        genreName = genre.getGenreName();
        genreSlug = genre.getGenreSlug();
        context = itemView.getContext();
        this.sourceScreen = sourceScreen;
    }

    @Override
    protected void onBind(View itemView) {
        loadTags();

        // The genre section is only ever hidden, never shown again; since genre is fixed at
        // construction, every bind gives the same result.
        if (!genre.isGenre()) {
            genreSection.setVisibility(View.GONE);
        }
    }

    private void loadTags() {
        DependenciesManager.get().getServices()
                .getTaggingService()
                .getTagsForGenre(genre.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showTags, this::onTagsError);
    }

    /**
     * Any failure only removes the tag section; the error itself is dropped and the genre buttons
     * stay usable.
     */
    private void onTagsError(Throwable e) {
        hideTagSection();
    }

    private void showTags(List<Tag> tags) {
        if (tags.isEmpty()) {
            hideTagSection();
            return;
        }
        // Clicking a tag opens another tag hub for that tag with the same source screen, so hubs
        // can be nested tag by tag.
        tagLayout.setOnTagClickListener(new TagLayout.OnTagClickListener() {
            @Override
            public void onTagClicked(Tag tag) {
                context.startActivity(TagHubActivity.newIntent(context, tag, sourceScreen));
            }
        });
        // Tags are set before rebuildViews so the rebuilt views show the new list.
        tagLayout.setTags(tags);
        tagLayout.rebuildViews();
    }

    private void hideTagSection() {
        tagSection.setVisibility(View.GONE);
        // Padding is cleared together with visibility, whichever way the section was hidden.
        tagSection.setPadding(0, 0, 0, 0);
    }

    @OnClick(R.id.genre_stations)
    void openStations() {
        // Of the four buttons, only the stations intent is wrapped with UiUtils.addSource; popular
        // and new releases pass no source screen at all.
        context.startActivity(UiUtils.addSource(GenreStationsActivity.createIntent(context, genre.getGenreId(), genreName), sourceScreen));
    }

    @OnClick(R.id.genre_popular)
    void openPopular() {
        context.startActivity(PopularGenreMusicPagerActivity.createIntent(context, genre.getGenreId(), genreName));
    }

    @OnClick(R.id.genre_new_releases)
    void openNewReleases() {
        context.startActivity(GenreAlbumsPagerActivity.createIntent(context, genre.getGenreId(), genreName));
    }

    @OnClick(R.id.genre_posts)
    void openPosts() {
        context.startActivity(GenrePostsScreen.createIntent(context, genre.getGenreId(), genreName, sourceScreen));
    }

    public static int getLayoutRes() {
        return com.prirara.torraria.R.layout.header_playlist_hub_tags_and_buttons;
    }
}

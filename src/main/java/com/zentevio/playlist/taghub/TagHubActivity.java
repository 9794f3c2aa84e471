/*
 * Shows the playlists that carry one tag, which arrives as a parcelable in the launching intent,
 * in a recycler with one header row above them. A ContentAdapter pages the playlists in from
 * ContentManager. The RecyclerAdapter draws them with the header at position 0, so every playlist
 * position is shifted by one. When data arrives, the first playlist's image fills the collapsing
 * header. A row tap opens that playlist's screen, and the data source is released when the
 * activity is destroyed.
 */
package com.zentevio.playlist.taghub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirara.torraria.R;
import com.zentevio.activity.CollapsingToolbarActivity;
import com.zentevio.content.Playlist2;
import com.zentevio.content.Tag;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.playlist.details.PlaylistActivity;
import com.zentevio.recycler.ContentAdapter;
import com.zentevio.recycler.ContentRecyclerLayout;
import com.zentevio.recycler.RecyclerAdapter;
import com.zentevio.recycler.layout.RecyclerLayouts;
import com.zentevio.util.UiUtils;

import java.util.List;

import common.ContentManager;
import common.LoadCallback;
import common.PageResult;

/**
 * A tag's hub: the genre's tags and buttons (GenreButtonsAndTagsViewHolder), then the editorial playlists that carry
 * the tag, under the first one's image; a tap opens the playlist.
 */
public class TagHubActivity extends CollapsingToolbarActivity {

    private static final String EXTRA_TAG = "tag";

    RhapsodyImageView headerImage;
    ContentRecyclerLayout recyclerLayout;

    private ContentAdapter<Playlist2> dataSource;

    /**
     * Stores the tag under EXTRA_TAG for onCreate to read back, and records the caller's source on
     * the intent; UiUtils.getSourceScreen later reads it and hands it to the header row.
     */
    public static Intent newIntent(Context context, Tag tag, String source) {
        Intent intent = new Intent(context, TagHubActivity.class).putExtra(EXTRA_TAG, tag);
        UiUtils.addSource(intent, source);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the intent was built by newIntent; without the extra, tag is null and
        // getName throws.
        Tag tag = getIntent().getParcelableExtra(EXTRA_TAG);
        setTitle(tag.getName());
        RecyclerAdapter<Playlist2> playlists = new RecyclerAdapter<Playlist2>() {
            @Override
            protected int getHeaderCount() {
                // One header row, the genre buttons and tags view, sits at adapter position 0
                // above the playlists.
                return 1;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == TYPE_HEADER) {
                    // The header receives dataSource, which is assigned further down in onCreate;
                    // holders are only created once setUp has attached the adapter, and by then
                    // the field is set.
                    return new GenreButtonsAndTagsViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                            GenreButtonsAndTagsViewHolder.getLayoutRes(), parent, false), dataSource, tag,
                            UiUtils.getSourceScreen(getIntent()));
                }
                return new PlaylistByTagViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(PlaylistByTagViewHolder.getLayoutRes(), parent, false), dataSource);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The header binds no item; it works from the tag and data source it was given
                // when created.
                if (holder instanceof GenreButtonsAndTagsViewHolder) {
                    ((GenreButtonsAndTagsViewHolder) holder).bindItem(null);
                    return;
                }
                PlaylistByTagViewHolder row = (PlaylistByTagViewHolder) holder;
                // Subtracting the header maps adapter position 1 to the first playlist at index 0.
                row.bindItem(getItem(position - getHeaderCount()));
                // The click reads the holder's adapter position when the tap happens, not the
                // position it was bound at, so a row that moved since binding reports where it is
                // now.
                row.itemView.setOnClickListener(view -> onItemClick(row.getAdapterPosition()));
            }

            @Override
            public void onDataLoaded(List data) {
                super.onDataLoaded(data);
                // The header image follows the first playlist of the loaded data; an empty result
                // leaves the header image unchanged.
                if (!data.isEmpty()) {
                    headerImage.loadImage((Playlist2) data.get(0), ImageView.ScaleType.CENTER_CROP, true, false);
                }
            }
        };
        // The listener gets the playlist at the clicked position and opens its details by id and
        // name.
        playlists.setListener((position, playlist) -> startActivity(PlaylistActivity.createIntentFromIds(
                this, playlist.getId(), playlist.getName(), false)));
        dataSource = new ContentAdapter<Playlist2>() {
            @Override
            protected void fetchPage(int offset, int count, final PageCallback<Playlist2> callback) {
                // Each page asks ContentManager for count playlists of this tag starting at
                // offset, and passes on only the page's items.
                ContentManager.getInstance().loadTagItems(TagHubActivity.this, tag, offset, count,
                        new LoadCallback<PageResult<Playlist2>>() {
                            @Override
                            public void onSuccess(PageResult<Playlist2> result) {
                                callback.onSuccess(result.getItems());
                            }

                            @Override
                            public void onError(Exception error) {
                                callback.onError(error);
                            }
                        });
            }
        };
        // The adapter and the data source must both be built before setUp, which takes them
        // together; start runs only after that wiring.
        recyclerLayout.setUp(playlists, dataSource, RecyclerLayouts.create(this));
        recyclerLayout.start();
    }

    @Override
    protected void onDestroy() {
        // Releases the data source before the base class tears the activity down.
        dataSource.release();
        super.onDestroy();
    }

    @Override
    protected boolean shouldShowLogo() {
        return false;
    }

    @Override
    protected int getHeaderLayoutRes() {
        return R.layout.activity_tag_hub;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.screen_content_recycler_top_aligned;
    }
}

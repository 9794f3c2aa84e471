/*
 * Connects a GenreButtonsAndTagsViewHolder to its views. It finds the tag section, tag layout and
 * genre section by id and hooks the four genre buttons to the holder's open methods through
 * debouncing click listeners. The button views are kept here so unbind can detach their listeners,
 * null every reference, and only then let the parent binding clear its own state.
 */
package com.zentevio.playlist.taghub;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.recycler.viewholder.ContentViewHolder_ViewBinding;
import com.zentevio.view.tag.TagLayout;

public class GenreButtonsAndTagsViewHolder_ViewBinding extends ContentViewHolder_ViewBinding {
    private GenreButtonsAndTagsViewHolder target;

    private View statinsButton;
    private View popularButton;
    private View newReleasesButton;
    private View postsButton;
    public GenreButtonsAndTagsViewHolder_ViewBinding(final GenreButtonsAndTagsViewHolder target, View source) {
        // The parent binding receives the holder and the source view's context before any field
        // here is bound.
        super(target, source.getContext());
        this.target = target;

        target.tagSection = Utils.findRequiredView(source, com.prirara.torraria.R.id.tag_section, "field 'tagSection'");
        target.tagLayout = Utils.findRequiredViewAsType(source, com.prirara.torraria.R.id.tags, "field 'tagLayout'", TagLayout.class);
        target.genreSection = Utils.findRequiredView(source, R.id.genre_section, "field 'genreSection'");
        // The quoted string names the method this view is wired to and is used in the error thrown
        // when the id is not found.
        statinsButton = Utils.findRequiredView(source, R.id.genre_stations, "method 'openStations'");
        // A debouncing listener filters out repeat clicks arriving in quick succession, so a
        // double tap starts only one screen.
        statinsButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.openStations();
            }
        });

        popularButton = Utils.findRequiredView(source, R.id.genre_popular, "method 'openPopular'");
        popularButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.openPopular();
            }
        });

        newReleasesButton = Utils.findRequiredView(source, R.id.genre_new_releases, "method 'openNewReleases'");
        newReleasesButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.openNewReleases();
            }
        });

        postsButton = Utils.findRequiredView(source, R.id.genre_posts, "method 'openPosts'");
        postsButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.openPosts();
            }
        });
    }

    @Override
    public void unbind() {
        GenreButtonsAndTagsViewHolder target = this.target;
        // Clearing target first makes any second unbind throw rather than touch views that were
        // already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tagSection = null;
        target.tagLayout = null;
        target.genreSection = null;

        // Listeners are removed before the button references are dropped, so the buttons no longer
        // hold listeners that capture the holder.
        statinsButton.setOnClickListener(null);
        statinsButton = null;
        popularButton.setOnClickListener(null);
        popularButton = null;
        newReleasesButton.setOnClickListener(null);
        newReleasesButton = null;
        postsButton.setOnClickListener(null);
        postsButton = null;

        // The parent's unbind runs last, after this class has cleared its own fields.
        super.unbind();
    }
}

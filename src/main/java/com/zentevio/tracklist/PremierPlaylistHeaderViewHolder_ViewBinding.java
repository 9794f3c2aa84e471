/*
 * Adds PremierPlaylistHeaderViewHolder's own bindings on top of the base header binding, which
 * runs first and binds the shared views. The tag layout and container are looked up as optional
 * and may be left null, while the follow and edit buttons are required and get debounced click
 * listeners that call onFollowButtonClick and startEditPlaylist. unbind clears this class's fields
 * and listeners, then hands off to the base unbind.
 */
package com.zentevio.tracklist;

import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.playlist.view.FollowPlaylistButton;
import com.zentevio.view.tag.TagLayout;

public class PremierPlaylistHeaderViewHolder_ViewBinding extends PlaylistHeaderViewHolder_ViewBinding {
    /**
     * A separate typed reference from the base class's, so this level can clear its own fields and
     * detect a second unbind.
     */
    private PremierPlaylistHeaderViewHolder target;

    private View followButtonClickView;
    private View editPlaylistClickView;

    public PremierPlaylistHeaderViewHolder_ViewBinding(final PremierPlaylistHeaderViewHolder target, View source) {
        super(target, source);

        this.target = target;

        // Both tag views are optional, so they may be null, which is why bindTags checks them
        // before use.
        target.playlistTagsLayout = Utils.findOptionalViewAsType(source, R.id.tags, "field 'playlistTagsLayout'", TagLayout.class);
        target.playlistTagsContainer = Utils.findOptionalViewAsType(source, R.id.tags_container, "field 'playlistTagsContainer'", ViewGroup.class);

        View followButtonView = Utils.findRequiredView(source, R.id.follow_button, "field 'followButton' and method 'onFollowButtonClick'");
        target.followButton = Utils.castView(followButtonView, R.id.follow_button, "field 'followButton'", FollowPlaylistButton.class);
        followButtonClickView = followButtonView;
        followButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFollowButtonClick();
            }
        });

        // The edit button's field is already bound by the base binding; this lookup only attaches
        // the click handler, as its description string shows.
        View editPlaylistButtonView = Utils.findRequiredView(source, R.id.edit_playlist, "method 'startEditPlaylist'");
        editPlaylistClickView = editPlaylistButtonView;
        editPlaylistButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startEditPlaylist();
            }
        });
    }

    @Override
    public void unbind() {
        PremierPlaylistHeaderViewHolder target = this.target;
        // A second unbind fails fast; the check runs before the base unbind, so the base class is
        // not reached twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.playlistTagsLayout = null;
        target.playlistTagsContainer = null;
        target.followButton = null;

        followButtonClickView.setOnClickListener(null);
        followButtonClickView = null;

        // Both listeners set here are removed so neither button can call the holder after unbind.
        editPlaylistClickView.setOnClickListener(null);
        editPlaylistClickView = null;

        super.unbind();
    }
}

/*
 * Connects PlaylistHeaderViewHolder to its inflated layout: the constructor looks up each view by
 * id and stores it in the holder's package-private fields, and attaches click listeners that call
 * the holder's openFollowerList and share methods. Required lookups throw if the view is missing;
 * the image header lookup is optional and may leave its field null. unbind reverses this, clearing
 * the fields and detaching the two listeners, and may be called only once.
 */
package com.zentevio.tracklist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.ibex.view.ProfileImageView;
import com.zentevio.playlist.details.PlaylistImageHeaderView;
import com.zentevio.playlist.view.FollowerCountTextView;
import com.zentevio.playlist.view.PlaylistVisibilityTextView;
import com.zentevio.recycler.viewholder.ContentViewHolder_ViewBinding;

public class PlaylistHeaderViewHolder_ViewBinding extends ContentViewHolder_ViewBinding {
    /**
     * Kept so unbind can clear the holder's fields; set to null once unbind has run.
     */
    private PlaylistHeaderViewHolder target;

    /**
     * The clicked views are held so their listeners can be removed in unbind.
     */
    private View followerCountClickView;
    private View shareClickView;

    public PlaylistHeaderViewHolder_ViewBinding(final PlaylistHeaderViewHolder target, View source) {
        // The base binding receives the layout's context, not the view itself.
        super(target, source.getContext());

        this.target = target;

        target.titleTv = Utils.findRequiredViewAsType(source, R.id.playlist_title, "field 'titleTv'", TextView.class);
        target.durationTv = Utils.findRequiredViewAsType(source, R.id.playlist_info, "field 'durationTv'", TextView.class);
        target.profileNameTv = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'profileNameTv'", TextView.class);
        target.profileImg = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImg'", ProfileImageView.class);
        target.profileBadge = Utils.findRequiredViewAsType(source, R.id.profile_badge, "field 'profileBadge'", ImageView.class);
        target.ownerProfileContainer = Utils.findRequiredView(source, R.id.owner_profile_container, "field 'ownerProfileContainer'");

        // One lookup serves both the follower-count field and its click handler; the description
        // string names both for the error message.
        View followerCountView = Utils.findRequiredView(source, R.id.follower_count, "field 'followerCountTv' and method 'openFollowerList'");
        target.followerCountTv = Utils.castView(followerCountView, R.id.follower_count, "field 'followerCountTv'", FollowerCountTextView.class);
        followerCountClickView = followerCountView;
        // ButterKnife's debouncing listener ignores further clicks that arrive before the pending
        // one has been handled, so repeated taps do not open the follower list twice.
        followerCountView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openFollowerList();
            }
        });

        target.profileNameFollowerCountSeparator = Utils.findRequiredViewAsType(source, R.id.profile_name_follower_count_separator, "field 'profileNameFollowerCountSeparator'", TextView.class);
        target.privacyTv = Utils.findRequiredViewAsType(source, R.id.privacy, "field 'privacyTv'", PlaylistVisibilityTextView.class);

        View shareView = Utils.findRequiredView(source, R.id.share, "field 'shareButtonView' and method 'share'");
        target.shareButtonView = shareView;
        shareClickView = shareView;
        shareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.share();
            }
        });

        target.editPlaylistButtonView = Utils.findRequiredView(source, R.id.edit_playlist, "field 'editPlaylistButtonView'");
        // Optional lookup; a layout without this id leaves the field null, which is why the holder
        // null-checks it before use.
        target.playlistImageHeaderView = Utils.findOptionalViewAsType(source, R.id.header_playlist_image, "field 'playlistImageHeaderView'", PlaylistImageHeaderView.class);
    }

    @Override
    public void unbind() {
        PlaylistHeaderViewHolder target = this.target;
        // A second unbind fails fast instead of clearing fields that are already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.titleTv = null;
        target.durationTv = null;
        target.profileNameTv = null;
        target.profileImg = null;
        target.profileBadge = null;
        target.ownerProfileContainer = null;

        target.followerCountTv = null;
        target.profileNameFollowerCountSeparator = null;
        target.privacyTv = null;
        target.shareButtonView = null;
        target.editPlaylistButtonView = null;
        target.playlistImageHeaderView = null;

        // Listeners are detached so the views no longer call back into the holder after unbind.
        followerCountClickView.setOnClickListener(null);
        followerCountClickView = null;
        shareClickView.setOnClickListener(null);
        shareClickView = null;

        // The base binding is released last, after this class has cleared its own fields.
        super.unbind();
    }
}

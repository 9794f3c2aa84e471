/*
 * Wires a profile screen's layout into its activity. Each required view is looked up in the source
 * view and stored in an activity field, and clickable areas get a debounced listener that calls an
 * activity method. Views that carry a listener are also kept in this object's own fields so unbind
 * can detach them later. Construction lets the collapsing-toolbar parent bind first, then reads
 * two resource values. unbind reverses this work and may run only once; the profile subclasses
 * extend both steps and chain back here.
 */
package com.zentevio.profile.details;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lb.auto_fit_textview.AutoResizeTextView;
import com.prirara.torraria.R;
import com.zentevio.activity.CollapsingToolbarActivity_ViewBinding;
import com.zentevio.ibex.view.ProfileImageView;
import com.zentevio.profile.view.FollowProfileButton;
import com.zentevio.profile.view.PlaylistLimitedSizeListView;
import com.zentevio.profile.view.ProfileCountView;
import com.zentevio.profile.view.TrackLimitedSizeListView;

public class BaseProfileActivity_ViewBinding extends CollapsingToolbarActivity_ViewBinding {
    /**
     * Held only so unbind can reach the activity's fields. The first unbind sets it to null, which
     * is how a second call is detected.
     */
    private BaseProfileActivity target;

    /**
     * References to every view given a click listener here, kept apart from the activity's fields
     * so the listeners can still be removed after those fields are nulled.
     */
    private View chartsCardView;
    private View privateProfileSectionView;
    private View followersCountClickView;
    private View followingCountClickView;
    private View playlistsCountClickView;
    private View findFriendsButton;
    private View findFriendsPrivateButton;
    private View followedPlaylistsHeaderView;
    private View publicPlaylistsHeaderView;

    public BaseProfileActivity_ViewBinding(BaseProfileActivity target, View source) {
        // The parent binding runs first, so the fields it sets are filled before the lookups
        // below.
        super(target, source);

        this.target = target;

        // findRequiredView throws IllegalStateException when the id is absent from source. The
        // quoted text names the field or method in that error, so a layout missing any of these
        // ids fails at bind time rather than later with a null field.
        target.rootView = Utils.findRequiredView(source, R.id.root, "field 'rootView'");
        target.countsContainer = Utils.findRequiredView(source, R.id.counts_container, "field 'countsContainer'");
        // The AsType variants also cast and fail if the view's class doesn't match; for example,
        // profile_image must be a ProfileImageView.
        target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImageView'", ProfileImageView.class);
        target.favoritesListView = Utils.findRequiredViewAsType(source, R.id.favorites_list, "field 'favoritesListView'", TrackLimitedSizeListView.class);
        target.favoritesContainer = Utils.findRequiredView(source, R.id.favorites_container, "field 'favoritesContainer'");
        View view;
        // One lookup serves both the chartsCard field and its click handler. The same object also
        // goes into chartsCardView so its listener can be removed later.
        view = Utils.findRequiredView(source, R.id.charts, "field 'chartsCard' and method 'openUserCharts'");
        target.chartsCard = view;
        chartsCardView = view;
        // Debounced listeners drop a click that arrives while an earlier debounced click is still
        // pending, so a quick double tap runs openUserCharts once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openUserCharts();
            }
        });
        target.publicPlaylistListView = Utils.findRequiredViewAsType(source, R.id.public_playlist_list, "field 'publicPlaylistListView'", PlaylistLimitedSizeListView.class);
        target.publicPlaylistsContainer = Utils.findRequiredView(source, R.id.public_playlists_container, "field 'publicPlaylistsContainer'");
        target.publicPlaylistsSeeAllTv = Utils.findRequiredViewAsType(source, R.id.public_playlists_header_label, "field 'publicPlaylistsSeeAllTv'", TextView.class);
        target.followedPlaylistListView = Utils.findRequiredViewAsType(source, R.id.followed_playlist_list, "field 'followedPlaylistListView'", PlaylistLimitedSizeListView.class);
        target.followedPlaylistsContainer = Utils.findRequiredView(source, R.id.followed_playlists_container, "field 'followedPlaylistsContainer'");
        target.followedPlaylistsSeeAllTv = Utils.findRequiredViewAsType(source, R.id.followed_playlists_see_all, "field 'followedPlaylistsSeeAllTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.private_profile_section, "field 'privateProfileSection' and method 'openEditProfile'");
        target.privateProfileSection = view;
        privateProfileSectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openEditProfile();
            }
        });
        target.screenNameTv = Utils.findRequiredViewAsType(source, R.id.profile_screen_name, "field 'screenNameTv'", TextView.class);
        target.realNameTv = Utils.findRequiredViewAsType(source, R.id.profile_real_name, "field 'realNameTv'", TextView.class);
        target.noPlaylistsView = Utils.findRequiredView(source, R.id.no_playlists_view, "field 'noPlaylistsView'");
        target.findFriendsPrivateProfileText = Utils.findRequiredViewAsType(source, R.id.text_find_friends_private_profile, "field 'findFriendsPrivateProfileText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.followers_count, "field 'followersCountView' and method 'openFollowerList'");
        // castView checks that the view already found is a ProfileCountView. The plain View
        // reference stays in followersCountClickView for the listener.
        target.followersCountView = Utils.castView(view, R.id.followers_count, "field 'followersCountView'", ProfileCountView.class);
        followersCountClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openFollowerList();
            }
        });
        view = Utils.findRequiredView(source, R.id.following_count, "field 'followingCountView' and method 'openFollowingList'");
        target.followingCountView = Utils.castView(view, R.id.following_count, "field 'followingCountView'", ProfileCountView.class);
        followingCountClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openFollowingList();
            }
        });
        // This count and the public playlists header both lead to onPlaylistsClick.
        view = Utils.findRequiredView(source, R.id.playlists_count, "field 'playlistsCountView' and method 'onPlaylistsClick'");
        target.playlistsCountView = Utils.castView(view, R.id.playlists_count, "field 'playlistsCountView'", ProfileCountView.class);
        playlistsCountClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlaylistsClick();
            }
        });
        // follow_btn is only stored here; OtherProfileActivity_ViewBinding attaches a click
        // handler to the same view.
        target.followBtn = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field 'followBtn'", FollowProfileButton.class);
        target.badgeContainer = Utils.findRequiredView(source, R.id.badge_container, "field 'badgeContainer'");
        target.badgeIcon = Utils.findRequiredViewAsType(source, R.id.badge_icon, "field 'badgeIcon'", ImageView.class);
        target.badgeLabel = Utils.findRequiredViewAsType(source, R.id.badge_label, "field 'badgeLabel'", AutoResizeTextView.class);
        // These buttons get no activity field because their ids only carry listeners. The public
        // and private-profile variants both call findFriends.
        view = Utils.findRequiredView(source, R.id.find_friends_button, "method 'findFriends'");
        findFriendsButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.findFriends();
            }
        });
        view = Utils.findRequiredView(source, R.id.find_friends_button_private, "method 'findFriends'");
        findFriendsPrivateButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.findFriends();
            }
        });
        view = Utils.findRequiredView(source, R.id.followed_playlists_header, "method 'startFollowedPlaylistsActivity'");
        followedPlaylistsHeaderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startFollowedPlaylistsActivity();
            }
        });
        view = Utils.findRequiredView(source, R.id.public_playlists_header, "method 'onPlaylistsClick'");
        publicPlaylistsHeaderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlaylistsClick();
            }
        });

        // Resources come from the source view's context, so the values follow that context's
        // configuration.
        Context context = source.getContext();
        Resources res = context.getResources();
        // getDimension returns a float in pixels scaled for the display, not a dp value.
        target.picoTextSize = res.getDimension(R.dimen.text_size_pico);
        // Read once at bind time into the activity field.
        target.maxFriendsToShow = res.getInteger(R.integer.max_overlapping_avatars);
    }

    @Override
    public void unbind() {
        // A local copy lets this.target be nulled before cleanup while the activity stays
        // reachable.
        BaseProfileActivity target = this.target;
        if (target == null) {
            // A second unbind reaches this branch because the first one nulled this.target.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // Nulling the activity's fields drops its references to views of a layout that is
            // being torn down.
            target.rootView = null;
            target.countsContainer = null;
            target.profileImageView = null;
            target.favoritesListView = null;
            target.favoritesContainer = null;
            target.chartsCard = null;
            target.publicPlaylistListView = null;
            target.publicPlaylistsContainer = null;
            target.publicPlaylistsSeeAllTv = null;
            target.followedPlaylistListView = null;
            target.followedPlaylistsContainer = null;
            target.followedPlaylistsSeeAllTv = null;
            target.privateProfileSection = null;
            target.screenNameTv = null;
            target.realNameTv = null;
            target.noPlaylistsView = null;
            target.findFriendsPrivateProfileText = null;
            target.followersCountView = null;
            target.followingCountView = null;
            target.playlistsCountView = null;
            target.followBtn = null;
            target.badgeContainer = null;
            target.badgeIcon = null;
            target.badgeLabel = null;
            // Each anonymous listener refers to target. Clearing the listener stops the view from
            // keeping the activity alive and stops later clicks from reaching it.
            chartsCardView.setOnClickListener(null);
            chartsCardView = null;
            privateProfileSectionView.setOnClickListener(null);
            privateProfileSectionView = null;
            followersCountClickView.setOnClickListener(null);
            followersCountClickView = null;
            followingCountClickView.setOnClickListener(null);
            followingCountClickView = null;
            playlistsCountClickView.setOnClickListener(null);
            playlistsCountClickView = null;
            findFriendsButton.setOnClickListener(null);
            findFriendsButton = null;
            findFriendsPrivateButton.setOnClickListener(null);
            findFriendsPrivateButton = null;
            followedPlaylistsHeaderView.setOnClickListener(null);
            followedPlaylistsHeaderView = null;
            publicPlaylistsHeaderView.setOnClickListener(null);
            publicPlaylistsHeaderView = null;
            // Parent cleanup runs last, the reverse of the constructor, where it ran first.
            super.unbind();
        }
    }
}

/*
 * Renders a profile row with an avatar, a name, and separate follow and unfollow buttons, of which
 * at most one is visible. A click disables both buttons, sends a FollowEvent tagged with the
 * source given at construction, and passes the bound profile to the follow listener. The buttons
 * are re-enabled only when onBindContent runs again and updateButtons recomputes them from the
 * profile.
 */
package com.zentevio.profile.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirara.torraria.R;
import com.zentevio.ibex.view.ProfileImageView;
import com.zentevio.profile.PlaylistUtils;
import com.zentevio.profile.Profile;
import com.zentevio.recycler.viewholder.ContentViewHolder;
import com.zentevio.util.dependencies.DependenciesManager;

import events.FollowEvent;
import sources.PlaylistSource;
import tracker.EventTracker;
import ui.ViewUtils;
import viewholder.ViewHolderListener;

public class ProfileViewHolder extends ContentViewHolder<Profile> {

    @BindView(R.id.profile_image)
    ProfileImageView profileImageView;

    @BindView(R.id.profile_name)
    TextView profileNameTv;

    @BindView(R.id.follow)
    ImageView followBtn;

    @BindView(R.id.unfollow)
    ImageView unfollowBtn;

    public interface ProfileFollowListener {
        void onFollow(Profile profile);

        void onUnfollow(Profile profile);
    }

    private final PlaylistSource followSource;
    private final ProfileFollowListener followListener;
    private EventTracker eventBus = DependenciesManager.get().getEventTracker();

    ProfileViewHolder(View itemView, PlaylistSource followSource, ViewHolderListener listener, ProfileFollowListener followListener) {
        super(itemView, listener);
        this.followSource = followSource;
        this.followListener = followListener;
    }

    @Override
    protected void onBindContent(View v) {
        // With no content the views keep whatever the previous bind left in them, including
        // disabled buttons.
        if (content == null) {
            return;
        }
        profileImageView.setProfileMetadata(content.profileMetadata);
        profileNameTv.setText(content.getName());
        updateButtons(content);
    }

    private void disableButtons() {
        followBtn.setEnabled(false);
        unfollowBtn.setEnabled(false);
    }

    private void updateButtons(Profile profile) {
        followBtn.setEnabled(true);
        unfollowBtn.setEnabled(true);

        // Example: for another user not yet followed, only follow shows; once followed, only
        // unfollow shows; on the user's own profile neither button shows.
        boolean isMe = PlaylistUtils.isCurrentUser(profile.getId());
        ViewUtils.setVisible(followBtn, !isMe && !profile.isFollowedByUser());
        ViewUtils.setVisible(unfollowBtn, !isMe && profile.isFollowedByUser());
    }

    @OnClick(R.id.follow)
    public void onFollowClick() {
        // Disabling first stops a second tap from sending a duplicate event and listener call
        // before the row is rebound.
        disableButtons();
        eventBus.sendEvent(new FollowEvent(followSource, true));
        followListener.onFollow(content);
    }

    @OnClick(R.id.unfollow)
    public void onUnfollowClick() {
        disableButtons();
        eventBus.sendEvent(new FollowEvent(followSource, false));
        followListener.onUnfollow(content);
    }
}

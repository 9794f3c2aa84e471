/*
 * Profile screen for a member other than the signed-in one, filling in BaseProfileActivity's
 * hooks. The profile is fetched by guid. Once it arrives, the floating button is tinted by the
 * current follow state and wired to toggle it. A tap calls FollowActions in the direction read at
 * tap time, and when the change succeeds the button is redrawn from the metadata FollowActions
 * updated. A failed profile load finishes the screen.
 */
package com.zentevio.profile.details;

import android.content.res.ColorStateList;
import android.view.View;

import com.zentevio.R;
import com.zentevio.napi.ServiceRegistry;
import com.zentevio.net.NetworkCallback;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.profile.FollowActions;
import com.zentevio.profile.Profile;
import com.zentevio.reporting.event.screen.Screen;

/**
 * Another member's profile: read-only; a private one shows no friends. Its button follows the member, or unfollows
 * one already followed; it is green while the member is followed.
 */
public class OtherProfileActivity extends BaseProfileActivity {

    @Override
    protected Screen getScreen() {
        return Screen.OTHER_PROFILE;
    }

    @Override
    protected boolean canViewFriends() {
        return false;
    }

    @Override
    protected boolean isMyProfile() {
        return false;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public void showNoPlaylists() {
        publicPlaylistsContainer.setVisibility(View.GONE);
        noPlaylistsView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void releaseResources() {
        // the base class releases the follow listener and the playlist events
    }

    @Override
    protected void setupAdapter() {
        // the lists bind their own rows
    }

    @Override
    protected PlayContext getPlayContext() {
        // Plays this member's favorites; the profile's name labels the context once the profile
        // has loaded, and is null before that.
        return PlayContextFactory.create(PlayContext.Type.USER_FAVORITES, guid, profile == null ? null : profile.getName());
    }

    @Override
    public void setContentCount(final int count) {
        publicPlaylistsSeeAllTv.setText(getString(R.string.profile_public_playlists_count, count));
    }

    @Override
    protected int getFabIconRes() {
        return R.drawable.ic_fab_add_white;
    }

    @Override
    protected void onProfileLoaded(final Profile profile) {
        super.onProfileLoaded(profile);
        showFollowState();
        fab.setOnClickListener(v -> toggleFollow());
    }

    private void toggleFollow() {
        // The state is read before the request, so done still knows which direction was asked
        // after FollowActions overwrites isFollowee.
        final boolean following = profile.profileMetadata.isFollowee;
        io.reactivex.rxjava3.functions.Consumer<Boolean> done = changed -> {
            // Only a successful change redraws the button, and a failure leaves it as it was; both
            // branches end in showFollowState, which reads the updated metadata.
            if (changed && following) {
                onUnfollowChanged();
            } else if (changed) {
                onFollowChanged();
            }
        };
        // Handing the Disposable to addDisposable ties it to the activity; once it is disposed,
        // FollowActions skips done.
        addDisposable(following ? FollowActions.unfollow(this, profile, done) : FollowActions.follow(this, profile, done));
    }

    @Override
    public void onFollowChanged() {
        showFollowState();
    }

    @Override
    public void onUnfollowChanged() {
        showFollowState();
    }

    private void showFollowState() {
        final boolean following = profile.profileMetadata.isFollowee;
        // The button is green while the member is followed and the plain accent otherwise; the
        // content description names the action the next tap will take.
        fab.setBackgroundTintList(ColorStateList.valueOf(following ? greenAccentColor : accentColor));
        fab.setContentDescription(getString(following ? R.string.profile_unfollow : R.string.profile_follow));
    }

    @Override
    protected void loadProfileFromServer() {
        ServiceRegistry.getProfileService().getProfile(guid, new NetworkCallback<Profile>() {
            @Override
            public void onSuccess(Profile loaded) {
                onProfileLoaded(loaded);
            }

            @Override
            public void onError(Exception exc) {
                // Without a profile there is nothing to show, so the screen closes.
                android.util.Log.w("OtherProfileActivity", "no profile " + guid, exc);
                finish();
            }
        });
    }
}

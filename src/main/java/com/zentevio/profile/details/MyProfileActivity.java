package com.zentevio.profile.details;

import android.view.View;

import com.zentevio.R;
import com.zentevio.login.LoginActions;
import com.zentevio.napi.ServiceRegistry;
import com.zentevio.net.NetworkCallback;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.profile.Profile;
import com.zentevio.reporting.event.screen.Screen;

/**
 * The signed-in member's own profile: editable (its button opens the profile editor), with its friends shown even
 * while it is private.
 */
public class MyProfileActivity extends BaseProfileActivity {

    @Override
    protected Screen getScreen() {
        return Screen.MY_PROFILE;
    }

    @Override
    protected boolean canViewFriends() {
        return true;
    }

    @Override
    protected boolean isMyProfile() {
        return true;
    }

    @Override
    public boolean isEditable() {
        return true;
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
        return PlayContextFactory.create(PlayContext.Type.FAVORITE_TRACKS, guid, null);
    }

    @Override
    public void setContentCount(final int count) {
        publicPlaylistsSeeAllTv.setText(getString(R.string.profile_public_playlists_count, count));
    }

    @Override
    protected int getFabIconRes() {
        return R.drawable.profile_fab_edit;
    }

    @Override
    protected void onProfileLoaded(final Profile profile) {
        super.onProfileLoaded(profile);
        fab.setOnClickListener(v -> openEditProfile());
    }

    @Override
    protected void loadProfileFromServer() {
        ServiceRegistry.getProfileService().getProfile(guid, new NetworkCallback<Profile>() {
            @Override
            public void onSuccess(Profile loaded) {
                // the signed-in member's own profile as the service answers it (the follow lists read it)
                LoginActions.updateProfile(loaded);
                onProfileLoaded(loaded);
            }

            @Override
            public void onError(Exception exc) {
                android.util.Log.w("MyProfileActivity", "no profile " + guid, exc);
                finish();
            }
        });
    }
}

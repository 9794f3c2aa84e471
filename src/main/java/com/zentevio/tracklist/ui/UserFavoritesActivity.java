/*
 * Lists one user's favorite tracks through the create hooks of BaseRecyclerActivity: a track list
 * adapter, a queue presenter, a favorites data source and a layout manager. The owner comes either
 * from a parcelable Profile or from guid and username extras, matching the two createIntent forms.
 * The screen title uses the owner's name and falls back to fetching the profile when no name was
 * passed. The play context and the track list title read guid and username as they stand when
 * built.
 */
package com.zentevio.tracklist.ui;

import com.zentevio.reporting.event.screen.Screen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirara.torraria.R;
import com.zentevio.content.Track;
import com.zentevio.net.NetworkCallback;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.profile.Profile;
import com.zentevio.recycler.BaseRecyclerActivity;
import com.zentevio.recycler.RecyclerAdapter;
import com.zentevio.recycler.ContentAdapter;
import com.zentevio.recycler.layout.RecyclerLayout;
import com.zentevio.recycler.layout.RecyclerLayouts;
import com.zentevio.reporting.events.ScreenEvent;
import com.zentevio.tracklist.QueueTrackPresenter;
import com.zentevio.tracklist.TrackListAdapter;
import com.zentevio.tracklist.data.UserFavoritesContentAdapter;
import com.zentevio.tracklist.support.TrackListFactory;

public class UserFavoritesActivity extends BaseRecyclerActivity {
    String guid;
    String username;

    @Override
    protected RecyclerAdapter createRecyclerAdapter() {
        return createTrackList();
    }

    @Override
    protected void initHeader() {
    }

    @Override
    protected void readExtras(Bundle extras) {
        // A "profile" extra takes precedence; the plain guid and username extras are read only
        // without it.
        Profile owner = (Profile) extras.getParcelable("profile");
        if (owner != null) {
            this.guid = owner.getGuid();
            this.username = owner.getName();
        } else {
            this.guid = extras.getString("guid");
            this.username = extras.getString("username");
        }
        String name = this.username;
        // Without a name the title cannot be built yet, so it is set once the profile fetch
        // returns.
        if (name != null) {
            setTitle(getString(R.string.user_favorites_title, new Object[]{name}));
        } else {
            loadOwnerName();
        }
    }

    private void loadOwnerName() {
        // Errors are ignored, leaving the title unset.
        getDependencies().getDataService().getProfileService().getProfile(this.guid, new NetworkCallback() {
            @Override
            public void onSuccess(Object object) {
                handleProfile((Profile) object);
            }

            public void handleProfile(Profile profile) {
                // Stores the name too, so later createTitle and createPlayContext calls see it.
                UserFavoritesActivity.this.username = profile.getName();
                UserFavoritesActivity.this.setTitle(UserFavoritesActivity.this.getString(R.string.user_favorites_title, new Object[]{UserFavoritesActivity.this.username}));
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    protected TrackListAdapter createTrackList() {
        return TrackListAdapter.create(this, createPlayContext(), false, TrackListFactory.create(this, getReportingScreen(), createPlayContext(), createTitle()));
    }

    private String createTitle() {
        // Without a name the track list gets an empty title rather than a formatted one.
        String name = this.username;
        if (name != null) {
            return getString(R.string.user_favorites_title, new Object[]{name});
        }
        return "";
    }

    @Override
    protected RecyclerAdapter.ContentRecyclerAdapterListener<Track> createAdapterListener() {
        // getDataSource reads the field on each call, so the presenter sees whatever data source
        // the activity holds when asked.
        return new QueueTrackPresenter(this, createPlayContext(), (TrackListAdapter) this.adapter, getReportingScreen()) {
            @Override
            protected ContentAdapter getDataSource() {
                return UserFavoritesActivity.this.dataSource;
            }
        };
    }

    private PlayContext createPlayContext() {
        return PlayContextFactory.create(PlayContext.Type.USER_FAVORITES, this.guid, this.username, false);
    }

    @Override
    protected ContentAdapter<Track> createDataSource() {
        // Fetches favorites for the owner's guid into the recycler adapter.
        return new UserFavoritesContentAdapter(this, this.guid, this.adapter);
    }

    @Override
    protected RecyclerLayout createLayoutManager() {
        return RecyclerLayouts.create(this);
    }

    @Override
    protected String getEmptyMessage() {
        return getString(R.string.no_favorites);
    }

    @Override
    protected Screen getReportingScreen() {
        return Screen.USER_FAVORITES;
    }

    /**
     * Read by the else branch of readExtras; username may be null, which triggers the profile
     * fetch.
     */
    public static Intent createIntent(Context context, String guid, String username) {
        Intent intent = new Intent(context, UserFavoritesActivity.class);
        intent.putExtra("guid", guid);
        intent.putExtra("username", username);
        return intent;
    }

    /**
     * Read by the first branch of readExtras, which takes both guid and name from the profile.
     */
    public static Intent createIntent(Context context, Profile profile) {
        Intent intent = new Intent(context, UserFavoritesActivity.class);
        intent.putExtra("profile", profile);
        return intent;
    }
}

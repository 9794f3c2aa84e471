/*
 * Lists one user's playlists, with the user taken from the Profile or guid in the launching
 * intent, on top of the shared member playlist list screen. onCreate reads the extras before
 * anything uses userGuid, so the title, the reporting screen and each page request all refer to
 * that user. Pages come from the user-playlists request with the default sort, wrapped in
 * PlaylistCallback for the shared follow-up handling.
 */
package com.zentevio.playlist.memberplaylists;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torraria.service.network.types.PlaylistSortType;
import com.zentevio.profile.Profile;

import common.ArtistNameFormatter;
import common.DataManager;
import common.LoadCallback;
import common.PageResult;
import com.zentevio.content.Playlist;
import com.zentevio.reporting.event.screen.Screen;

public class FollowedPlaylistsActivity extends MemberPlaylistListActivity {

    String userGuid;
    String userName;

    public static Intent createIntent(Context context, Profile profile) {
        Intent intent = new Intent(context, FollowedPlaylistsActivity.class);
        intent.putExtra("profile", profile);
        return intent;
    }

    /**
     * A Profile extra wins and gives both guid and name; without one only the plain guid extra is
     * read, so userName stays null and the title set in onCreate is empty.
     */
    private void readProfileExtras(Intent intent) {
        if (intent != null) {
            Profile profile = intent.getParcelableExtra("profile");
            if (profile != null) {
                userGuid = profile.getGuid();
                userName = profile.getUsername();
            } else {
                userGuid = intent.getStringExtra("guid");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readProfileExtras(getIntent());
        setTitle(userName);
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public Screen getListSource() {
        // Reports the own-profile screen when userGuid belongs to the signed-in user, otherwise
        // the other-user full-list screen.
        if (ArtistNameFormatter.isCurrentUser(this, userGuid)) {
            return Screen.MY_FOLLOWED_PLAYLISTS;
        }
        return Screen.OTHER_USER_FOLLOWED_PLAYLISTS_FULL_LIST;
    }

    @Override
    public boolean isUserPlaylist() {
        return false;
    }

    @Override
    public void loadPage(final int offset, final int limit, LoadCallback<PageResult<Playlist>> callback) {
        DataManager.getInstance().fetchUserPlaylists(
                this,
                userGuid,
                offset,
                limit,
                PlaylistSortType.getDefault(),
                new PlaylistCallback(offset, limit, callback)
        );
    }

}

/*
 * Lists followers of one playlist, paging them through the playlist manager once setPlaylistId is
 * called.
 */
package com.zentevio.profile.list;

import com.zentevio.R;
import com.zentevio.profile.Profile;

import common.DataManager;
import common.LoadCallback;
import common.PageResult;
import common.ConnectivityChecker;
import common.PlaylistFollowerLoadCallback;
import com.zentevio.reporting.event.screen.Screen;

public class PlaylistFollowerListFragment
        extends ProfileListFragment {
    private String playlistId;

    public PlaylistFollowerListFragment() {
    }

    @Override
    public String getEmptyMessage() {
        return this.getString(R.string.playlist_followers_noFollowers);
    }

    @Override
    public void fetchPage(int page, int pageSize, LoadCallback<PageResult<Profile>> callback) {
        // Unlike the other lists, this fetch does not take the activity.
        DataManager.getPlaylistManager().fetchPlaylistFollowers(this.playlistId, page, pageSize, new PlaylistFollowerLoadCallback(this, callback));
    }

    @Override
    public Screen getScreen() {
        return Screen.PLAYLIST_FOLLOWERS;
    }

    /**
     * Offline, the id is not stored and setupList is skipped, so the list stays unloaded until a
     * later call made while online.
     */
    public void setPlaylistId(String playlistId) {
        if(!ConnectivityChecker.isOnline(this)) {
            return;
        }
        this.playlistId = playlistId;
        this.setupList();
    }
}

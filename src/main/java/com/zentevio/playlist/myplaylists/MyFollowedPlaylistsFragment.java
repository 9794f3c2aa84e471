/*
 * Shows the signed-in user's followed playlists, fetched page by page with a checksum of the user
 * id and the fragment's sort type. Two flags govern reloading: skipRefresh drops refresh requests
 * while a load is running and before the first load completes, and pendingRefresh remembers a
 * playlist added while another activity was in front so onResume can refresh then. The fragment
 * listens to PlaylistEvents from onCreate to onDestroy but acts only on added playlists.
 */
package com.zentevio.playlist.myplaylists;

import android.os.Bundle;

import com.torraria.service.network.types.PlaylistSortType;
import com.zentevio.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.playlist.PlaylistListFragment;

import com.zentevio.util.AppSettings;
import common.DataManager;
import o.DeviceChecks;
import common.LoadCallback;
import common.PageResult;
import com.zentevio.content.Playlist;
import com.zentevio.playlist.PlaylistEvents;

/**
 * Displays a paged list of all the user's followed playlists.
 */
public class MyFollowedPlaylistsFragment extends PlaylistListFragment implements PlaylistEvents.PlaylistListener {

    private boolean pendingRefresh = false;
    /**
     * Starts true, so refreshList does nothing until onLoadComplete has run once.
     */
    private boolean skipRefresh = true;

    public static MyFollowedPlaylistsFragment newInstance(PlaylistSortType sortType) {
        MyFollowedPlaylistsFragment fragment = new MyFollowedPlaylistsFragment();
        Bundle args = createArguments(sortType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void fetchPage(int offset, int limit, LoadCallback<PageResult<Playlist>> callback) {
        // The same user id is sent along with its checksum from DeviceChecks.
        String hash = DeviceChecks.getChecksum(AppSettings.getUserId());
        DataManager.getInstance().fetchFollowedPlaylists(AppSettings.getUserId(), hash, offset, limit, sortType, callback);
    }

    @Override
    protected boolean getContextId() {
        return false;
    }

    @Override
    public String getEmptyMessage() {
        // Builds the message by placing the followed-playlists phrase into the generic unavailable
        // string.
        String errorString = getString(R.string.playlist_error_content_all_followed);
        return getString(R.string.playlist_error_unavailable, errorString);
    }

    ////////////////////////////
    //// Lifecycle
    ////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlaylistEvents.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        populateList();
    }

    @Override
    public void onUserAdded(String artistId) { }

    @Override
    public void onUserRemoved(String artistId) { }

    @Override
    public void onUserUpdated(String artistId) { }

    @Override
    public void onPlaylistRemoved(Playlist playlist) { }

    @Override
    public void onPlaylistUpdated(String playlistId, String playlistName, int trackCount) { }

    /**
     * Updates the list when returning to the activity (if necessary).
     */
    private void populateList() {
        // One refresh is requested however many additions happened while away, and the flag is
        // then cleared.
        if (pendingRefresh) {
            refreshList(false);
            pendingRefresh = false;
        }
    }

    /**
     * Refreshes the list, unless a previous refresh has not completed loading yet.
     */
    @Override
    public void refreshList(boolean forceReload) {
        if (skipRefresh) {
            return;
        }
        // Set before calling super so any refresh request during the load is dropped, not queued;
        // onLoadComplete lowers it again.
        skipRefresh = true;
        super.refreshList(forceReload);
    }

    @Override
    public void onLoadComplete() {
        super.onLoadComplete();
        skipRefresh = false;
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops events reaching a fragment that is being torn down.
        PlaylistEvents.unregister(this);
        super.onDestroy();
    }

    /**
     * Refreshes the list right away if this screen is in front, otherwise when returning to it.
     *
     * @param playlist  Playlist object that was added.
     */
    @Override
    public void onPlaylistAdded(Playlist playlist) {
        // BaseActivity.getCurrent is compared by identity with this fragment's activity to tell
        // whether the screen is in front.
        if (BaseActivity.getCurrent() == getActivity()) {
            refreshList(false);
        } else {
            pendingRefresh = true;
        }
    }

    @Override
    public void onUserBlocked(String userId) { }

}

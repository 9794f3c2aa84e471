/*
 * Shows the signed-in user's own playlists as manageable rows. Pages come from the my-playlists
 * request with the default sort through ManagePlaylistsCallback, which is handed this activity;
 * updateSubtitleFor gives such outside code access to updateSubtitle. Row actions come back to
 * this activity to redraw the list or drop a row.
 */
package com.zentevio.playlist.myplaylists;

import com.torraria.service.network.types.PlaylistSortType;
import com.zentevio.activity.ContentListActivity;
import com.zentevio.playlist.PlaylistListActivity;
import com.zentevio.util.listitem.ManagePlaylistListItem;

import com.zentevio.util.AppSettings;
import common.ClickableListItem;
import common.DataManager;
import common.LoadCallback;
import o.ManagePlaylistsCallback;
import common.PageResult;
import com.zentevio.content.Playlist;
import o.PlaylistIdItem;
import com.zentevio.reporting.event.screen.Screen;

public class ManagePlaylistsActivity extends PlaylistListActivity implements ManagePlaylistListItem.ActionListener {

    public static void updateSubtitleFor(ManagePlaylistsActivity activity, int count) {
        activity.updateSubtitle(count);
    }

    @Override
    public void loadPage(int offset, int limit, LoadCallback<PageResult<Playlist>> callback) {
        DataManager.getInstance().fetchMyPlaylists(offset, limit, PlaylistSortType.getDefault(), new ManagePlaylistsCallback(this, callback));
    }

    @Override
    public String getTitleText() {
        // The title is the signed-in user's name from the app's settings.
        return AppSettings.getUsername();
    }

    @Override
    public boolean rebuildHeaders() {
        return true;
    }

    @Override
    public ClickableListItem createCustomItem(Playlist playlist, int position) {
        // The activity is passed as the row's ActionListener, so row actions reach this activity's
        // listener methods.
        return new ManagePlaylistListItem(this, playlist, getListSource(), new ContentListActivity.ItemClickListener(playlist, position), this);
    }

    @Override
    public void onFilterCleared(String type) {
        // The row to drop is identified by a PlaylistIdItem built from the given string.
        removeItem(new PlaylistIdItem(type));
    }

    @Override
    public void onAction() {
        // Only redraws the existing rows; nothing is reloaded.
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public Screen getListSource() {
        return Screen.USER_PROFILE_MANAGE_PLAYLISTS;
    }

    @Override
    public boolean isUserPlaylist() {
        return false;
    }
}

/*
 * The abstract base for activities that list playlists. It routes the ContentListActivity hooks
 * for keys, clicks and item views to playlist methods that subclasses can override. The activity
 * listens for playlist events from onCreate until onDestroy. Opening a playlist logs an analytics
 * event and then starts the detail activity, using the list source and user-playlist flag that
 * subclasses supply.
 */
package com.zentevio.playlist;

import android.os.Bundle;
import android.text.TextUtils;

import com.zentevio.R;
import com.zentevio.activity.ContentListActivity;
import com.zentevio.playlist.details.PlaylistActivity;

import common.Analytics;
import com.zentevio.content.ContentItem;
import common.ContentView;
import com.zentevio.playlist.PlaylistEvents;
import common.PlaylistFetchEvent;
import com.zentevio.content.Playlist;
import com.zentevio.reporting.event.screen.Screen;

public abstract class PlaylistListActivity extends ContentListActivity<Playlist> implements PlaylistEvents.PlaylistListener {
    @Override
    public String getItemKey(Playlist item) {
        // Items are keyed by name, so two playlists with the same name share a key.
        return getPlaylistKey(item);
    }

    @Override
    public void onItemClicked(Playlist item, int position) {
        openPlaylist(item, position);
    }

    @Override
    public ContentView createItemView(Playlist item, int position) {
        return createPlaylistItem(item, position);
    }

    @Override
    public int getTotalCount() {
        // A fixed total of 20, whatever the loaded data holds.
        return 20;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with the unregister in onDestroy. A subclass that skips
        // either super call leaves the listener registered or never registers it.
        PlaylistEvents.register(this);
    }

    @Override
    public void onDestroy() {
        PlaylistEvents.unregister(this);
        super.onDestroy();
    }

    public abstract boolean isUserPlaylist();

    public abstract Screen getListSource();

    public ContentView createPlaylistItem(Playlist item, int position) {
        // The default shows nothing. Subclasses override this to render real items.
        return ContentView.EMPTY;
    }

    public String getPlaylistKey(Playlist item) {
        return item.getName();
    }

    public void openPlaylist(Playlist item, int position) {
        // The analytics event is sent before the detail screen starts, and the downloads-only
        // state is carried into the intent.
        publishPlaylistEvent(item);
        startActivity(PlaylistActivity.createIntent(this, item, isDownloadsOnly()));
    }

    @Override
    public String getEmptyMessage() {
        return getString(R.string.no_playlists_here);
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

    public void updateSubtitle(int itemCount) {
        // The subtitle is set only while empty, so later calls with a new count leave the first
        // text. A count of 5 gives "5 " followed by the playlists string.
        if (TextUtils.isEmpty(getToolbar().getSubtitle())) {
            getToolbar().setSubtitle(itemCount + " " + getString(R.string.playlists));
        }
    }

    // Events

    @Override
    public void onPlaylistAdded(Playlist playlist) {
    }

    @Override
    public void onItemRemoved(String id) {
    }

    @Override
    public void onItemsAdded(String id, String name, int tracksAdded) {
    }

    @Override
    public void onFilterChanged(String playlistId) {
    }

    @Override
    public void onFilterCleared(String playlistId) {
    }

    @Override
    public void onPlaylistSelected(Playlist playlist) {
        // Selecting a playlist makes the adapter redraw that one item rather than the whole list.
        getAdapter().updateItem(playlist);
    }

    @Override
    public void onErrorShown(String message) {
    }

    private void publishPlaylistEvent(Playlist item) {
        // The event records the playlist, the subclass's list source and whether the list holds
        // the user's playlists.
        Analytics.track(new PlaylistFetchEvent(item, getListSource(), isUserPlaylist()));
    }
}

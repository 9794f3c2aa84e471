/*
 * Provides the shared base for screens that list a member's playlists: it styles the list, builds
 * one PlaylistListItem per playlist and appends playlists announced through PlaylistEvents.
 * Subclasses supply the page request and wrap its callback in PlaylistCallback, which shows the
 * result's total count as subtitle and then asks for full details of the page's playlists instead
 * of answering the caller at once.
 */
package com.zentevio.playlist.memberplaylists;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.ButterKnife;

import com.zentevio.R;
import com.zentevio.activity.ContentListActivity;
import com.zentevio.playlist.PlaylistListActivity;

import java.util.List;

import common.ClickableListItem;
import com.zentevio.content.ContentItem;
import common.DataManager;
import common.LoadCallback;
import common.PageResult;
import com.zentevio.content.Playlist;
import o.PlaylistDetailsCallback;
import com.zentevio.playlist.PlaylistEvents;
import o.PlaylistListItem;

public abstract class MemberPlaylistListActivity extends PlaylistListActivity {

    @BindDimen(R.dimen.list_side_padding)
    int paddingSide;
    @BindDimen(R.dimen.list_top_padding)
    int paddingTop;
    @BindDimen(R.dimen.list_bottom_padding)
    int paddingBottom;
    @BindDrawable(R.drawable.generic_divider)
    Drawable divider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before the list setup below; until it runs the padding fields are zero
        // and divider is null.
        ButterKnife.bind(this);

        ListView listView = (ListView) findViewById(R.id.content_list_view);
        listView.setPadding(paddingSide, paddingTop, paddingSide, paddingBottom);
        listView.setDivider(divider);
        // Registration lets onPlaylistAdded append playlists created elsewhere to this list.
        PlaylistEvents.register(this);
    }

    @Override
    public boolean rebuildHeaders() {
        return true;
    }

    @Override
    public ClickableListItem createCustomItem(Playlist playlist, int position) {
        // Each row reports clicks with its playlist and position and is tagged with the subclass's
        // list source.
        return new PlaylistListItem(this, playlist, false, new ContentListActivity.ItemClickListener(playlist, position), getListSource());
    }

    @Override
    public void onPlaylistAdded(Playlist playlist) {
        addItem(playlist);
    }

    /**
     * Sits between a page request and the caller's callback; the static accessors expose the
     * stored offset, limit and wrapped callback to other classes.
     */
    public class PlaylistCallback extends LoadCallback<PageResult<Playlist>> {

        private final int offset;
        private final int limit;
        private final LoadCallback<PageResult<Playlist>> callback;

        public static int limitOf(PlaylistCallback playlistCallback) {
            return playlistCallback.limit;
        }

        public static int offsetOf(PlaylistCallback playlistCallback) {
            return playlistCallback.offset;
        }

        public static LoadCallback callbackOf(PlaylistCallback playlistCallback) {
            return playlistCallback.callback;
        }

        public PlaylistCallback(int offset, int limit, LoadCallback<PageResult<Playlist>> callback) {
            this.offset = offset;
            this.limit = limit;
            this.callback = callback;
        }

        @Override
        public void onSuccess(PageResult<Playlist> result) {
            // The subtitle shows the total count from the result, not the size of this page.
            updateSubtitle(result.getTotalCount());
            final List<Playlist> playlists = result.getItems();
            // An empty page ends here: no detail request is made and the wrapped callback is told
            // of success directly.
            if (playlists.isEmpty()) {
                callback.onSuccess(result);
                return;
            }
            // For a non-empty page this method does not call the wrapped callback; the playlists'
            // ids go out in one details request, and this wrapper plus the page's playlists are
            // handed to PlaylistDetailsCallback.
            DataManager.getInstance().fetchPlaylistsByIds(
                    ContentItem.getIds(playlists),
                    new PlaylistDetailsCallback(this, playlists)
            );
        }

        @Override
        public void onError(Exception e) {
            callback.onError(e);
        }
    }

}

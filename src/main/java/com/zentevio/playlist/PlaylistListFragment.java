/*
 * The fragment counterpart of the playlist list. It casts generic ContentItems to Playlist and
 * delegates to overridable playlist methods. It reads a sort type from its arguments in onCreate
 * and builds its list once the activity exists. Items are grid views that become empty
 * placeholders while offline, and clicks open the playlist detail activity.
 */
package com.zentevio.playlist;

import android.os.Bundle;

import com.torraria.service.network.types.PlaylistSortType;
import com.zentevio.R;
import com.zentevio.fragment.ContentListFragment;
import com.zentevio.playlist.details.PlaylistActivity;

import common.ConnectivityChecker;
import com.zentevio.content.ContentItem;
import common.ContentView;
import common.MediaLibrary;
import com.zentevio.content.Playlist;
import common.PlaylistGridItem;
import com.zentevio.reporting.event.screen.Screen;

public abstract class PlaylistListFragment extends ContentListFragment {
    /**
     * This is the shared argument key: createArguments writes the sort type under it and onCreate
     * reads it back.
     */
    protected static String SORT_TYPE_KEY = "sortType";

    public PlaylistSortType sortType;

    @Override
    public String getItemKey(ContentItem item) {
        // Each of these three overrides casts to Playlist, so any non-playlist item throws a
        // ClassCastException.
        return getPlaylistKey((Playlist) item);
    }

    @Override
    public void onItemClick(ContentItem item, int position) {
        openPlaylist((Playlist) item, position);
    }

    @Override
    public ContentView createItemView(ContentItem item, int position) {
        return createPlaylistItem((Playlist) item, position);
    }

    public static Bundle createArguments(PlaylistSortType sortType) {
        Bundle args = new Bundle();
        // The sort type is stored as a Serializable. The caller must pass this Bundle to
        // setArguments for onCreate to see it.
        args.putSerializable(SORT_TYPE_KEY, sortType);
        return args;
    }

    public abstract boolean getContextId();

    public ContentView createPlaylistItem(Playlist item, int position) {
        // While offline, every cell is an empty placeholder instead of a grid item.
        if (!ConnectivityChecker.isConnected(this)) {
            return ContentView.EMPTY;
        }
        // The grid item gets the subclass's context id, the inherited isAccessViahtmlise flag, the
        // media source looked up by playlist id, and the my-playlists screen name.
        return new PlaylistGridItem(getActivity(), item, getContextId(), false, isAccessViahtmlise, false,
                MediaLibrary.forPlaylist(item.getId(),
                        item.getId(), true).getSource(),
                Screen.MY_PLAYLISTS.screenName);
    }

    public String getPlaylistKey(Playlist item) {
        return item.getName();
    }

    public void openPlaylist(Playlist item, int position) {
        startActivity(PlaylistActivity.createIntent(getActivity(), item, isAccessViahtmlise));
    }

    @Override
    public String getEmptyMessage() {
        return getString(R.string.playlists_not_available);
    }

    @Override
    public int getTotalCount() {
        return 20;
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing arguments or a missing value both fall back to the default sort, so sortType is
        // never null after onCreate.
        if (getArguments() != null) {
            sortType = (PlaylistSortType) getArguments().get(SORT_TYPE_KEY);
        }
        if (sortType == null) {
            sortType = PlaylistSortType.getDefault();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The list is built only after the activity exists, because getActivity is needed for the
        // item views.
        setupList();
    }
}

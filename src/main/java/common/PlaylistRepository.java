package common;

import android.content.Context;

import com.torraria.service.network.types.PlaylistSortType;
import com.zentevio.content.Playlist;

import java.util.List;

/** A member's playlists as the profile screen shows them: public, followed, and resolved by id. */
public class PlaylistRepository {

    public void loadPublicPlaylists(Context context, String guid, int offset, int count,
                                    LoadCallback<PageResult<Playlist>> callback) {
        DataManager.getInstance().fetchUserPlaylists(context, guid, offset, count, PlaylistSortType.getDefault(),
                callback);
    }

    public void loadFollowedPlaylists(Context context, String guid, int offset, int count, PlaylistSortType sort,
                                      LoadCallback<PageResult<Playlist>> callback) {
        DataManager.getInstance().fetchFollowedPlaylists(guid, null, offset, count, sort, callback);
    }

    public void loadPlaylists(List<String> ids, LoadCallback<PageResult<Playlist>> callback) {
        DataManager.getInstance().fetchPlaylistsByIds(ids, callback);
    }
}

package common;

import android.content.Context;

import com.torraria.service.network.types.PlaylistSortType;
import com.zentevio.content.Playlist;

import java.util.List;

/** A member's playlists as the profile screen shows them: public, followed, and resolved by id; a playlist's tracks. */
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

    /** A playlist with its tracks. */
    public void loadPlaylist(String playlistId, LoadCallback<Playlist> callback) {
        DataManager.getInstance().fetchPlaylistDetails(playlistId, callback);
    }

    public void loadPlaylists(List<String> ids, LoadCallback<PageResult<Playlist>> callback) {
        DataManager.getInstance().fetchPlaylistsByIds(ids, callback);
    }

    /**
     * The downloaded playlists from offset on, count at most, read at once from the downloads'
     * store (car home offline: whether there is any to play).
     */
    @SuppressWarnings("unchecked")
    public PageResult<com.zentevio.downloads.DbPlaylist> load(int offset, int count) {
        java.util.List<com.zentevio.downloads.DbPlaylist> all;
        try {
            all = (java.util.List<com.zentevio.downloads.DbPlaylist>) kotlinx.coroutines.BuildersKt.runBlocking(
                    kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> com.zentevio.util.dependencies.DependenciesManager.get().getDownloadsDatabase()
                            .getAllPlaylists((kotlin.coroutines.Continuation) continuation));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            all = java.util.Collections.emptyList();
        }
        java.util.List<com.zentevio.downloads.DbPlaylist> page =
                all.subList(Math.min(offset, all.size()), Math.min(offset + count, all.size()));
        return new PageResult<>(page, all.size());
    }
}

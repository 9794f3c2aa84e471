package common;

import com.zentevio.content.Album;
import com.zentevio.content.Track;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.rx3.RxSingleKt;
import paging.ApiResponse;

/**
 * The album, artist and favourites screens' loads, each through the ContentManager it is given, and the
 * list editor's playlist, through its PlaylistRepository. The offline flags say whether downloaded
 * content may stand in; the device keeps no album data beside the track files, so the album loads go to
 * the service either way, as does the list editor's, which edits the service's playlist.
 */
public final class ContentLoads {

    private ContentLoads() {
    }

    /** A playlist with its tracks. */
    public static void load(PlaylistRepository playlistRepository, String playlistId, boolean offline,
                            LoadCallback<com.zentevio.content.Playlist> callback) {
        playlistRepository.loadPlaylist(playlistId, callback);
    }

    /** An album with its tracks, from the member's library when inLibrary. */
    public static void loadAlbum(ContentManager contentManager, String albumId, boolean offlineAllowed, boolean inLibrary,
                                 LoadCallback<Album> callback) {
        contentManager.fetchAlbum(albumId, inLibrary, callback);
    }

    /** The albums of the ids (album ids, or artist ids for all of an artist's albums). */
    public static void loadAlbumsForIds(ContentManager contentManager, PlaylistRepository playlistRepository, String[] ids,
                                        boolean offline, LoadCallback<PageResult<Album>> callback) {
        contentManager.fetchAlbumsOf(ids, callback);
    }

    /** An artist's albums in the member's library, count of them from offset. */
    public static void loadLibraryAlbums(ContentManager contentManager, String artistId, int offset, int count,
                                         boolean offline, LoadCallback<PageResult<Album>> callback) {
        contentManager.getLibraryArtistAlbums(artistId, offset, count, callback);
    }

    /**
     * The member's favourite tracks, count of them from offset: from the service, or when downloadsOnly
     * those of the downloads' store (all of them in the first page).
     */
    public static void loadFavoriteTracks(ContentManager contentManager, PlaylistRepository playlistRepository,
                                          boolean downloadsOnly, int offset, int count, LoadCallback<PageResult<Track>> callback) {
        if (!downloadsOnly) {
            contentManager.loadFavorites(null, AppSettings.getGuid(), offset, count, callback);
            return;
        }
        RxSingleKt.<ApiResponse<List<Track>>>rxSingle(EmptyCoroutineContext.INSTANCE,
                        (scope, continuation) -> DependenciesManager.get().getDownloadsDatabase().getFavoriteTracks(null, continuation))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> callback.onSuccess(new PageResult<>(offset > 0 ? new ArrayList<Track>() : response.getData(),
                        response.getData().size())), error -> callback.onError(new Exception(error)));
    }

    /**
     * The member's track matches, count of them from offset, from the service. The device keeps no list
     * of matches, so when offline the page is empty (the list shows its offline message).
     */
    public static void loadTrackMatches(ContentManager contentManager, PlaylistRepository playlistRepository,
                                        boolean offline, int offset, int count, LoadCallback<PageResult<Track>> callback) {
        if (offline) {
            callback.onSuccess(new PageResult<>(new ArrayList<Track>(), 0));
            return;
        }
        DependenciesManager.get().getDataService().getShazamMatchedTracks(offset, offset + count,
                new com.zentevio.net.NetworkCallback<PageResult<Track>>() {
                    @Override
                    public void onSuccess(PageResult<Track> page) {
                        callback.onSuccess(page);
                    }

                    @Override
                    public void onError(Exception error) {
                        callback.onError(error);
                    }
                });
    }
}

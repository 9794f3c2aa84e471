package data;

import androidx.annotation.NonNull;

import com.zentevio.content.Album;
import com.zentevio.content.Playlist;
import com.zentevio.content.Track;
import com.zentevio.content.paging.ContentPage;
import com.zentevio.database.Database;
import com.zentevio.napi.AlbumService;
import com.zentevio.net.DataService;
import com.zentevio.net.NetworkCallback;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import paging.ApiResponse;

/**
 * Loads the content that play contexts play (an album with its tracks, an artist's tracks in the
 * library, the favourite tracks) from the music service. Downloaded copies are not read here:
 * asked for offline, each load fails as not available offline.
 */
public final class ContentLoader {

    private static final String NOT_AVAILABLE_OFFLINE = "This content is not available offline.";
    /** The most library tracks that are read to find one artist's tracks. */
    private static final int LIBRARY_TRACKS_LIMIT = 10000;

    private ContentLoader() {
    }

    private static DataService dataService() {
        return DependenciesManager.get().getDataService();
    }

    /**
     * The album with its tracks, or with only its tracks in the member's library when inLibrary.
     */
    @NonNull
    public static Observable<Album> getAlbum(String albumId, boolean offline, boolean inLibrary) {
        if (offline) {
            return Observable.error(new IllegalStateException(NOT_AVAILABLE_OFFLINE));
        }
        AlbumService albums = dataService().getAlbumService();
        Observable<List<Track>> tracks = inLibrary ? albums.getAlbumLibraryTracks(albumId) : albums.getAlbumTracks(albumId);
        return Observable.zip(albums.getAlbum(albumId), tracks, (album, albumTracks) -> {
            album.setTracks(albumTracks);
            return album;
        });
    }

    /**
     * The artist's tracks in the member's library, from start (inclusive) to end (exclusive).
     */
    @NonNull
    public static Single<ApiResponse<List<Track>>> getArtistTracks(String artistId, int start, int end, boolean downloadsMode) {
        if (downloadsMode) {
            return Single.error(new IllegalStateException(NOT_AVAILABLE_OFFLINE));
        }
        return dataService().getTrackService().getLibraryTracks(LIBRARY_TRACKS_LIMIT, 0).firstOrError()
                .map(response -> {
                    List<Track> artistTracks = new ArrayList<>();
                    for (Track track : response.getData()) {
                        if (artistId != null && artistId.equals(track.getArtistId())) {
                            artistTracks.add(track);
                        }
                    }
                    int from = Math.min(Math.max(0, start), artistTracks.size());
                    int to = Math.min(Math.max(from, end), artistTracks.size());
                    return new ApiResponse<>(new ArrayList<>(artistTracks.subList(from, to)), artistTracks.size());
                });
    }

    /**
     * The member's favourite tracks from start (inclusive) to end (exclusive).
     */
    @NonNull
    public static Single<ApiResponse<List<Track>>> getFavoriteTracks(boolean downloadsMode, int start, int end) {
        if (downloadsMode) {
            return Single.error(new IllegalStateException(NOT_AVAILABLE_OFFLINE));
        }
        return Single.create(emitter -> dataService().getTaggingService().getFavoriteTracks(start, end,
                new NetworkCallback<ContentPage<Track>>() {
                    @Override
                    public void onError(Exception exc) {
                        emitter.tryOnError(exc);
                    }

                    @Override
                    public void onSuccess(ContentPage<Track> page) {
                        emitter.onSuccess(new ApiResponse<>(page.getItems(), page.getTotalCount()));
                    }
                }));
    }

    /**
     * One page of the favourite tracks; filter, when given, keeps the tracks whose name or
     * artist name contains it (any case).
     */
    @NonNull
    public static Single<ApiResponse<List<Track>>> getFavoriteTracksPage(boolean downloadsMode, int start, int end, String filter) {
        Single<ApiResponse<List<Track>>> page = getFavoriteTracks(downloadsMode, start, end);
        if (filter == null || filter.isEmpty()) {
            return page;
        }
        String wanted = filter.toLowerCase();
        return page.map(response -> {
            List<Track> matching = new ArrayList<>();
            for (Track track : response.getData()) {
                if (contains(track.getName(), wanted) || contains(track.getArtistName(), wanted)) {
                    matching.add(track);
                }
            }
            return new ApiResponse<>(matching, response.getTotalCount());
        });
    }

    private static boolean contains(String text, String wanted) {
        return text != null && text.toLowerCase().contains(wanted);
    }

    /**
     * The album's tracks (only those in the member's library when fromLibrary), handed to the
     * callback on the main thread. In downloads mode it fails as not available offline.
     */
    public static void loadAlbumTracks(DataService dataService, Database database, String albumId,
                                       boolean fromLibrary, boolean downloadTracks, NetworkCallback<List<Track>> callback) {
        if (downloadTracks) {
            callback.onError(new IllegalStateException(NOT_AVAILABLE_OFFLINE));
            return;
        }
        AlbumService albums = dataService.getAlbumService();
        (fromLibrary ? albums.getAlbumLibraryTracks(albumId) : albums.getAlbumTracks(albumId)).firstOrError()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, error -> callback.onError(toException(error)));
    }

    /**
     * The playlist with its tracks, handed to the callback on the main thread: in downloads mode
     * the copy saved on the device, else the music service's.
     */
    public static void loadPlaylist(Database database, String playlistId, boolean downloadTracks,
                                    NetworkCallback<Playlist> callback) {
        if (downloadTracks) {
            Playlist saved = database.getPlaylist(playlistId);
            if (saved == null) {
                callback.onError(new IllegalStateException(NOT_AVAILABLE_OFFLINE));
            } else {
                callback.onSuccess(saved);
            }
            return;
        }
        ContentRepository.getPlaylist(playlistId, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, error -> callback.onError(toException(error)));
    }

    private static Exception toException(Throwable error) {
        return error instanceof Exception ? (Exception) error : new Exception(error);
    }
}

package data;

import androidx.annotation.NonNull;

import com.zentevio.content.Playlist;
import com.zentevio.content.Track;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.Collections;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

/**
 * Reads single pieces of content for the player: a playlist with its tracks, or one track.
 * Downloaded copies are not read here: asked for in downloads mode, a load fails as not
 * available offline.
 */
public final class ContentRepository {

    private ContentRepository() {
    }

    @NonNull
    public static Single<Playlist> getPlaylist(String playlistId, boolean downloadsMode) {
        if (downloadsMode) {
            return Single.error(new IllegalStateException("This content is not available offline."));
        }
        return DependenciesManager.get().getDataService().getPlaylistService().observePlaylist(playlistId).firstOrError();
    }

    /**
     * The track of the id (userId names the member it is read for; the service knows the member
     * by its session).
     */
    @NonNull
    public static Observable<Track> getTracks(String trackId, String userId) {
        return DependenciesManager.get().getDataService().getTrackService()
                .getTracks(Collections.singletonList(trackId))
                .concatMap(tracks -> tracks.isEmpty()
                        ? Observable.<Track>error(new IllegalArgumentException("No track " + trackId))
                        : Observable.just(tracks.get(0)));
    }
}

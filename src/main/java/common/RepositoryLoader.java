/*
 * Collects the tracks kept on the device for every playlist of a repository. It first lists the
 * playlists as one page, then waits on the downloads database for each playlist's tracks in turn.
 * runBlocking blocks the calling thread until each query finishes. A LinkedHashMap keyed by track
 * id then drops repeated tracks while keeping their first position.
 */
package common;

import com.zentevio.content.Track;
import com.zentevio.downloads.DbPlaylist;
import com.zentevio.downloads.DownloadItem;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * Reads a repository's content whole, at once (the cached tracks' single page).
 */
public final class RepositoryLoader {

    private RepositoryLoader() {
    }

    /**
     * The tracks of the repository's playlists kept on the device (the downloads' store), each once, in
     * playlist order.
     */
    @SuppressWarnings("unchecked")
    public static List<Track> loadAll(PlaylistRepository repository) {
        Map<String, Track> tracks = new LinkedHashMap<>();
        // The playlists are asked for as a single page that starts at 0, with Integer.MAX_VALUE as
        // its size.
        for (DbPlaylist playlist : repository.load(0, Integer.MAX_VALUE).getItems()) {
            List<DownloadItem> items;
            try {
                // getPlaylistTracks is a suspend function, so it is called from inside the
                // coroutine with the raw continuation. runBlocking returns Object, which is why
                // the unchecked cast is needed.
                items = (List<DownloadItem>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, continuation) -> DependenciesManager.get().getDownloadsDatabase()
                                .getPlaylistTracks(playlist.getId(), (Continuation) continuation));
            } catch (InterruptedException e) {
                // The interrupt flag is set again so that callers can still see it. This playlist
                // then adds nothing, and the loop moves on to the next one.
                Thread.currentThread().interrupt();
                items = Collections.emptyList();
            }
            for (DownloadItem item : items) {
                // Only DownloadingItem entries supply a track; every other kind of entry is
                // skipped.
                if (item instanceof DownloadItem.DownloadingItem) {
                    Track track = ((DownloadItem.DownloadingItem) item).getTrack();
                    // When a track appears in both playlist A and playlist B, it is kept once, at
                    // A's position.
                    if (!tracks.containsKey(track.getId())) {
                        tracks.put(track.getId(), track);
                    }
                }
            }
        }
        // The map's values are copied into a new list, in insertion order.
        return new ArrayList<>(tracks.values());
    }
}

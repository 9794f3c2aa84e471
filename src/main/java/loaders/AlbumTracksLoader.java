package loaders;

import com.zentevio.content.Track;
import com.zentevio.napi.AlbumService;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

/**
 * An album's tracks: the music service's (only those in the member's library when fromLibrary),
 * or in downloads mode the album's tracks downloaded to the device; delivered on the main thread.
 */
public final class AlbumTracksLoader {

    private AlbumTracksLoader() {
    }

    public static Observable<List<Track>> loadTracks(String albumId, boolean fromLibrary, boolean downloadsOnly) {
        return load(albumId, fromLibrary, downloadsOnly).observeOn(AndroidSchedulers.mainThread());
    }

    private static Observable<List<Track>> load(String albumId, boolean fromLibrary, boolean downloadsOnly) {
        if (downloadsOnly) {
            return DependenciesManager.get().getOfflineLibrary().getDownloadedTracks().map(tracks -> {
                List<Track> albumTracks = new ArrayList<>();
                for (Track track : tracks) {
                    if (albumId != null && albumId.equalsIgnoreCase(track.getAlbumId())) {
                        albumTracks.add(track);
                    }
                }
                return albumTracks;
            }).toObservable();
        }
        AlbumService albums = DependenciesManager.get().getDataService().getAlbumService();
        return fromLibrary ? albums.getAlbumLibraryTracks(albumId) : albums.getAlbumTracks(albumId);
    }
}

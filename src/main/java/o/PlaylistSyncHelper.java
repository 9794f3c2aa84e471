package o;

import com.zentevio.content.Playlist;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * Keeps the device's copy of the member's own playlist in step with the copy just loaded from the
 * service: PlaylistActivity reads the member's playlists from that store (the app's Database).
 */
public final class PlaylistSyncHelper {

    private PlaylistSyncHelper() {
    }

    /** Stores the loaded playlist, with its tracks, in place of the device's copy. */
    public static void sync(Playlist playlist) {
        if (playlist == null || playlist.getId() == null) {
            return;
        }
        DependenciesManager.get().getDatabase().savePlaylist(playlist);
    }
}

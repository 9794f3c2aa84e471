package o;

import com.zentevio.content.Playlist;
import com.zentevio.content.Track;
import com.zentevio.database.Database;
import com.zentevio.napi.NapiClient;
import com.zentevio.net.NetworkCallback;
import com.zentevio.playlist.PlaylistEvents;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the device's copy of the member's own playlist in step with the service: PlaylistActivity
 * reads the member's playlists from that store (the app's Database), and shows its copy at once.
 */
public final class PlaylistSyncHelper {

    private PlaylistSyncHelper() {
    }

    /**
     * Stores the shown playlist, with its tracks, in place of the device's copy; then fetches the
     * playlist as the member's library holds it now (an answer that the client caches not). When its
     * name or tracks differ from the shown ones (tracks added, edited or renamed since), it replaces
     * the copy and the playlist's screens are told, so they show it again.
     */
    public static void sync(final Playlist playlist) {
        if (playlist == null || playlist.getId() == null) {
            return;
        }
        final Database database = DependenciesManager.get().getDatabase();
        database.savePlaylist(playlist);

        final String id = playlist.getId();
        final NapiClient napi = NapiClient.getInstance();
        napi.get("/me/library/playlists/" + id, answer -> {
            Playlist current = (Playlist) napi.playlists(answer).get(0);
            current.setTracks(napi.tracks(napi.fetch("GET", "/me/library/playlists/" + id + "/tracks", null)));
            return current;
        }, new NetworkCallback<Playlist>() {
            @Override
            public void onSuccess(Playlist current) {
                if (java.util.Objects.equals(current.getName(), playlist.getName()) && trackIds(current).equals(trackIds(playlist))) {
                    return;
                }
                current.setFollowed(playlist.isFollowed());
                database.savePlaylist(current);
                PlaylistEvents.notifyPlaylistEdited(current);
            }

            @Override
            public void onError(Exception error) {
                // The shown copy stays: the next sync tries again.
            }
        });
    }

    private static List<String> trackIds(Playlist playlist) {
        List<String> ids = new ArrayList<>();
        for (Track track : playlist.getTracks()) {
            ids.add(track.getId());
        }
        return ids;
    }
}

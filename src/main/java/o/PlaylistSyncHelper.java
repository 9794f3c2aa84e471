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
import java.util.Objects;

/**
 * Keeps the device's copy of the member's own playlist in step with the service: PlaylistActivity
 * reads the member's playlists from that store (the app's Database), and shows its copy at once.
 */
public final class PlaylistSyncHelper {

    private PlaylistSyncHelper() {
    }

    /**
     * Stores the shown playlist, with its tracks, in place of the device's copy; then fetches the
     * playlist as the member's library holds it now (an answer that the client caches not). When it
     * differs from the shown one (tracks added or edited, renamed or given another GIF since), it
     * replaces the copy and the playlist's screens are told, so they show it again.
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
                if (sameAsShown(current, playlist)) {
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

    /**
     * Whether the screen would show the two alike: name, GIF cover and tracks. Not the privacy: the
     * screen may force the shown copy private (ArtistNameFormatter.shouldForcePrivate).
     */
    private static boolean sameAsShown(Playlist current, Playlist shown) {
        return Objects.equals(current.getName(), shown.getName())
                && Objects.equals(gifId(current), gifId(shown))
                && trackIds(current).equals(trackIds(shown));
    }

    private static String gifId(Playlist playlist) {
        return playlist.getGiphyImage() == null ? null : playlist.getGiphyImage().getId();
    }

    private static List<String> trackIds(Playlist playlist) {
        List<String> ids = new ArrayList<>();
        for (Track track : playlist.getTracks()) {
            ids.add(track.getId());
        }
        return ids;
    }
}

package common;

import com.zentevio.content.Playlist;
import com.zentevio.napi.NapiClient;
import com.zentevio.playlist.details.PlaylistActivity;

/**
 * The remote load of PlaylistActivity: a loaded playlist is shown, a failure goes to the screen's
 * error state; an id that names no playlist is a PlaylistNotFoundException.
 */
public class PlaylistLoadCallback extends LoadCallback<Playlist> {
    private final PlaylistActivity activity;

    public PlaylistLoadCallback(PlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Playlist playlist) {
        activity.showPlaylist(playlist);
    }

    @Override
    public void onFailure(Exception error) {
        // The service answers 404 for an id that names no playlist; that error offers no retry.
        if (error instanceof NapiClient.NapiException && ((NapiClient.NapiException) error).status == 404) {
            error = new PlaylistNotFoundException(activity.getPlaylistId());
        }
        PlaylistActivity.reportLoadError(activity, error);
    }
}

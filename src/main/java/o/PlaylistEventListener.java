package o;

import com.zentevio.playlist.PlaylistEvents;
import com.zentevio.playlist.details.PlaylistFragment;

/**
 * The playlist details screen's listener for changes to the playlist it shows (registered only for
 * own playlists): when tracks were added or the playlist was edited elsewhere, the screen loads it
 * again. In downloads mode the shown copy is the downloaded one and stays as it is.
 */
public class PlaylistEventListener implements PlaylistEvents.PlaylistListener {

    private final PlaylistFragment fragment;

    public PlaylistEventListener(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlaylistUpdated(String playlistId, String playlistName, int trackCount) {
        refreshIfShown(playlistId);
    }

    private void refreshIfShown(String playlistId) {
        if (fragment.playlist == null || playlistId == null || !playlistId.equals(fragment.playlist.getId())) {
            return;
        }
        if (!PlaylistFragment.downloadsModeOf(fragment)) {
            fragment.refreshPlaylist();
        }
    }
}

package o;

import com.zentevio.content.Playlist;
import com.zentevio.playlist.details.PlaylistFragment;

/** The playlist details fragment's listener before its screen configures one: ignores both events. */
public class EmptyListener implements PlaylistFragment.Listener {

    @Override
    public void onLoadDone() {
    }

    @Override
    public void onPlaylistLoaded(Playlist playlist) {
    }
}

package o;

import com.zentevio.content.Playlist;
import com.zentevio.playlist.details.PlaylistFragment;
import com.zentevio.playlist.details.PlaylistPremierFragment;

import common.LoadCallback;

/**
 * Another member's playlist as the service has it now: whether the viewer follows it and how many
 * do; then the follow button shows, and the screen's listener hears of the loaded playlist.
 */
public class PlaylistLoadCallback extends LoadCallback<Playlist> {

    private final PlaylistPremierFragment fragment;

    public PlaylistLoadCallback(PlaylistPremierFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Playlist loaded) {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.playlist.setFollowed(loaded.isFollowed());
        fragment.playlist.setFollowerCount(loaded.getFollowerCount());
        PlaylistPremierFragment.showFollowButtonOf(fragment);
        PlaylistFragment.listenerOf(fragment).onPlaylistLoaded(loaded);
    }
}

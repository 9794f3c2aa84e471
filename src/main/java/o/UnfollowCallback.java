package o;

import com.zentevio.playlist.details.PlaylistPremierFragment;

/**
 * The service's answer to the playlist being unfollowed: as a follow's answer, with the playlist
 * taking the unfollowed state.
 */
public class UnfollowCallback extends FollowCallback {

    public UnfollowCallback(PlaylistPremierFragment fragment) {
        super(fragment, false);
    }
}

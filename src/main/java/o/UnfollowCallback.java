package o;

import com.zentevio.playlist.details.PlaylistPremierFragment;

import common.LoadCallback;

/**
 * The service's answer to the playlist being unfollowed: the playlist and the button take the new state
 * and the follower count changes; a failure leaves the state as it was and the button usable again.
 */
public class UnfollowCallback extends LoadCallback<Boolean> {

    private final PlaylistPremierFragment fragment;

    public UnfollowCallback(PlaylistPremierFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Boolean result) {
        fragment.playlist.setFollowed(false);
        PlaylistPremierFragment.toggleFollowStateOf(fragment);
    }

    @Override
    public void onFailure(Exception error) {
        super.onFailure(error);
        if (fragment.getActivity() != null) {
            PlaylistPremierFragment.showFollowButtonOf(fragment);
        }
    }
}

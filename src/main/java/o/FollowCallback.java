package o;

import com.zentevio.playlist.details.PlaylistPremierFragment;

import common.LoadCallback;

/**
 * The service's answer to the playlist being followed: the playlist and the button take the new state
 * and the follower count changes; a failure leaves the state as it was and the button usable again.
 */
public class FollowCallback extends LoadCallback<Boolean> {

    private final PlaylistPremierFragment fragment;
    private final boolean followed;

    public FollowCallback(PlaylistPremierFragment fragment) {
        this(fragment, true);
    }

    /** followed: the state that the answer confirms (false for an unfollow). */
    protected FollowCallback(PlaylistPremierFragment fragment, boolean followed) {
        this.fragment = fragment;
        this.followed = followed;
    }

    @Override
    public void onSuccess(Boolean result) {
        fragment.playlist.setFollowed(followed);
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

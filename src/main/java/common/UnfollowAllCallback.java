package common;

import com.zentevio.profile.findfriends.FindFriendsFacebookFragment;

/** Unfollow all ended: the same refresh as follow all. */
public class UnfollowAllCallback extends FollowAllCallback {

    public UnfollowAllCallback(FindFriendsFacebookFragment fragment) {
        super(fragment);
    }
}

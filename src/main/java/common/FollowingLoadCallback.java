package common;

import com.zentevio.profile.Profile;
import com.zentevio.profile.list.ProfileListFragment;

/** A page of a member's followings: handled as a page of followers is (FollowerLoadCallback). */
public class FollowingLoadCallback extends FollowerLoadCallback {

    public FollowingLoadCallback(ProfileListFragment fragment, LoadCallback<PageResult<Profile>> callback) {
        super(fragment, callback);
    }
}

package common;

import com.zentevio.profile.Profile;
import com.zentevio.profile.list.ProfileListFragment;

/** A page of a member's followings: handed to the list, which loads their follow states first. */
public class FollowingLoadCallback extends LoadCallback<ProfilePageResult<Profile>> {

    private final ProfileListFragment fragment;
    private final LoadCallback<PageResult<Profile>> callback;

    public FollowingLoadCallback(ProfileListFragment fragment, LoadCallback<PageResult<Profile>> callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ProfilePageResult<Profile> result) {
        fragment.loadProfilePage(result, callback);
    }

    @Override
    public void onFailure(Exception error) {
        callback.onFailure(error);
    }
}

package common;

import com.zentevio.profile.Profile;
import com.zentevio.profile.list.ProfileListFragment;

/** A page of a member's followers: handed to the list, which loads their follow states first. */
public class FollowerLoadCallback extends LoadCallback<ProfilePageResult<Profile>> {

    private final ProfileListFragment fragment;
    private final LoadCallback<PageResult<Profile>> callback;

    public FollowerLoadCallback(ProfileListFragment fragment, LoadCallback<PageResult<Profile>> callback) {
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

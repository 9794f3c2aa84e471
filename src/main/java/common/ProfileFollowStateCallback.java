package common;

import com.zentevio.profile.Profile;
import com.zentevio.profile.list.ProfileListFragment;

/** The page of profiles goes to the list once their follow states have loaded, or failed to. */
public class ProfileFollowStateCallback extends LoadCallback<Boolean> {

    private final LoadCallback<PageResult<Profile>> callback;
    private final PageResult<Profile> result;

    public ProfileFollowStateCallback(ProfileListFragment fragment, LoadCallback<PageResult<Profile>> callback,
                                      PageResult<Profile> result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void onSuccess(Boolean loaded) {
        callback.onLoaded(result);
    }

    @Override
    public void onFailure(Exception error) {
        super.onFailure(error);
        callback.onLoaded(result);
    }
}

package common;

import com.zentevio.profile.Profile;
import com.zentevio.profile.list.FanListFragment;

/**
 * A page of the fans of a content item (FanListFragment): handed to the list, which loads their follow
 * states first; the fragment reports whether any came.
 */
public class FanListLoadCallback extends LoadCallback<ProfilePageResult<Profile>> {

    private final FanListFragment fragment;
    private final LoadCallback<PageResult<Profile>> callback;

    public FanListLoadCallback(FanListFragment fragment, LoadCallback<PageResult<Profile>> callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ProfilePageResult<Profile> result) {
        fragment.trackNoFans(result.getItems().isEmpty());
        fragment.loadProfilePage(result, callback);
    }

    @Override
    public void onFailure(Exception error) {
        callback.onFailure(error);
    }
}

package common;

import com.zentevio.profile.Profile;
import com.zentevio.profile.list.PlaylistFollowerListFragment;

/**
 * A page of a playlist's followers (PlaylistFollowerListFragment): handed to the list, which loads their
 * follow states first.
 */
public class PlaylistFollowerLoadCallback extends LoadCallback<ProfilePageResult<Profile>> {

    private final PlaylistFollowerListFragment fragment;
    private final LoadCallback<PageResult<Profile>> callback;

    public PlaylistFollowerLoadCallback(PlaylistFollowerListFragment fragment, LoadCallback<PageResult<Profile>> callback) {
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

package common;

import android.app.Activity;

import com.zentevio.profile.findfriends.FindFriendsFacebookFragment;

/** The friends permission that find friends asked Facebook for: granted, the friends search starts; else its error. */
public class PermissionCallback extends LoadCallback<Boolean> {

    private final FindFriendsFacebookFragment fragment;

    public PermissionCallback(FindFriendsFacebookFragment fragment, Activity activity) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Boolean granted) {
        fragment.refreshFacebookState();
    }

    @Override
    public void onFailure(Exception error) {
        super.onFailure(error);
        fragment.showState(FindFriendsFacebookFragment.ConnectionState.ERROR, fragment.getView());
    }
}

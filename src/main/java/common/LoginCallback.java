package common;

import android.app.Activity;

import com.zentevio.profile.findfriends.FindFriendsFacebookFragment;

/** The Facebook sign-in of find friends: signed in, the tab goes on (permissions, then the friends); else its error. */
public class LoginCallback extends LoadCallback<Boolean> {

    private final FindFriendsFacebookFragment fragment;

    public LoginCallback(FindFriendsFacebookFragment fragment, Activity activity) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Boolean signedIn) {
        fragment.refreshFacebookState();
    }

    @Override
    public void onFailure(Exception error) {
        super.onFailure(error);
        fragment.showState(FindFriendsFacebookFragment.ConnectionState.ERROR, fragment.getView());
    }
}

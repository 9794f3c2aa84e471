package common;

import android.view.View;

import com.zentevio.profile.Profile;
import com.zentevio.profile.findfriends.FindFriendsFacebookFragment;

import java.util.List;

/** The member's Facebook friends who are members: their follow states are loaded next; a failure shows the error. */
public class FriendsLoadCallback extends LoadCallback<List<Profile>> {

    private final FindFriendsFacebookFragment fragment;
    private final View view;

    public FriendsLoadCallback(FindFriendsFacebookFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onSuccess(List<Profile> friends) {
        fragment.initFriendsSearch(friends, view);
    }

    @Override
    public void onFailure(Exception error) {
        super.onFailure(error);
        fragment.showState(FindFriendsFacebookFragment.ConnectionState.ERROR, view);
    }
}

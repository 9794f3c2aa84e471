package common;

import com.zentevio.profile.Profile;
import com.zentevio.profile.findfriends.FindFriendsFacebookFragment;

import java.util.List;

/** The members found for one Facebook friend's name, handed on to the friends lookup. */
public class FriendSearchCallback extends LoadCallback<List<Profile>> {

    private final LoadCallback<List<Profile>> callback;

    public FriendSearchCallback(FindFriendsFacebookFragment fragment, LoadCallback<List<Profile>> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<Profile> members) {
        callback.onSuccess(members);
    }

    @Override
    public void onError(Exception error) {
        callback.onError(error);
    }
}

/*
 * Runs after the friends' follow states load: it builds a FriendsAdapter over the friends,
 * installs it on both fragment and list, then runs the given task. On failure, the base handling
 * runs and the fragment shows its error state.
 */
package common;

import android.view.View;
import android.widget.ListView;

import com.zentevio.profile.Profile;
import com.zentevio.profile.findfriends.FindFriendsFacebookFragment;

import java.util.List;

/** The friends' follow states are loaded: the list shows them, then the tab's count, buttons and state follow. */
public class FriendsSearchCallback extends LoadCallback<Boolean> {

    private final FindFriendsFacebookFragment fragment;
    private final List<Profile> friends;
    private final Runnable task;
    private final ListView friendsList;
    private final View view;

    public FriendsSearchCallback(FindFriendsFacebookFragment fragment, List<Profile> friends, Runnable task,
                                 ListView friendsList, View view) {
        this.fragment = fragment;
        this.friends = friends;
        this.task = task;
        this.friendsList = friendsList;
        this.view = view;
    }

    @Override
    public void onSuccess(Boolean marked) {
        // The adapter is kept on the fragment because FollowAllCallback redraws it through that
        // field.
        fragment.adapter = new FriendsAdapter(fragment, friends);
        friendsList.setAdapter(fragment.adapter);
        // The task runs only after the adapter is set, so what it shows matches the list.
        task.run();
    }

    @Override
    public void onFailure(Exception error) {
        super.onFailure(error);
        fragment.showState(FindFriendsFacebookFragment.ConnectionState.ERROR, view);
    }
}

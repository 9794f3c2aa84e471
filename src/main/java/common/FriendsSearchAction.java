/*
 * Applies a found friends list to the fragment's tab: it stores the list, shows its count and
 * follow buttons, then shows the no-friends state if the list is empty and the friends-found state
 * otherwise.
 */
package common;

import android.view.View;

import com.zentevio.profile.Profile;
import com.zentevio.profile.findfriends.FindFriendsFacebookFragment;

import java.util.List;

/** Shows the found friends' count and follow buttons, then the found (or no friends) state. */
public class FriendsSearchAction implements Runnable {

    private final FindFriendsFacebookFragment fragment;
    private final View view;
    private final List<Profile> friends;

    public FriendsSearchAction(FindFriendsFacebookFragment fragment, View view, List<Profile> friends) {
        this.fragment = fragment;
        this.view = view;
        this.friends = friends;
    }

    @Override
    public void run() {
        // The list is stored first, so code reading the fragment's friends afterwards sees this
        // list.
        fragment.friends = friends;
        fragment.showFriendCount(view, friends);
        fragment.updateFollowButtons(view, friends);
        fragment.showState(friends.isEmpty() ? FindFriendsFacebookFragment.ConnectionState.NO_FRIENDS
                : FindFriendsFacebookFragment.ConnectionState.FRIENDS_FOUND, view);
    }
}

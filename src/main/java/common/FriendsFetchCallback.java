/*
 * Turns Facebook friends' names into members: each name is searched through the fragment, and the
 * results are merged into one map keyed by guid. Once every search has answered, the map's values
 * become the fragment's friends and go to the callback. A failed search only counts as answered,
 * so the result keeps what other searches found.
 */
package common;

import com.zentevio.profile.Profile;
import com.zentevio.profile.findfriends.FindFriendsFacebookFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The names of the member's Facebook friends: each is looked up among the members, and the members
 * found (each once) become the tab's friends.
 */
public class FriendsFetchCallback extends LoadCallback<List<String>> {

    private final FindFriendsFacebookFragment fragment;
    private final LoadCallback<List<Profile>> callback;

    public FriendsFetchCallback(FindFriendsFacebookFragment fragment, LoadCallback<List<Profile>> callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onSuccess(final List<String> names) {
        // A member found under two names stays once, at its first position, because re-putting a
        // key keeps LinkedHashMap order.
        final Map<String, Profile> found = new LinkedHashMap<>();
        // With no names, no search runs and the callback gets an empty list at once.
        if (names.isEmpty()) {
            done(found);
            return;
        }
        final int[] left = {names.size()};
        for (String name : names) {
            fragment.searchFriends(name, new LoadCallback<List<Profile>>() {
                @Override
                public void onSuccess(List<Profile> members) {
                    for (Profile member : members) {
                        found.put(member.getGuid(), member);
                    }
                    next();
                }

                @Override
                public void onFailure(Exception error) {
                    super.onFailure(error);
                    next();
                }

                private void next() {
                    // For example, three names finish only after the third answer, whether success
                    // or failure.
                    if (--left[0] == 0) {
                        done(found);
                    }
                }
            });
        }
    }

    private void done(Map<String, Profile> found) {
        fragment.friends = new ArrayList<>(found.values());
        callback.onLoaded(fragment.friends);
    }

    @Override
    public void onError(Exception error) {
        callback.onError(error);
    }
}

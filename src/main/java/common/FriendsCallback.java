/*
 * Receives the first page of members a profile follows and sets up the activity's friends
 * container. It passes the page's items, whether the profile is editable, the activity's display
 * limit, and the follower and following counts.
 */
package common;

import com.zentevio.profile.Profile;
import com.zentevio.profile.details.BaseProfileActivity;

/** The first members that a profile follows, shown in its friends card with the profile's counts. */
public class FriendsCallback extends LoadCallback<ProfilePageResult<Profile>> {

    private final BaseProfileActivity activity;
    /**
     * Both counts come from the constructor, not from the page.
     */
    private final int followersCount;
    private final int followingCount;

    public FriendsCallback(BaseProfileActivity activity, int followersCount, int followingCount) {
        this.activity = activity;
        this.followersCount = followersCount;
        this.followingCount = followingCount;
    }

    @Override
    public void onSuccess(ProfilePageResult<Profile> page) {
        activity.friendsContainer.setup(activity.isEditable(), page.getItems(), activity.maxFriendsToShow,
                followersCount, followingCount);
    }
}

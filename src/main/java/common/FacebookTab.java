/*
 * Gives the find-friends pager a new Facebook fragment on each createFragment call; the activity
 * argument is not kept.
 */
package common;

import com.zentevio.profile.findfriends.FindFriendsActivity;
import com.zentevio.profile.findfriends.FindFriendsFacebookFragment;

/**
 * The Facebook tab of the find-friends screen.
 */
public class FacebookTab extends TabPagerAdapter.TabFactory<FindFriendsFacebookFragment> {

    public FacebookTab(FindFriendsActivity activity, String title) {
        super(title);
    }

    @Override
    public FindFriendsFacebookFragment createFragment() {
        return FindFriendsFacebookFragment.newInstance();
    }
}

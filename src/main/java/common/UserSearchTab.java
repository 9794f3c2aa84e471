/*
 * Supplies the find-friends screen's user-name search tab to the tab pager: the title goes to the
 * TabFactory base, and each createFragment call builds a new search fragment.
 */
package common;

import com.zentevio.profile.findfriends.FindFriendsActivity;
import com.zentevio.profile.findfriends.FindFriendsUserSearchFragment;

/**
 * The user-name search tab of the find-friends screen.
 */
public class UserSearchTab extends TabPagerAdapter.TabFactory<FindFriendsUserSearchFragment> {

    public UserSearchTab(FindFriendsActivity activity, String title) {
        super(title);
    }

    @Override
    public FindFriendsUserSearchFragment createFragment() {
        return new FindFriendsUserSearchFragment();
    }
}

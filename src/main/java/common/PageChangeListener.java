package common;

import androidx.viewpager.widget.ViewPager;

import com.zentevio.profile.findfriends.FindFriendsActivity;

/**
 * Reports the opening of each find-friends tab: the page position is the tab's place in
 * {@link FindFriendsActivity.FindFriendsTab}.
 */
public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    public PageChangeListener(FindFriendsActivity activity) {
    }

    @Override
    public void onPageSelected(int position) {
        Analytics.track(FindFriendsActivity.FindFriendsTab.values()[position].event);
    }
}

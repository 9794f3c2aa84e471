/*
 * Shows two tabs for one profile, the profiles it follows and its followers, and opens on a chosen
 * tab. createIntent stores the Profile parcelable under "guid" and the Page index; onCreate reads
 * these before it sets the title and adds tabs, because both use profileId and profileName. Tabs
 * are added in Page index order, so selectPage can use the stored index directly. onResume reports
 * the screen as MY_FRIENDS when the profile is the current user's, otherwise as OTHER_FRIENDS.
 */
package com.zentevio.profile.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zentevio.R;
import com.zentevio.activity.FragmentPagerActivity;
import com.zentevio.profile.Profile;
import com.zentevio.profile.ProfileConnectivity;
import com.zentevio.reporting.event.screen.Screen;

import androidx.viewpager.widget.ViewPager;

import common.Analytics;
import common.TabIndicator;
import common.TabPagerAdapter;

public class FollowerFollowingActivity extends FragmentPagerActivity {

    /**
     * Each index must equal the position of its tab in the order onCreate adds them: FOLLOWING is
     * added first, at 0.
     */
    public enum Page {
        FOLLOWING(0),
        FOLLOWERS(1);

        public final int index;

        Page(int index) {
            this.index = index;
        }
    }

    String profileId;
    String profileName;
    int startingPage;

    public static Intent createIntent(Context context, Profile profile, Page page) {
        final Intent intent = new Intent(context, FollowerFollowingActivity.class);
        intent.putExtra("guid", profile);
        intent.putExtra("startingPage", page.index);
        return intent;
    }

    private Screen getScreen() {
        return ProfileConnectivity.isCurrentUser(profileId) ? Screen.MY_FRIENDS : Screen.OTHER_FRIENDS;
    }

    /**
     * Expects the "guid" Profile extra written by createIntent, since the profile is used without
     * a null check; a missing page extra defaults to 0, the Following tab.
     */
    private void readIntent(Intent intent) {
        if (intent != null) {
            final Profile profile = intent.getParcelableExtra("guid");
            profileId = profile.getId();
            profileName = profile.getName();
            startingPage = intent.getIntExtra("startingPage", 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent(getIntent());

        setContentView(R.layout.fragment_pager);
        setupPager((ViewPager) findViewById(R.id.pager), (TabIndicator) findViewById(R.id.pagerIndicator));
        setTitle(getString(R.string.profileFollowingFollowers, profileName));

        // Each tab factory captures profileId, so readIntent must already have run when the
        // fragment is created.
        addTab(new TabPagerAdapter.TabFactory<FollowingListFragment>(getString(R.string.following)) {

            @Override
            public FollowingListFragment createFragment() {
                return FollowingListFragment.newInstance(profileId);
            }
        });

        addTab(new TabPagerAdapter.TabFactory<FollowerListFragment>(getString(R.string.followers)) {

            @Override
            public FollowerListFragment createFragment() {
                return FollowerListFragment.newInstance(profileId);
            }
        });

        // The false argument is passed on to selectPage together with the page read from the
        // intent.
        selectPage(startingPage, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackScreen(getScreen());
    }
}

/*
 * Hosts a two-tab pager for finding other users, with one tab backed by Facebook and one by
 * user-name search. onCreate inflates the layout and binds the pager to its tab indicator. It then
 * adds both tabs and installs a page-change listener that receives this activity. FindFriendsTab
 * pairs each tab with a tracking event on the find-friends screen.
 */
package com.zentevio.profile.findfriends;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;

import com.zentevio.R;
import com.zentevio.activity.FragmentPagerActivity;

import java.util.LinkedList;
import java.util.List;

import common.FacebookTab;
import common.PageChangeListener;
import com.zentevio.reporting.event.screen.Screen;
import common.TabIndicator;
import common.TrackingEvent;
import common.UserSearchTab;

public class FindFriendsActivity extends FragmentPagerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.findFriends_title));
        getDelegate().setContentView(R.layout.activity_find_friends);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        TabIndicator indicator = (TabIndicator) findViewById(R.id.indicator);

        setupPager(pager, indicator);

        // Tabs are added in list order, so Facebook comes before user search.
        List tabInfos = new LinkedList<>();
        tabInfos.add(new FacebookTab(this, getString(R.string.findFriends_navigationFacebook)));
        tabInfos.add(new UserSearchTab(this, getString(R.string.rhapsody_userName)));

        addTabs(tabInfos);

        // The listener gets this activity so it can react to page switches.
        pager.setOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * Each constant builds its TrackingEvent once, when the enum is initialized, using its tab
     * name on the find-friends screen.
     */
    public static enum FindFriendsTab {

        OPEN_FACEBOOK_TAB(
                "findFriends_facebook"
        ),
        OPEN_USER_SEARCH_TAB(
                "findFriends_userSearch"
        );

        public final TrackingEvent event;

        private FindFriendsTab(String tabName) {
            event = new TrackingEvent(Screen.FIND_FRIENDS, tabName);
        }
    }
}

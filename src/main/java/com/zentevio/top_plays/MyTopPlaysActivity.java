/*
 * A tabbed pager screen with three tabs: tracks, albums and artists. Each tab is a FragmentTab
 * titled from a string resource that builds its fragment on demand. The nested Builder makes the
 * intent that opens the screen, attaching the event name as the screen-view source through
 * UiUtils.
 */
package com.zentevio.top_plays;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zentevio.R;
import com.zentevio.activity.FragmentPagerActivity;
import com.zentevio.util.UiUtils;

import pager.PagerTabs.FragmentTab;

/**
 * The member's most played tracks, albums and artists, one tab each; the tabs share the screen's
 * view model.
 */
public class MyTopPlaysActivity extends FragmentPagerActivity {

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_my_top_plays;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each createFragment call returns a new fragment, so a tab never hands out an instance it
        // made before.
        addTab(new FragmentTab(getString(R.string.my_top_plays_tracks)) {
            @Override
            public Fragment createFragment() {
                return new MyTopTracksFragment();
            }
        });
        addTab(new FragmentTab(getString(R.string.my_top_plays_albums)) {
            @Override
            public Fragment createFragment() {
                return new MyTopAlbumsFragment();
            }
        });
        addTab(new FragmentTab(getString(R.string.my_top_plays_artists)) {
            @Override
            public Fragment createFragment() {
                return new MyTopArtistsFragment();
            }
        });
    }

    /** The intent of the screen; the event name is the screen it is opened from. */
    public static class Builder {
        private final Context context;
        /**
         * Stays null unless withEventName is called; build passes it to UiUtils as it stands.
         */
        private String eventName;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder withEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Intent build() {
            return UiUtils.addScreenViewSource(new Intent(context, MyTopPlaysActivity.class), eventName);
        }
    }
}

/*
 * Shows the listening history as a pager with four tabs: tracks, albums, playlists and stations.
 * Screen views are reported under a listening-history event name and the current screen path.
 * onCreate lets the superclass set up the pager first, then registers the tabs in a fixed order,
 * and last chooses the first tab to show.
 */
package com.zentevio.listeninghistory;

import android.os.Bundle;

import com.zentevio.activity.FragmentPagerActivity;
import com.zentevio.albumlist.AlbumParamsFragment;
import com.zentevio.albumlist.AlbumsParams;
import com.zentevio.listeninghistory.playlists.ListeningHistoryPlaylistsFragment;
import com.zentevio.listeninghistory.stations.ListeningHistoryStationsFragment;
import com.zentevio.listeninghistory.tracks.ListeningHistoryTracksFragment;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ListeningHistoryScreenViewEvent;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;

import pager.PagerTabs.FragmentTab;

public class ListeningHistoryActivity extends FragmentPagerActivity {

    @Override
    protected ScreenViewEvent createScreenViewEvent(String chartPosition) {
        // The event carries both the chart position passed in by the caller and the path returned
        // by getScreenPath.
        return new ListeningHistoryScreenViewEvent(chartPosition, getScreenPath());
    }

    @Override
    public EventName getScreenName() {
        return EventName.MY_MUSIC_LIBRARY_LISTENING_HISTORY;
    }

    @Override
    protected boolean shouldShowActionBar() {
        return true;
    }

    @Override
    protected int getContentLayoutId() {
        return 2131558858;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tab indices follow the order of the addTab calls: 0 tracks, 1 albums, 2 playlists, 3
        // stations, and selectTab below uses these indices.
        addTab(new FragmentTab(getString(2132018545)) {
            @Override
            protected ListeningHistoryTracksFragment createFragment() {
                return new ListeningHistoryTracksFragment();
            }
        });
        addTab(new FragmentTab(getString(2132017214)) {
            @Override
            protected AlbumParamsFragment createFragment() {
                // The albums tab reuses the shared album-list fragment, configured by the
                // listening-history albums params singleton.
                return AlbumParamsFragment.Companion.newInstance(AlbumsParams.ListeningHistoryAlbums.INSTANCE);
            }
        });
        addTab(new FragmentTab(getString(2132018230)) {
            @Override
            protected ListeningHistoryPlaylistsFragment createFragment() {
                return new ListeningHistoryPlaylistsFragment();
            }
        });
        addTab(new FragmentTab(getString(2132018270)) {
            @Override
            protected ListeningHistoryStationsFragment createFragment() {
                return new ListeningHistoryStationsFragment();
            }
        });
        // Restore the selected tab from saved state or from the launching intent
        int defaultValue = 0;
        // Saved state wins over the intent extra, so a recreated screen keeps the tab the user was
        // on rather than the one it was launched with; a missing key in the bundle reads as 0.
        if (bundle != null) {
            defaultValue = bundle.getInt("com.prirara.fragment.FragmentPagerActivity.POSITION");
        } else if (getIntent().hasExtra("com.prirara.fragment.FragmentPagerActivity.POSITION")) {
            defaultValue = getIntent().getIntExtra("com.prirara.fragment.FragmentPagerActivity.POSITION", 0);
        }
        // Index 0 and negative values leave the pager on its default tab; for example a stored 2
        // selects the playlists tab.
        if (defaultValue > 0) {
            selectTab(defaultValue);
        }
    }
}

/*
 * Shows popular tracks, albums and artists with no genre filter, in three fixed tabs, and can
 * start playback of popular tracks. Every factory method funnels into createIntentWithPosition,
 * which stores the starting tab, a one-shot scroll position and a source. onCreate inserts the
 * tabs in the fixed order Tracks, Albums, Artists, and getCurrentTabName relies on that order.
 * None of the factory methods in this class set the PLAY_TRACKS extra that onCreate checks.
 */
package com.zentevio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zentevio.albumlist.PopularGenreAlbumsFragment;
import com.zentevio.artistlist.PopularGenreArtistsFragment;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;
import com.zentevio.reporting.amplitude.events.ScreenViewEventWithDetail;
import com.zentevio.tracklist.ui.PopularGenreTracksFragment;
import com.zentevio.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import pager.PagerTabs.FragmentTab;

public class PopularPagerActivity extends FragmentPagerActivity {

    public static Intent createIntent(Context context, int position) {
        // -1 means no scroll target, and a null source is passed on.
        return createIntentWithPosition(context, position, -1, null);
    }

    /**
     * The query is stored only through UiUtils.addSource.
     */
    public static Intent createIntentWithPosition(Context context, int position, int scrollToTrackPos, String query) {
        Intent intent = new Intent(context, PopularPagerActivity.class);
        intent.putExtra("com.prirara.fragment.FragmentPagerActivity.POSITION", position);
        intent.putExtra("scrollToTrackPos", scrollToTrackPos);
        UiUtils.addSource(intent, query);
        return intent;
    }

    public static Intent createIntentWithQuery(Context context, int position, String query) {
        return createIntentWithPosition(context, position, -1, query);
    }

    @Override
    protected boolean showsTabBar() {
        return true;
    }

    private String getCurrentTabName() {
        int position = getCurrentTabPosition();
        // This mapping must match the insertion order in onCreate. Any position other than 1 or 2
        // is reported as "Tracks".
        switch (position) {
            case 1:
                return "Albums";
            case 2:
                return "Artists";
            case 0:
            default:
                return "Tracks";

        }
    }

    @Override
    protected ScreenViewEvent createScreenViewEvent(String userId) {
        return new ScreenViewEventWithDetail(EventName.SEARCH_POPULAR_SCREEN, userId, getCurrentTabName());
    }

    @Override
    public EventName getScreenName() {
        return EventName.SEARCH_POPULAR_SCREEN;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<FragmentTab> items = new ArrayList<>(3);
        items.add(0, new FragmentTab(getString(2132018545)) {
            @Override
            protected PopularGenreTracksFragment createFragment() {
                // The extra is removed after it is read, so only the first Tracks fragment
                // scrolls.
                int scrollToTrackPos = getIntent().getIntExtra("scrollToTrackPos", -1);
                getIntent().removeExtra("scrollToTrackPos");

                // Null genre id and null genre name select the unfiltered lists.
                return PopularGenreTracksFragment.newInstance(null, null, scrollToTrackPos);
            }
        });
        items.add(1, new FragmentTab(getString(2132017214)) {
            @Override
            protected PopularGenreAlbumsFragment createFragment() {
                return new PopularGenreAlbumsFragment();
            }
        });
        items.add(2, new FragmentTab(getString(2132017252)) {
            @Override
            protected PopularGenreArtistsFragment createFragment() {
                return new PopularGenreArtistsFragment();
            }
        });

        setPagerItems(items);
        int position = getIntent().getIntExtra("com.prirara.fragment.FragmentPagerActivity.POSITION", 0);
        boolean playTracks = getIntent().getBooleanExtra("com.prirara.activity.PopularPagerActivity.PLAY_TRACKS", false);

        // The raw extra is applied on every creation, including restores.
        setCurrentTabPosition(position);

        // Playback starts only when three things hold at once: the user is logged in, PLAY_TRACKS
        // is set, and the screen opens on the Tracks tab.
        if (getDependencies().getLoginManager().isLoggedIn() && playTracks && position == 0) {
            getDependencies().getPlayer().play(PlayContextFactory.create(PlayContext.Type.POPULAR_GENRE_TRACKS));
        }
    }
}

/*
 * Shows a genre's popular music as swipeable tabs of tracks, albums and artists, and reports each
 * screen view together with the selected tab. The intent built by createIntentWithPosition carries
 * the genre id, genre name, starting tab and a one-shot track scroll position. onCreate reads
 * those extras, picks the tab list through getTabs and the genre service's main-genre check, and
 * hands lazily built fragment tabs to the pager. The genre name is appended to the title, either
 * from the extra or from a network lookup when the extra is missing. For a main genre the Tracks
 * tab is left out, and the analytics tab names become "Audiobooks" and "Authors".
 */
package com.zentevio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zentevio.albumlist.PopularGenreAlbumsFragment;
import com.zentevio.artistlist.PopularGenreArtistsFragment;
import com.zentevio.content.ContentGenre;
import com.zentevio.net.NetworkCallback;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;
import com.zentevio.reporting.amplitude.events.ScreenViewEventWithDetail;
import com.zentevio.tracklist.ui.PopularGenreTracksFragment;
import com.zentevio.util.UiUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import com.zentevio.util.Logger;
import pager.PagerTabs.FragmentTab;

public class PopularGenreMusicPagerActivity extends FragmentPagerActivity {

    /**
     * Declaration order does not set the pager order, because getTabs builds that list. titleRes
     * is read only when exactly one tab is shown and a genre name came with the intent; Albums' 0
     * tells onCreate to leave the title as it is.
     */
    private enum Tab {
        Tracks(2132018239),
        Albums(0),
        Artists(2132018238);

        private final int titleRes;

        Tab(int titleRes) {
            this.titleRes = titleRes;
        }

        static int getTitleRes(Tab tab) {
            return tab.titleRes;
        }
    }

    /**
     * The current title is captured before the request, so the name is appended to the title as it
     * stood at call time. On failure the error is only logged when logging is enabled, and the
     * title stays without a genre name.
     */
    private void loadGenreTitle(final String genreId) {
        final CharSequence title = getTitle();
        getDependencies().getDataService().getGenreWithRelationships(genreId, new NetworkCallback<ContentGenre>() {
            @Override
            public void onSuccess(ContentGenre genre) {
                setTitle(title + " " + genre.getGenreName());
            }

            @Override
            public void onError(Exception e) {
                if (Logger.ENABLED) {
                    Logger.log("Could not fetch genre name. " + e.getMessage());
                }
            }
        });
    }

    /**
     * The starting position takes effect only if it is above 0, inside the built tab list, and the
     * activity is not being restored. scrollToTrackPos is read once by the Tracks tab. The source
     * is attached through UiUtils.addSource.
     */
    public static Intent createIntentWithPosition(
        Context context,
        String genreId,
        String genreName,
        int position,
        int scrollToTrackPos,
        String source
    ) {
        Intent intent = new Intent(context, PopularGenreMusicPagerActivity.class)
            .putExtra("GenreId", genreId)
            .putExtra("GenreName", genreName)
            .putExtra("com.prirara.fragment.FragmentPagerActivity.POSITION", position)
            .putExtra("scrollToTrackPos", scrollToTrackPos);
        UiUtils.addSource(intent, source);
        return intent;
    }

    public static Intent createIntent(Context context, String genreId, String genreName, String source) {
        // Opens on the first tab, and -1 matches the default the Tracks tab uses when no scroll is
        // wanted.
        return createIntentWithPosition(context, genreId, genreName, 0, -1, source);
    }

    /** A genre's charts opened with no screen to name as the source (a push, the home pages). */
    public static Intent createIntent(Context context, String genreId, String genreName) {
        return createIntent(context, genreId, genreName, null);
    }

    @Override
    protected boolean showsTabBar() {
        return true;
    }

    /**
     * For ordinary genres the position indexes the same list onCreate built, so the two must stay
     * in step. For example, with no flags the tabs are [Tracks, Albums, Artists] and position 1
     * gives "Albums". Main genres ignore the list: 0 gives "Audiobooks" and any other position
     * gives "Authors".
     */
    private String getCurrentTabName() {
        int position = getCurrentTabPosition();
        boolean isMainGenreScreen = isMainGenreScreen();
        List<Tab> tabs = getTabs(isMainGenreScreen);
        if (isMainGenreScreen) {
            return position == 0 ? "Audiobooks" : "Authors";
        } else {
            return tabs.get(position).name();
        }
    }

    /**
     * TracksOnly wins when both flags are set, and the single-tab cases ignore the main-genre
     * flag. Otherwise a main genre gets [Albums, Artists] and any other genre gets [Tracks,
     * Albums, Artists].
     */
    private List<Tab> getTabs(boolean isMainGenreScreen) {
        List<Tab> tabs = new ArrayList<>();

        boolean tracksOnly = getIntent().getBooleanExtra("TracksOnly", false);
        boolean artistsOnly = getIntent().getBooleanExtra("ArtistsOnly", false);

        if (tracksOnly) {
            tabs.add(Tab.Tracks);
            return tabs;
        }
        if (artistsOnly) {
            tabs.add(Tab.Artists);
            return tabs;
        }

        if (!isMainGenreScreen) {
            tabs.add(Tab.Tracks);
        }
        tabs.add(Tab.Albums);
        tabs.add(Tab.Artists);
        return tabs;
    }

    /**
     * Returns false when there is no intent, no extras or no GenreId, without calling the genre
     * service. Every call re-reads the current intent.
     */
    private boolean isMainGenreScreen() {
        Intent intent = getIntent();
        if (intent == null || intent.getExtras() == null) {
            return false;
        }

        String genreId = intent.getExtras().getString("GenreId");
        if (genreId == null) {
            return false;
        }

        return getDependencies().getGenreService().isMainGenre(genreId);
    }

    @Override
    protected ScreenViewEvent createScreenViewEvent(String userId) {
        // The tab name is worked out at the moment the event is created, so it reflects the tab
        // selected then.
        return new ScreenViewEventWithDetail(getScreenName(), userId, getCurrentTabName());
    }

    @Override
    public EventName getScreenName() {
        if (isMainGenreScreen()) {
            return EventName.GENRE_MAIN_SCREEN_POPULAR_SCREEN;
        } else {
            return EventName.GENRE_POPULAR_SCREEN;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();

        final String genreId = extras.getString("GenreId");
        final String genreName = extras.getString("GenreName");
        // Without a genre id, no name is appended and no lookup starts.
        if (genreId != null) {
            if (genreName == null) {
                loadGenreTitle(genreId);
            } else {
                setTitle(getTitle() + " " + genreName);
            }
        }

        List<FragmentTab> items = new LinkedList<>();

        // Computed once and used both by getTabs and by the Albums and Artists title choices, so
        // the tab list and the tab labels agree.
        boolean isMainGenreScreen = getDependencies().getGenreService().isMainGenre(genreId);
        List<Tab> tabs = getTabs(isMainGenreScreen);

        for (final Tab tab : tabs) {
            switch (tab) {
                case Tracks:
                    items.add(new FragmentTab(getString(2132018545)) {
                        @Override
                        protected PopularGenreTracksFragment createFragment() {
                            // The extra is removed after it is read, so only the first fragment
                            // built for this tab scrolls. A fragment created again later gets -1.
                            int scrollToTrackPos = getIntent().getIntExtra("scrollToTrackPos", -1);
                            getIntent().removeExtra("scrollToTrackPos");

                            return PopularGenreTracksFragment.newInstance(genreId, genreName, scrollToTrackPos);
                        }
                    });
                    break;
                case Albums:
                    // The Artists case assigns titleRes without declaring it again, because the
                    // whole switch body is one scope.
                    int titleRes = isMainGenreScreen ? 2132017279 : 2132017214;
                    items.add(new FragmentTab(getString(titleRes)) {
                        @Override
                        protected PopularGenreAlbumsFragment createFragment() {
                            return PopularGenreAlbumsFragment.Companion.newInstance(genreId);
                        }
                    });
                    break;
                case Artists:
                    titleRes = isMainGenreScreen ? 2132017271 : 2132017252;
                    items.add(new FragmentTab(getString(titleRes)) {
                        @Override
                        protected PopularGenreArtistsFragment createFragment() {
                            return PopularGenreArtistsFragment.Companion.newInstance(genreId);
                        }
                    });
                    break;
            }
        }

        setPagerItems(items);

        int position = getIntent().getIntExtra("com.prirara.fragment.FragmentPagerActivity.POSITION", 0);
        // On restore the pager keeps its saved tab. Position 0 needs no call, and an out-of-range
        // value is ignored, for example 2 when a main genre shows only two tabs.
        if (savedInstanceState == null && position > 0 && position < items.size()) {
            setCurrentTabPosition(position);
        }

        // When only one tab is shown and the name came from the extras, the tab strip is hidden.
        // The title is then replaced with the tab's formatted title, which overrides the title
        // appended above. A name loaded over the network never reaches this branch.
        if (genreName != null && tabs.size() == 1) {
            tabStrip.setVisibility(View.GONE);
            int tabTitleRes = Tab.getTitleRes(tabs.get(0));
            if (tabTitleRes != 0) {
                setTitle(getString(tabTitleRes, genreName));
            }
        }
    }
}

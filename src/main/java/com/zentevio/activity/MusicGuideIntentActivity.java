/*
 * Deep-link entry that maps a page name from the launch extras to a target activity and forwards
 * the incoming extras and flags through a splash intent. It finishes itself once it has started a
 * page. When the app is offline, it shows a toast and closes without routing. isKnownPage lets
 * callers test a name first. startPageAt builds and sends the intent, adding a pager position when
 * one is given.
 */
package com.zentevio.activity;

import android.content.Intent;
import android.os.Bundle;

import common.AppConfig;
import com.zentevio.util.UiUtils;

public class MusicGuideIntentActivity extends AbstractAffiliateTrackingActivity {

    public static boolean isKnownPage(String page) {
        // Case-insensitive match against the twelve names onCreate routes. Aliases that onCreate
        // also accepts, such as NewThisWeek, Newest and Charts, return false here, and so does
        // null.
        return (("NewReleases".equalsIgnoreCase(page))
                || ("StaffPicks".equalsIgnoreCase(page))
                || ("TopTracks".equalsIgnoreCase(page))
                || ("TopAlbums".equalsIgnoreCase(page))
                || ("TopArtists".equalsIgnoreCase(page))
                || ("PlayTopTracks".equalsIgnoreCase(page))
                || ("Genres".equalsIgnoreCase(page))
                || ("Playlists".equalsIgnoreCase(page))
                || ("Favorites".equalsIgnoreCase(page))
                || ("Home".equalsIgnoreCase(page))
                || ("Radio".equalsIgnoreCase(page))
                || ("LiveRadio".equalsIgnoreCase(page)));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppConfig.isOffline()) {
            UiUtils.showToast(getString(2131231258));
            finish();
            return;
        }
        // The key is tried in lowercase, then capitalized, then in uppercase; the first non-null
        // value wins.
        String pageName = getIntent().getStringExtra("page");
        if (pageName == null) {
            pageName = getIntent().getStringExtra("Page");
        }
        if (pageName == null) {
            pageName = getIntent().getStringExtra("page".toUpperCase());
        }

        // A missing or unknown name matches no branch, so nothing starts and this activity stays
        // open.
        if (pageName != null) {
            if ((pageName.equalsIgnoreCase("NewReleases"))
                    || (pageName.equalsIgnoreCase("NewThisWeek"))
                    || (pageName.equalsIgnoreCase("Newest"))) {
                startPage("rhapsody.activity.NewReleasesActivity");
            } else if (pageName.equalsIgnoreCase("StaffPicks")) {
                // The second argument is the pager tab: TopArtists and Charts open the same pager
                // as TopAlbums and TopTracks, at indexes 2, 1 and 0.
                startPageAt("rhapsody.fragment.StaffPicksAlbumListFragment", 1);
            } else if ((pageName.equalsIgnoreCase("TopArtists"))
                    || (pageName.equalsIgnoreCase("Charts"))) {
                startPageAt("rhapsody.activity.PopularPagerActivity", 2);
            } else if (pageName.equalsIgnoreCase("TopAlbums")) {
                startPageAt("rhapsody.activity.PopularPagerActivity", 1);
            } else if (pageName.equalsIgnoreCase("TopTracks")) {
                startPageAt("rhapsody.activity.PopularPagerActivity", 0);
            } else if (pageName.equalsIgnoreCase("PlayTopTracks")) {
                // The flag goes onto this activity's own intent so that startPageAt copies it with
                // the other extras.
                getIntent().putExtra("com.prirara.activity.PopularPagerActivity.PLAY_TRACKS", true);
                startPageAt("rhapsody.activity.PopularPagerActivity", 0);
            } else if (pageName.equalsIgnoreCase("Favorites")) {
                startPage("rhapsody.activity.MyFavoritesActivity");
            } else if (pageName.equalsIgnoreCase("Home")) {
                startPage("rhapsody.activity.HomeScreenActivity");
            } else if (pageName.equalsIgnoreCase("Radio")) {
                startPage("rhapsody.activity.RadioHomeActivity");
            } else if (pageName.equalsIgnoreCase("LiveRadio")) {
                startPage("rhapsody.activity.radio.live.LiveRadioHomeActivity");
            } else if (pageName.equalsIgnoreCase("Genres")) {
                // Genres and Playlists build their intent here instead of through startPageAt and
                // add no position; Genres also adds a fixed genre id on top of the copied extras.
                Intent intent = buildSplashIntent("rhapsody.activity.GenreListingActivity");
                intent.addFlags(getIntent().getFlags());
                intent.putExtras(getIntent());
                intent.putExtra("genreId", "g.2200");

                startActivity(intent);
                finish();
            } else if (pageName.equalsIgnoreCase("Playlists")){
                Intent intent = buildSplashIntent("rhapsody.activity.PlaylistCentralActivity");
                intent.addFlags(getIntent().getFlags());
                intent.putExtras(getIntent());
                startActivity(intent);
                finish();
            }
        }
    }

    private void startPageAt(String className, int position) {
        Intent intent = buildSplashIntent(className);
        intent.addFlags(getIntent().getFlags());
        intent.putExtras(getIntent());
        // -1 means no tab, which is what startPage passes. The position extras are added after the
        // copied ones, so they replace any position the incoming intent carried.
        if (position != -1) {
            intent.putExtras(FragmentPagerActivity.createPositionIntent(position));
        }
        startActivity(intent);
        finish();
    }

    private void startPage(String className) {
        startPageAt(className, -1);
    }
}

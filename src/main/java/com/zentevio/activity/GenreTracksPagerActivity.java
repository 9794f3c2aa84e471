/*
 * Genre pager with two tabs, tracks and then artists, added after the base class has read the
 * genre extras and set up the pager. createIntent opens on the first tab and
 * createIntentAtPosition on a chosen one. onCreate selects the page from the position extra that
 * putGenreExtras wrote, defaulting to 0.
 */
package com.zentevio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zentevio.R;

import java.util.LinkedList;
import java.util.List;

import common.Analytics;
import common.EventParams;
import common.GenreArtistsTab;
import o.GenreTracksTab;
import com.zentevio.reporting.event.screen.Screen;

public class GenreTracksPagerActivity extends GenrePagerActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List tabItems = new LinkedList<>();
        // Explicit indexes keep tracks at 0 and artists at 1, which match the positions callers
        // pass to createIntentAtPosition.
        tabItems.add(0, new GenreTracksTab(this, getString(R.string.genre_tracks_tab)));
        tabItems.add(1, new GenreArtistsTab(this, getString(R.string.genre_artists_tab)));
        addTabs(tabItems);
        selectPage(getIntent().getIntExtra("com.prirara.fragment.FragmentPagerActivity.POSITION", 0), true);
    }

    @Override protected void onResume() {
        super.onResume();
        // genreName comes from the intent extras and may still be null if the intent carried no
        // name and nothing has set it since.
        Analytics.track(Screen.GENRE_TRACKS, EventParams.of(genreName));
    }

    public static Intent createIntent(Context context, String genreId, String genreName) {
        return createIntentAtPosition(context, genreId, genreName, 0);
    }

    public static Intent createIntentAtPosition(Context context, String genreId, String genreName, int position) {
        Intent intent = new Intent(context, GenreTracksPagerActivity.class);
        putGenreExtras(intent, genreId, genreName, position);
        return intent;
    }

    /**
     * Formats the genre name into the tracks title string. The base onCreate calls this when the
     * intent carried a name.
     */
    @Override public String getGenreTitle() { return getString(R.string.genre_tracks_title, genreName); }
}

/*
 * Shows a genre's artists in two pager tabs, artists and then top artists. It then selects the
 * page given by the position extra, 0 when absent. Each resume records a screen view with the
 * genre name, and the title is a resource string formatted with that name.
 */
package com.zentevio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.LinkedList;
import java.util.List;

import common.Analytics;
import common.EventParams;
import common.GenreArtistsTab;
import common.GenreTopArtistsTab;
import com.zentevio.reporting.event.screen.Screen;

public class GenreArtistsPagerActivity extends GenrePagerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List tabs = new LinkedList<>();
        tabs.add(0, new GenreArtistsTab(this, getString(2131231279)));
        tabs.add(1, new GenreTopArtistsTab(this, getString(2131231280)));
        // Both tabs go to the pager in one posted task, and the page selection is posted after it,
        // so the tabs exist when it runs.
        addTabs(tabs);
        selectPage(getIntent()
                .getIntExtra("com.prirara.fragment.FragmentPagerActivity.POSITION", 0), true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackScreen(Screen.GENRE_ARTISTS, EventParams.of(this.genreName));
    }

    public static Intent createIntent(Context context, String genreId, String genreName) {
        // Public callers always start on the first tab; the overload that takes a position is
        // private.
        return createIntent(context, genreId, genreName, 0);
    }

    private static Intent createIntent(Context context, String genreId, String genreName, int position) {
        Intent intent = new Intent(context, GenreArtistsPagerActivity.class);
        GenrePagerActivity.putGenreExtras(intent, genreId, genreName, position);
        return intent;
    }

    @Override
    public String getGenreTitle() {
        return getString(2131231269, this.genreName);
    }
}

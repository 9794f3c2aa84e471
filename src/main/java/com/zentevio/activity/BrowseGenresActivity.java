/*
 * Hosts the genre browsing fragment and reacts to its selections. Each resume records a screen
 * view. Each picked genre logs an event and then opens that genre's listing by id and name.
 */
package com.zentevio.activity;

import android.os.Bundle;

import com.zentevio.content.ContentGenre;
import com.zentevio.fragment.BrowseGenresFragment;

import common.Analytics;
import com.zentevio.reporting.event.screen.Screen;
import common.TrackingEvent;

public class BrowseGenresActivity extends BaseActivity implements BrowseGenresFragment.GenreSelectionListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDelegate().setContentView(2130903384);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackScreen(Screen.GENRE_BROWSE);
    }

    @Override
    public void onGenreSelected(String parentGenreId, ContentGenre genre) {
        // The event is logged before navigating to the picked genre's listing.
        Analytics.trackEvent(new TrackingEvent(Screen.GENRE_BROWSE, "viewGenreDetail"));
        // Only the picked genre's id and name are passed on; the parent genre id does not reach
        // the listing.
        startActivity(GenreListingActivity.createIntent(this, genre.getId(), genre.getGenreName(), false));
    }
}

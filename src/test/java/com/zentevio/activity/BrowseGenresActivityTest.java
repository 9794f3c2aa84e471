package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Browse genres (the search shortcut, the music guide's launchers): the grid shows the service's genres
 * under the root genre, and a tapped genre opens that genre's listing; opened from home's Search tab, a genre's page
 * shows its artist strip over its rows on a phone's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseGenresActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void aTappedGenreOpensItsListing() throws Exception {
        server.signInAsAda();
        Activity activity = Robolectric.buildActivity(BrowseGenresActivity.class).setup().get();

        View name = ScreenText.awaitText(activity, "Jazz");
        ScreenText.awaitText(activity, "Rock");
        ((View) name.getParent()).performClick();

        Intent opened = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals(GenreListingActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("g.2", opened.getStringExtra("genreId"));
        assertEquals("Jazz", opened.getStringExtra("genreName"));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void theSearchTabsGenreShowsItsArtistsOverItsRows() throws Exception {
        server.signInAsAdaThroughTheApp();
        com.zentevio.util.AppSettings.setHasLaunched(true);
        Activity home = Robolectric.buildActivity(com.zentevio.home.HomeActivity.class).setup().get();
        ScreenText.tapRow(ScreenText.awaitText(home, home.getString(com.zentevio.R.string.search)));
        Activity browse = Robolectric.buildActivity(BrowseGenresActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ScreenText.tapRow(ScreenText.awaitText(browse, "Rock"));
        Activity rock = Robolectric.buildActivity(GenreListingActivity.class, shadowOf(browse).getNextStartedActivity()).setup().get();

        // the strip's cells wrap their images: the genre's rows show under it, on the screen
        View artist = ScreenText.awaitText(rock, "2.Stone Orchard");
        View browseRow = ScreenText.awaitText(rock, rock.getString(com.zentevio.R.string.genre_browse_string));
        Rect shown = new Rect();
        assertTrue("artist strip off the screen", artist.getGlobalVisibleRect(shown));
        assertTrue("Browse Genre row off the screen", browseRow.getGlobalVisibleRect(shown));

        ScreenText.tapRow(browseRow);
        Intent opened = shadowOf(rock).getNextStartedActivity();
        assertEquals(GenreAlbumsPagerActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getExtras().toString(), opened.getExtras().toString().contains("g.1"));
    }
}

package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Browse genres (the search shortcut, the music guide's launchers): the grid shows the service's genres
 * under the root genre, and a tapped genre opens that genre's listing.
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
}

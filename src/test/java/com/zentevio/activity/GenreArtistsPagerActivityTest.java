/*
 * Builds the genre artists pager for g.4 in each test. One test taps an artist row and reads the
 * started ArtistActivity intent. The other reads the tab captions from the adapter that
 * FragmentPagerActivity.getPagerAdapter returns.
 */
package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import common.TabPagerAdapter;

/** A genre's artists: the key artists tab lists the genre's artists from the server; a tapped one opens the artist. */
@RunWith(RobolectricTestRunner.class)
public class GenreArtistsPagerActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void aTappedArtistOpensTheArtistPage() throws InterruptedException {
        GenreArtistsPagerActivity activity = Robolectric.buildActivity(GenreArtistsPagerActivity.class,
                GenreArtistsPagerActivity.createIntent(ApplicationProvider.getApplicationContext(), "g.4", "Indie Rock")).setup().get();
        View artist = ScreenText.await(activity, "The Copper Kites");
        // On failure the message lists every text in the window, to show what was on screen
        // instead.
        assertNotNull(ScreenText.texts(activity.getWindow().getDecorView()).toString(), artist);

        ScreenText.tapRow(artist);

        // The artist id is read under ArtistActivity's own extra key; art.101 is the id expected
        // for the tapped name.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArtistActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("art.101", opened.getStringExtra("com.prirara.activity.ArtistActivity.ARTIST_ID"));
    }

    @Test
    public void itsTabsAreCaptionedEssentialsAndTop() {
        GenreArtistsPagerActivity activity = Robolectric.buildActivity(GenreArtistsPagerActivity.class,
                GenreArtistsPagerActivity.createIntent(ApplicationProvider.getApplicationContext(), "g.4", "Indie Rock")).setup().get();
        // Only the captions are checked here, so no page content is awaited.
        TabPagerAdapter tabs = FragmentPagerActivity.getPagerAdapter(activity);
        assertEquals("Essentials", tabs.getPageTitle(0).toString());
        assertEquals("Top", tabs.getPageTitle(1).toString());
    }
}

/*
 * Opens the genre albums pager for g.4 with the stub server. It checks that the pager has three
 * pages and that the rows read by NewReleasesActivityTest.rowsOf include both expected album
 * titles.
 */
package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A genre's albums screen: its first tab lists the genre's albums that the server holds. */
@RunWith(RobolectricTestRunner.class)
public class GenreAlbumsPagerActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void firstTabListsTheGenresAlbums() throws InterruptedException {
        GenreAlbumsPagerActivity activity = Robolectric.buildActivity(GenreAlbumsPagerActivity.class,
                GenreAlbumsPagerActivity.createIntent(ApplicationProvider.getApplicationContext(), "g.4", "Indie Rock"))
                .setup().get();

        // Rows are read once; both checks use this list, and its text is each assertion's failure
        // message.
        List<String> rows = NewReleasesActivityTest.rowsOf(activity);
        assertEquals(3, activity.viewPager.getAdapter().getCount());
        assertTrue(rows.toString(), rows.contains("Paper Harbour"));
        assertTrue(rows.toString(), rows.contains("Kite String"));
    }
}

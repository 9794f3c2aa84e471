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

/** A genre's tracks screen (a genre page's tracks row): its tracks and artists tabs; the first lists the genre's key tracks. */
@RunWith(RobolectricTestRunner.class)
public class GenreTracksPagerActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void firstTabListsTheGenresTracks() throws InterruptedException {
        GenreTracksPagerActivity activity = Robolectric.buildActivity(GenreTracksPagerActivity.class,
                GenreTracksPagerActivity.createIntent(ApplicationProvider.getApplicationContext(), "g.4", "Indie Rock"))
                .setup().get();

        List<String> rows = NewReleasesActivityTest.rowsOf(activity);
        assertEquals(2, activity.viewPager.getAdapter().getCount());
        assertTrue(rows.toString(), rows.contains("Lantern Street"));
    }
}

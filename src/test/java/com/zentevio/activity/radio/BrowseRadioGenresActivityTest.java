/*
 * Checks against a stubbed server that the genre list screen shows a genre row, and that tapping
 * it starts the genre's stations screen, which then lists a station. The started intent is handed
 * on to build the second screen, so whatever genre it carries reaches that screen.
 */
package com.zentevio.activity.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The radio genres (the radio hub's "browse genres"): the server's genres; a tapped one opens its stations. */
@RunWith(RobolectricTestRunner.class)
public class BrowseRadioGenresActivityTest {

    /**
     * A fresh stub server for each test with no member signed in, so the genre list needs no
     * session.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void tappingAGenreOpensItsStations() throws InterruptedException {
        BrowseRadioGenresActivity activity = Robolectric.buildActivity(BrowseRadioGenresActivity.class).setup().get();
        View jazz = ScreenText.await(activity, "Jazz");
        assertNotNull("no genre listed", jazz);

        ScreenText.tapRow(jazz);

        // Robolectric records a started activity instead of launching it, so the test reads the
        // intent and builds the next screen from it.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(GenreStationsActivity.class.getName(), opened.getComponent().getClassName());
        GenreStationsActivity stations = Robolectric.buildActivity(GenreStationsActivity.class, opened).setup().get();
        assertNotNull("the genre's station isn't listed", ScreenText.await(stations, "Night Jazz Radio"));
    }
}

/*
 * Drives the location picker in Robolectric and checks what LiveRadioLocation has stored at the
 * end. Each test builds the screen, taps rows by their visible text through tap(), and reads the
 * saved filter back with assertSaved. tap() waits for a row to appear before tapping it, so a test
 * can tap a row as soon as its parent row has been tapped. The order of taps matters: a city row
 * is only reachable after its country, and for the United States after a state or the
 * whole-country row.
 */
package com.zentevio.activity.radio.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;

import app.LiveRadioLocation;
import common.LocationFilter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The live radio location: country, then a state for the United States only (or the whole country), then a
 * city; the pick is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRadioLocationSelectorActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * setup() takes the activity through create, start and resume, so the returned screen already
     * shows its first list.
     */
    private static LiveRadioLocationSelectorActivity open() {
        return Robolectric.buildActivity(LiveRadioLocationSelectorActivity.class).setup().get();
    }

    /**
     * A null row fails the test with the row's text in the message, so it never goes on to tap
     * nothing.
     */
    private static void tap(LiveRadioLocationSelectorActivity activity, String text) throws InterruptedException {
        View row = ScreenText.await(activity, text);
        assertNotNull(text + " not shown", row);
        ScreenText.tapRow(row);
    }

    /**
     * The filter is read from the application context rather than the activity, so it shows what
     * was saved, not what is on screen.
     */
    private static void assertSaved(String country, String state, String city) {
        LocationFilter saved = LiveRadioLocation.getFilter(ApplicationProvider.getApplicationContext());
        assertEquals(country, saved.country);
        assertEquals(state, saved.state);
        assertEquals(city, saved.city);
    }

    @Test
    public void aUsCityIsPickedThroughItsState() throws InterruptedException {
        LiveRadioLocationSelectorActivity activity = open();
        tap(activity, "United States");
        tap(activity, "Washington");
        // Choosing a state saves nothing yet; the location only counts as set once a city is
        // tapped.
        assertFalse(LiveRadioLocation.isSet(ApplicationProvider.getApplicationContext()));
        tap(activity, "Seattle");

        assertSaved("United States", "Washington", "Seattle");
        // Saving the city also closes the picker.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theWholeCountryRowOffersAllItsCities() throws InterruptedException {
        LiveRadioLocationSelectorActivity activity = open();
        tap(activity, "United States");
        tap(activity, "All of United States");
        tap(activity, "Seattle");

        // The whole-country row leaves the state unset, so the saved filter holds null for it.
        assertSaved("United States", null, "Seattle");
    }

    @Test
    public void afterARotationBackToTheCountriesStillPicksACity() throws InterruptedException {
        ActivityController<LiveRadioLocationSelectorActivity> screen =
                Robolectric.buildActivity(LiveRadioLocationSelectorActivity.class).setup();
        tap(screen.get(), "Netherlands");
        // Seeing Amsterdam proves the city list was showing before the screen is rebuilt.
        assertNotNull(ScreenText.await(screen.get(), "Amsterdam"));
        // recreate() destroys and rebuilds the activity as a rotation would, and the rebuilt
        // instance must be used from here on.
        LiveRadioLocationSelectorActivity activity = screen.recreate().get();
        // Back from the restored city list has to return to the countries, where Netherlands can
        // be tapped again.
        activity.onBackPressed();
        tap(activity, "Netherlands");
        tap(activity, "Amsterdam");

        assertSaved("Netherlands", null, "Amsterdam");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anotherCountryGoesStraightToItsCities() throws InterruptedException {
        LiveRadioLocationSelectorActivity activity = open();
        tap(activity, "Netherlands");
        tap(activity, "Amsterdam");

        assertSaved("Netherlands", null, "Amsterdam");
    }
}

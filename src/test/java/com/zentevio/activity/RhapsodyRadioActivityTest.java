/*
 * Builds the radio menu, waits for the top stations row by its label, taps it and checks which
 * activity the tap starts. The label is taken from the app's string resources in
 * com.prirara.torraria, so the test follows that string rather than a fixed text.
 */
package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zentevio.activity.radio.TopStationsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The radio menu: its rows open the radio lists (my stations, top stations, genres). */
@RunWith(RobolectricTestRunner.class)
public class RhapsodyRadioActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void theTopStationsRowOpensTheTopStations() throws InterruptedException {
        RhapsodyRadioActivity activity = Robolectric.buildActivity(RhapsodyRadioActivity.class).setup().get();
        // The row is found by its displayed label, waiting until the list shows it.
        View row = ScreenText.await(activity, activity.getString(com.prirara.torraria.R.string.library_item_top_stations));
        assertNotNull(row);

        ScreenText.tapRow(row);

        // The tap's result is read from the menu activity's own queue of started activities.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopStationsActivity.class.getName(), opened.getComponent().getClassName());
    }
}

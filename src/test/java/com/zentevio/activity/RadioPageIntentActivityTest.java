/*
 * Drives another app's radio page intent through RadioPageIntentActivity and then through each
 * screen it forwards to, checking only which activity each step starts. Both tests sign in against
 * the stub server, mark the app as launched and grant the streaming entitlement before any
 * activity is built. Started intents are read in order from the application's shadow queue, and
 * each started intent is built as the next activity to continue the route.
 */
package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.activity.radio.BrowseRadioGenresActivity;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Another app's radio page intent goes through the start screen: for the genre stations to the radio genres, for a
 * station to home, which opens the radio playing it.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioPageIntentActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void theGenreStationsPageOpensTheRadioGenres() throws Exception {
        server.signInAsAda();
        // The launched flag and the entitlement are set before the handler is built, so the route
        // is taken as it would be for a launched, streaming member.
        AppSettings.setHasLaunched(true);
        DependenciesManager.get().getEntitlementManager().updateEntitlements(Collections.singletonList("canStreamOnMobile"));
        Application app = ApplicationProvider.getApplicationContext();
        Robolectric.buildActivity(RadioPageIntentActivity.class, new Intent(app, RadioPageIntentActivity.class)
                .putExtra("type", "Genre Stations")).setup();
        // The handler's first started intent must be the start screen; building StartActivity with
        // that same intent, extras included, continues the route from where the handler left it.
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());

        Robolectric.buildActivity(StartActivity.class, start).setup();
        // awaitStarted waits for the start screen to start something rather than reading the queue
        // once; a null result means the start screen opened nothing.
        Intent opened = ScreenText.awaitStarted(app);
        assertNotNull("the start screen opened nothing", opened);
        assertEquals(BrowseRadioGenresActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aStationsPageOpensHomeWhichPlaysTheStation() throws Exception {
        server.signInAsAda();
        AppSettings.setHasLaunched(true);
        DependenciesManager.get().getEntitlementManager().updateEntitlements(Collections.singletonList("canStreamOnMobile"));
        Application app = ApplicationProvider.getApplicationContext();
        // IntentRoutesTest.follow walks the handler and start screen in one call and returns the
        // intent the route ends on, which for a station is home.
        Intent home = IntentRoutesTest.follow(new Intent(app, RadioPageIntentActivity.class)
                .putExtra("type", "Station").putExtra("stationid", "sas.602"));
        assertEquals(com.zentevio.home.HomeActivity.class.getName(), home.getComponent().getClassName());

        Robolectric.buildActivity(com.zentevio.home.HomeActivity.class, home).setup();
        Intent radio = null;
        // Home may start several activities while it is set up; the loop reads the queue until it
        // finds the radio screen or the queue is empty, and the radio == null condition stops it
        // at the first match. Example: if home starts A, then the radio screen, then B, the loop
        // reads A (radio stays null), then the radio screen (radio set) and stops with B still
        // queued.
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null && radio == null; next = shadowOf(app).getNextStartedActivity()) {
            radio = com.zentevio.activity.radio.RadioHomeActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        }
        assertNotNull("home opened no radio screen for the station", radio);
        // The station id from the original intent must reach the radio screen unchanged under that
        // screen's station extra.
        assertEquals("sas.602", radio.getStringExtra("com.prirara.activity.RadioHomeActivity.INTENT_EXTRA_STATION_TO_PLAY"));
    }
}

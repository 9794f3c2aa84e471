package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.activity.radio.RadioHomeActivity;
import com.zentevio.home.HomeActivity;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * What the home screen does besides its rows: a sign-out that the app asked for (a changed account)
 * signs the member out and closes home; a station handed to home (a station shortcut, a "playStation"
 * launch) goes on to the radio screen, which plays it; the quick tour shows on the first visit only; the replay row of
 * a member with no plays says what shows there.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenRulesTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void setUp() throws Exception {
        server.signInAsAda();
    }

    @Test
    public void aRequiredSignOutSignsOutAndClosesHome() {
        AppSettings.setHasLaunched(true);
        AppSettings.setSignOutRequired(true);

        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(home.isFinishing());
        assertFalse(AppSettings.isSignOutRequired());
        assertFalse(DependenciesManager.get().getLoginManager().isLoggedIn());
    }

    @Test
    public void aStationHandedToHomeGoesOnToTheRadioScreen() {
        AppSettings.setHasLaunched(true);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), HomeActivity.class);
        HomeActivity.Companion.putStationId(intent, "sas.603");

        Robolectric.buildActivity(HomeActivity.class, intent).setup();

        Application app = ApplicationProvider.getApplicationContext();
        Intent radio = null;
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            if (RadioHomeActivity.class.getName().equals(next.getComponent().getClassName())) {
                radio = next;
            }
        }
        assertEquals("sas.603", radio.getStringExtra("com.prirara.activity.RadioHomeActivity.INTENT_EXTRA_STATION_TO_PLAY"));
    }

    @Test
    public void theQuickTourShowsOnTheFirstVisitOnly() {
        AppSettings.setHasLaunched(true);

        Activity first = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Activity second = Robolectric.buildActivity(HomeActivity.class).setup().get();

        assertEquals(View.VISIBLE, first.findViewById(com.zentevio.R.id.quick_tour_view).getVisibility());
        assertEquals(View.GONE, second.findViewById(com.zentevio.R.id.quick_tour_view).getVisibility());
    }

    @Test
    public void theReplayRowOfAMemberWithNoPlaysSaysWhatShowsThere() throws Exception {
        // a home of its own (no other member's plays loading in this process)
        server.signIn("dan@example.org", "first-light-5");
        AppSettings.setHasLaunched(true);
        Activity dans = Robolectric.buildActivity(HomeActivity.class).setup().get();

        ScreenText.awaitText(dans, dans.getString(com.zentevio.R.string.replay_empty));
        assertNull(ScreenText.withText(dans.getWindow().getDecorView(), "Drift Radio"));
    }
}

/*
 * Exercises the radio tier's home screen against the stub server: its list content and taps, the
 * first-run picks dialog, and a sign-out the app asked for. Every test marks the app launched
 * first, then signs in in its own way before building the screen, and the streaming entitlement
 * decides which picks dialog appears. What plays is read through playing(), the play context's
 * content id, and dialog content is found with awaitInDialog because the dialog's window may not
 * exist yet right after setup.
 */
package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;

import com.zentevio.R;
import com.zentevio.fragment.dialog.FirstRunPremierDialogFragment;
import com.zentevio.fragment.dialog.FirstRunUnradioDialogFragment;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The radio tier's home, started through its own intent (no screen opens it): its list shows the
 * featured posts and the popular artists' stations, a tapped station plays, a section's header opens
 * its screen; the first home after a sign-in offers the first-run picks once (stations for the radio
 * tier, artists for a member who streams), a tapped pick plays; a sign-out that the app asked for
 * signs the member out and closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioPlusHomeActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void setUp() {
        // Runs before every test, so each home is built as for an app that has already been
        // launched.
        AppSettings.setHasLaunched(true);
    }

    @Test
    public void itsListShowsItsSectionsATappedStationPlaysAndAHeaderOpensItsScreen() throws Exception {
        server.signInAsAdaStreaming();
        RadioPlusHomeActivity home = Robolectric.buildActivity(RadioPlusHomeActivity.class).setup().get();

        assertNotNull("no featured post", ScreenText.await(home, "Meet The Copper Kites"));
        View station = ScreenText.await(home, "Lumen Drift");
        assertNotNull("no popular artist station", station);
        ScreenText.tapRow(station);
        // The tapped station starts playing; waitFor polls until the play context's content id
        // equals the station's id, here sas.103.
        ScreenText.waitFor(() -> "sas.103".equals(playing()));

        // A section's header is tapped like any row; the Popular Stations header must start the
        // charts screen.
        ScreenText.tapRow(ScreenText.await(home, "Popular Stations"));
        assertEquals(PopularPagerActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFirstHomeAfterSignInOffersStationsOnceAndAPickPlays() throws Exception {
        server.signInAsAdaThroughTheApp();
        RadioPlusHomeActivity home = Robolectric.buildActivity(RadioPlusHomeActivity.class).setup().get();
        // The main looper is drained before the "firstRun" tag lookup, so a dialog added after
        // setup is already attached when the test looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picks = (DialogFragment) home.getFragmentManager().findFragmentByTag("firstRun");
        // Without the streaming entitlement, the radio tier is offered stations.
        assertEquals(FirstRunUnradioDialogFragment.class, picks.getClass());

        View pick = awaitInDialog(picks, "Night Jazz Radio");
        ScreenText.tapRow(pick);
        ScreenText.waitFor(() -> "sas.602".equals(playing()));
        // A tapped pick both plays its station and removes the dialog.
        assertNull("still open", home.getFragmentManager().findFragmentByTag("firstRun"));

        // A second home in the same session must not offer the picks again, which shows that the
        // offer is recorded once it has been made.
        RadioPlusHomeActivity again = Robolectric.buildActivity(RadioPlusHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("offered twice", again.getFragmentManager().findFragmentByTag("firstRun"));
    }

    @Test
    public void aMemberWhoStreamsIsOfferedArtistsAndMayCloseThem() throws Exception {
        server.signInAsAdaThroughTheApp();
        // The entitlement is granted before the home is built, so the dialog chosen is the artists
        // picks rather than the stations.
        DependenciesManager.get().getEntitlementManager().updateEntitlements(Collections.singletonList("canStreamOnMobile"));
        RadioPlusHomeActivity home = Robolectric.buildActivity(RadioPlusHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picks = (DialogFragment) home.getFragmentManager().findFragmentByTag("firstRun");
        assertEquals(FirstRunPremierDialogFragment.class, picks.getClass());

        assertNotNull(awaitInDialog(picks, "Lumen Drift"));
        // The close button removes the dialog without a pick; the looper is idled so the removal
        // is applied before the tag lookup.
        picks.getDialog().findViewById(R.id.actionClosePickRadio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("still open", home.getFragmentManager().findFragmentByTag("firstRun"));
    }

    @Test
    public void aRequiredSignOutSignsOutAndClosesIt() throws Exception {
        server.signInAsAdaThroughTheApp();
        // A pending sign-out flag makes the home sign the member out and finish while it is set
        // up, and the flag is checked cleared afterwards so the request is not handled twice.
        AppSettings.setSignOutRequired(true);

        RadioPlusHomeActivity home = Robolectric.buildActivity(RadioPlusHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(home.isFinishing());
        assertFalse(AppSettings.isSignOutRequired());
        assertFalse(DependenciesManager.get().getLoginManager().isLoggedIn());
    }

    /**
     * Polls until the dialog has a window and its decor view holds a view with the text, then
     * looks that view up again to return it; the getDialog() null check keeps the poll going while
     * the dialog is not yet created.
     */
    private static View awaitInDialog(DialogFragment dialog, String text) throws InterruptedException {
        ScreenText.waitFor(() -> dialog.getDialog() != null
                && ScreenText.withText(dialog.getDialog().getWindow().getDecorView(), text) != null);
        return ScreenText.withText(dialog.getDialog().getWindow().getDecorView(), text);
    }

    /**
     * Returns null while there is no play context, so the waits that use it keep polling instead
     * of throwing.
     */
    private static String playing() {
        return DependenciesManager.get().getPlayerController().getPlayContext() == null ? null
                : DependenciesManager.get().getPlayerController().getPlayContext().getContentId();
    }
}

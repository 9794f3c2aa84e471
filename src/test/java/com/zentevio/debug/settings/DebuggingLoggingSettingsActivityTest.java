/*
 * Tests the Debugging & Logging screen as reached from the main debug hub. The open helper clicks
 * a titled row, takes the started intent from the shadow and builds that activity class by
 * reflection, so each test walks from the hub to the logging screen and onward as a user would.
 * Tests then check switched settings, started activities, the latest dialog, a forced failure of
 * the add-to-library call and the favourites reset against the stub server.
 */
package com.zentevio.debug.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.prirara.torraria.R;
import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.activity.UserEdDebugActivity;
import com.zentevio.debug.DialogLauncherDebugActivity;
import com.zentevio.debug.ScreenLauncherDebugActivity;
import com.zentevio.net.NetworkCallback;
import com.zentevio.settings.activity.SettingsRoute;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.usereducation.UserEdMessageType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The debug hub (reached by its own intent) opens Debugging & Logging, whose rows switch their settings and open the
 * screen and dialog launchers, the user ed screen and the add-to-library switches; its favorites reset takes the member's
 * favorite artists off at the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class DebuggingLoggingSettingsActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /** Taps the screen's row with the title and returns the screen it started, created and shown. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Activity screen, String title) throws ClassNotFoundException {
        // The row must start an activity, or the assertion names the title that started nothing.
        SettingsRoute.shownRow(screen, title).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertNotNull(title + " started nothing", started);
        // The class named in the intent is loaded and built with that same intent, so its extras
        // reach the new screen; the unchecked cast to T fails only where the caller assigns the
        // result.
        T next = (T) Robolectric.buildActivity((Class<T>) Class.forName(started.getComponent().getClassName()), started).setup().get();
        // Idles so the new screen's rows are in place before callers look them up.
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }

    private static DebuggingLoggingSettingsActivity loggingFromTheHub() throws ClassNotFoundException {
        MainDebugSettingsActivity hub = Robolectric.buildActivity(MainDebugSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return open(hub, "Debugging & Logging");
    }

    @Test
    public void theHubOpensLoggingWhoseRowsSwitchAndOpenTheLaunchers() throws Exception {
        DebuggingLoggingSettingsActivity logging = loggingFromTheHub();

        // Switching the plus tier updates both the build flag and the row's subtitle once the
        // looper is idled.
        SettingsRoute.shownRow(logging, "Enable Plus Tier").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(debug.BuildFlags.isPlusTierEnabled());
        assertEquals("Current tier: Plus", ((TextView) SettingsRoute.shownRow(logging, "Enable Plus Tier")
                .findViewById(R.id.setting_subtitle)).getText().toString());

        ScreenLauncherDebugActivity screens = open(logging, "Direct Screen launcher");
        // The screen launcher lists activities by class name, and tapping the user ed entry must
        // start that activity.
        ScreenText.tapRow(ScreenText.await(screens, UserEdDebugActivity.class.getName()));
        assertEquals(UserEdDebugActivity.class.getName(), shadowOf(screens).getNextStartedActivity().getComponent().getClassName());

        DialogLauncherDebugActivity dialogs = open(logging, "Direct Dialog launcher");
        ScreenText.tapRow(ScreenText.await(dialogs,
                com.zentevio.fragment.dialog.DateTimeWarningDialogFragment.class.getName()));
        // The dialog launcher also lists by class name, and tapping an entry must leave the latest
        // dialog showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void userEdScreenShowsTheViewedStateAndResetsIt() throws Exception {
        // Marks the playlist filter message as seen before the screen opens, so that entry reads
        // VIEWED while the album filter entry stays NOT viewed.
        new com.zentevio.util.usereducation.UserEdManager().markSeen(UserEdMessageType.PLAYLIST_FILTER);
        UserEdDebugActivity screen = open(loggingFromTheHub(), "User Ed debug");
        assertNotNull(ScreenText.withText(screen.getWindow().getDecorView(), "playlist_filter, VIEWED."));
        assertNotNull(ScreenText.withText(screen.getWindow().getDecorView(), "album_filter, NOT viewed."));

        ScreenText.withText(screen.getWindow().getDecorView(), "Reset All Message Records").performClick();
        // After the reset, the playlist filter's stored flag reads false.
        assertFalse(AppSettings.getBoolean("/UserEd/playlist_filter"));
    }

    @Test
    public void addLibraryFailsSwitchMakesAddingAnAlbumFail() throws Exception {
        AddLibraryFailsActivity fails = open(loggingFromTheHub(), "Add To Library Fails");
        SettingsRoute.shownRow(fails, "Adding an album fails").performClick();

        AtomicReference<Exception> error = new AtomicReference<>();
        // The assertion reads the recorded error right after the call with no wait, so the forced
        // failure must reach onError before addAlbumToLibrary returns.
        DependenciesManager.get().getApiServices().addAlbumToLibrary("Alb.101", new NetworkCallback<String>() {
            @Override
            public void onError(Exception exc) {
                error.set(exc);
            }

            @Override
            public void onSuccess(String result) {
            }
        });
        assertEquals("Adding albums to the library fails (debug setting)", error.get().getMessage());
    }

    @Test
    public void resetFavoritesTakesTheMembersFavoriteArtistsOff() throws Exception {
        server.signInAsAda();
        com.zentevio.napi.TaggingService tagging = DependenciesManager.get().getApiServices().getTaggingService();
        // The signed-in member starts with exactly one tagged item on the stub server.
        assertEquals(1, tagging.getTaggedItems(200, 0).blockingFirst().getData().size());
        DebuggingLoggingSettingsActivity logging = loggingFromTheHub();

        SettingsRoute.shownRow(logging, "Reset favorites and onboarding settings").performClick();

        // The reset finishes after the click returns, so the test polls the tagging service until
        // the member has no tagged items.
        ScreenText.waitFor(() -> tagging.getTaggedItems(200, 0).blockingFirst().getData().isEmpty());
    }
}

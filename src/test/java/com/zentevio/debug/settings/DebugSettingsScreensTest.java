/*
 * Drives the debug settings screens one at a time. Each test seeds AppSettings or a shared
 * manager, builds a screen with Robolectric and idles the main looper so posted work runs. It then
 * finds rows by title through SettingsRoute, clicks them and checks the stored setting, the toast,
 * the started activity or the player. Row subtitles are read through the summary helper, and the
 * context holder is initialised with the application context before each test.
 */
package com.zentevio.debug.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.prirara.torraria.R;
import com.zentevio.settings.activity.SettingsRoute;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * The debug screens opened by their own intents: the basic screen shows the stored account values and its clear row
 * empties the settings; the Glide screen's rows switch their settings; the rights screen answers from the member's plan;
 * the playback screen switches Hi-Res and opens the Hi-Res debug screen; the player screen's forced Dolby setting offers
 * volume normalisation, its rows switch the notification style, open the test streams and play the FLAC test track; the
 * Napi screen replaces the stored OAuth tokens and clears the stored catalog.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugSettingsScreensTest {

    @Before
    public void initContext() {
        appcontext.ContextHolder.init(androidx.test.core.app.ApplicationProvider.getApplicationContext());
    }

    /**
     * Finds the row by its title and reads its subtitle; the cast expects the setting_subtitle
     * view to be a TextView.
     */
    private static String summary(android.app.Activity screen, String title) {
        return ((TextView) SettingsRoute.shownRow(screen, title).findViewById(R.id.setting_subtitle)).getText().toString();
    }

    @Test
    public void basicScreenShowsTheStoredCountryAndItsClearRowEmptiesTheSettings() {
        AppSettings.putString("/LoginManager/Country", "DE");
        BasicDebugSettingsActivity screen = Robolectric.buildActivity(BasicDebugSettingsActivity.class).setup().get();
        // Idles the main looper after setup so that posted work has run before any row is looked
        // up; the other tests do the same.
        shadowOf(Looper.getMainLooper()).idle();
        // The stored country DE must appear as the subtitle of the row whose title comes from a
        // string resource.
        assertEquals("DE", summary(screen, screen.getString(2132017481)));

        SettingsRoute.shownRow(screen, screen.getString(2132017492)).performClick();

        // Clearing removes the stored country entirely, so getString returns null, and a toast
        // confirms it.
        assertNull(AppSettings.getString("/LoginManager/Country"));
        assertEquals("All settings cleared", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void glideRowsSwitchTheirSettings() {
        GlideDebugSettingsActivity screen = Robolectric.buildActivity(GlideDebugSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        SettingsRoute.shownRow(screen, "Log image urls").performClick();
        assertTrue(AppSettings.getBoolean("/DebugSettings/ShouldLogImageUrl"));
        SettingsRoute.shownRow(screen, "Only retrieve from cache").performClick();
        assertTrue(AppSettings.getBoolean("/DebugSettings/OnlyRetrieveFromCache"));
    }

    @Test
    public void rightsScreenAnswersFromThePlan() {
        // The plan holds only canStreamOnMobile, and the screen must answer yes for on-demand
        // streaming and for a free account, and no for download.
        DependenciesManager.get().getEntitlementManager().updateEntitlements(Collections.singletonList("canStreamOnMobile"));
        RightsCheckDebugActivity screen = Robolectric.buildActivity(RightsCheckDebugActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("yes", summary(screen, "Stream on demand"));
        assertEquals("no", summary(screen, "Download"));
        assertEquals("yes", summary(screen, "Free account"));
    }

    @Test
    public void playbackScreenSwitchesHiResAndOpensItsDebugScreen() {
        PlaybackDebugSettingsActivity screen = Robolectric.buildActivity(PlaybackDebugSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        SettingsRoute.shownRow(screen, "Use Hi-Res").performClick();
        assertTrue(AppSettings.getBoolean("/DebugSettings/UseHiRes"));
        SettingsRoute.shownRow(screen, "Hi-Res Debug screen").performClick();
        assertEquals(com.zentevio.hires.DebugHiResActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playerScreenForcesDolbyToOfferVolumeNormalisationAndOpensTestStreams() {
        PlayerDebugSettingsActivity screen = Robolectric.buildActivity(PlayerDebugSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The volume normalisation row is absent until the forced setting is on, so the lookup
        // here uses row, which may return null.
        assertNull(SettingsRoute.row(screen, "Volume Normalisation"));

        SettingsRoute.shownRow(screen, "Always show Dolby content").performClick();
        // Idled again because switching the setting changes which rows are shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppSettings.getBoolean("/DebugSettings/ForceDolbyAtmos"));
        SettingsRoute.shownRow(screen, "Volume Normalisation").performClick();
        assertEquals(com.zentevio.player.debug.VolumeNormalisationDebugActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        SettingsRoute.shownRow(screen, "Disable notification style").performClick();
        // The notification style switch is read back through NotificationSettings rather than
        // through a raw AppSettings key.
        assertTrue(notification.NotificationSettings.getInstance().isNotificationStyleDisabled());
        SettingsRoute.shownRow(screen, "Test Streams").performClick();
        assertEquals(com.zentevio.player.debug.TestStreamsActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playerScreenPlaysTheFlacTestTrack() {
        PlayerDebugSettingsActivity screen = Robolectric.buildActivity(PlayerDebugSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        SettingsRoute.shownRow(screen, "Play FLAC test track").performClick();
        // Idled so that the play started by the row has reached the player before the play context
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();

        com.zentevio.player.PlayerController player = DependenciesManager.get().getPlayer();
        assertEquals(com.zentevio.player.playcontext.PlayContext.Type.TEST_URL, player.getPlayContext().getType());
        // The play context is TEST_URL and the current track id is tra.test.
        assertEquals("tra.test", player.getCurrentTrack().trackId);
    }

    @Test
    public void napiScreenReplacesTheStoredTokensAndClearsTheStoredCatalog() {
        com.torraria.service.network.types.Catalog catalog = new com.torraria.service.network.types.Catalog();
        catalog.id = "cat.1";
        catalog.tag = "US";
        // A catalog with id cat.1 and tag US is stored first, so the clear row's subtitle has a
        // tag to show.
        DependenciesManager.get().getNapiCatalogStorage().store(catalog);
        NapiDebugSettingsActivity screen = Robolectric.buildActivity(NapiDebugSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Current catalog Tag:US", summary(screen, "Clear NAPI Catalog"));

        SettingsRoute.shownRow(screen, "Set invalid oauth tokens").performClick();
        // The invalid-token row writes fixed placeholder access and refresh tokens.
        assertEquals("fakeaccesstoken", AppSettings.getAuthToken());
        assertEquals("fakerefreshtoken", AppSettings.getString("/LoginManager/RefreshToken"));

        SettingsRoute.shownRow(screen, "Clear NAPI Catalog").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(DependenciesManager.get().getNapiCatalogStorage().get());
        // With nothing stored, the subtitle keeps its prefix and shows an empty tag.
        assertEquals("Current catalog Tag:", summary(screen, "Clear NAPI Catalog"));
    }
}

/*
 * Drives the mediator activity with an action string and checks which activity it starts. The
 * launch helper builds and sets up the mediator, requires it to be finishing, and returns the next
 * intent the application recorded as started, or null when none was. One test takes its action
 * from the search shortcut that the app's shortcut utility registers. The other turns on the
 * offline-mode setting first and checks both a shortcut with an offline screen and one without.
 */
package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.test.core.app.ApplicationProvider;

import com.zentevio.util.AppSettings;
import com.zentevio.util.shortcuts.ShortcutUtils;

import offlinestatus.OfflineStatusManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher shortcuts that the app makes open the mediator with the shortcut's name as their action;
 * it opens the shortcut's screen and closes. In offline mode it opens the offline screen, and a shortcut
 * without one says it isn't available.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutMediatorActivityTest {

    /**
     * Gives each test a running server replacement, the context holder and a Wi-Fi network.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    private Intent launch(String shortcut) {
        Application app = ApplicationProvider.getApplicationContext();
        Activity mediator = Robolectric.buildActivity(ShortcutMediatorActivity.class,
                new Intent(app, ShortcutMediatorActivity.class).setAction(shortcut)).setup().get();
        // The mediator must close itself within the setup pass; if it stays open the test fails
        // here.
        assertTrue(mediator.isFinishing());
        // Robolectric's getNextStartedActivity takes the intent off the application's queue, so
        // each launch sees only what its own mediator started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theLaunchersSearchShortcutOpensTheGenres() {
        Application app = ApplicationProvider.getApplicationContext();
        ShortcutUtils.createShortcuts(app);
        Intent search = null;
        // Keeps the dynamic shortcut whose id is searchShortcut; if none matches, search stays
        // null and the next assertion throws a NullPointerException.
        for (ShortcutInfoCompat shortcut : ShortcutManagerCompat.getDynamicShortcuts(app)) {
            if ("searchShortcut".equals(shortcut.getId())) {
                search = shortcut.getIntent();
            }
        }
        assertEquals(ShortcutMediatorActivity.class.getName(), search.getComponent().getClassName());

        // The registered shortcut's own action is fed back in, so the test follows the real
        // shortcut's wiring rather than a literal.
        assertEquals(BrowseGenresActivity.class.getName(), launch(search.getAction()).getComponent().getClassName());
    }

    @Test
    public void offlineAShortcutOpensItsOfflineScreenOrSaysItIsUnavailable() {
        AppSettings.putBoolean(OfflineStatusManager.SETTING_OFFLINE_MODE, true);

        assertEquals(com.zentevio.playlist.myplaylists.DownloadedPlaylistsActivity.class.getName(),
                launch("MY_PLAYLISTS").getComponent().getClassName());
        // Null means the mediator started nothing for SEARCH while offline; the toast check that
        // follows shows it said why.
        assertNull(launch("SEARCH"));
        assertEquals(ApplicationProvider.getApplicationContext().getString(com.zentevio.R.string.shortcut_unavailable_offline),
                ShadowToast.getTextOfLatestToast());
    }
}

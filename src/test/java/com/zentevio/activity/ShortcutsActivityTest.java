/*
 * Opens the create-shortcut activity with the launcher's create-shortcut action and checks which
 * category rows it lists and what a row starts. The tests that expect rows sign in through the
 * app's login manager, since the screen asks whether a member is signed in; the offline test also
 * sets the offline-mode setting before opening. rows() reads every text under the list view and
 * drops the empty ones, leaving one title per row.
 */
package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.util.AppSettings;

import java.util.Arrays;

import offlinestatus.OfflineStatusManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher's create-shortcut screen (no built screen opens it: the launcher's create-shortcut
 * request): online it offers the member's playlists, offline their artists, albums, playlists and
 * stations, each row opening that kind's list; a signed-out member is told to sign in and it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutsActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /**
     * JUnit makes a new test instance per test, so this is read fresh each time.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    private Activity open() {
        // setup() runs create, start and resume, so the screen begins loading at once.
        return Robolectric.buildActivity(ShortcutsActivity.class,
                new Intent(Intent.ACTION_CREATE_SHORTCUT).setClass(app, ShortcutsActivity.class)).setup().get();
    }

    /** The rows' titles (a row's subtitle line is empty). */
    private static java.util.List<String> rows(Activity shortcuts) {
        // The view is looked up by its numeric id as it stands; texts come back in child order, so
        // the rows' order is kept.
        java.util.List<String> titles = new java.util.ArrayList<>(ScreenText.texts(shortcuts.findViewById(2131362657)));
        // A row gives a title and an empty subtitle: for example [A, "", B, ""] becomes [A, B].
        titles.removeIf(String::isEmpty);
        return titles;
    }

    @Test
    public void onlineThePlaylistsRowOpensThePlaylistsList() throws Exception {
        server.signInAsAdaThroughTheApp();
        Activity shortcuts = open();

        // await lays the screen out tall enough for the list to place its rows; it returns null
        // after 20 s, which tapRow would then fail on.
        View playlists = ScreenText.await(shortcuts, app.getString(2132018230));
        assertEquals(Arrays.asList(app.getString(2132018230)), rows(shortcuts));
        ScreenText.tapRow(playlists);

        // The tap must have started the content list, with extras naming the kind and setting the
        // library flag.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ShortcutsContentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("playlists", opened.getStringExtra("paramtype"));
        assertTrue(opened.getBooleanExtra("paramlib", false));
    }

    @Test
    public void offlineItOffersArtistsAlbumsPlaylistsAndStations() throws Exception {
        server.signInAsAdaThroughTheApp();
        AppSettings.putBoolean(OfflineStatusManager.SETTING_OFFLINE_MODE, true);
        Activity shortcuts = open();
        // Waits for the last of the four rows, so all of them are placed before rows() reads them.
        ScreenText.await(shortcuts, app.getString(2132018270));

        assertEquals(Arrays.asList(app.getString(2132017252), app.getString(2132017214), app.getString(2132018230),
                app.getString(2132018270)), rows(shortcuts));
    }

    @Test
    public void signedOutItSaysToSignInAndCloses() {
        Activity shortcuts = open();

        // Signed out, the screen closes within setup, so no waiting is needed.
        assertTrue(shortcuts.isFinishing());
        assertEquals(app.getString(2132018440), ShadowToast.getTextOfLatestToast());
    }
}

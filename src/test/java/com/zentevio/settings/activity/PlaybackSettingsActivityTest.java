/*
 * Opens the playback settings screen from the settings home and checks the track caching row and
 * the equalizer row. The caching test reads the stored flag before and after a single tap and
 * compares the latest toast's text. The equalizer test taps its row, drains the main looper, and
 * compares the latest dialog's message.
 */
package com.zentevio.settings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zentevio.R;
import com.zentevio.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings home -> Playback: switching track caching off stores it and removes the cached tracks (the toast says so); on a
 * device without an equalizer the equalizer row says so.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackSettingsActivityTest {

    @Test
    public void cachingSwitchedOffIsStoredAndTheCacheRemoved() throws Exception {
        PlaybackSettingsActivity screen = SettingsRoute.openFromHome(R.string.settings_header_playback);
        // Precondition: caching starts switched on, so one tap turns it off; were the default off,
        // the same tap would switch it on and both asserts below would fail.
        assertTrue(AppSettings.getBoolean("/Settings/UseCachedTracks"));

        SettingsRoute.row(screen, screen.getString(R.string.settings_cache_tracks_head)).performClick();

        assertFalse(AppSettings.getBoolean("/Settings/UseCachedTracks"));
        // The toast is read as the latest one shown, so the tap must have raised it synchronously.
        assertEquals(screen.getString(R.string.settings_cache_tracks_turnedoff_removed_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void equalizerRowOnADeviceWithoutOneSaysItIsNotAvailable() throws Exception {
        PlaybackSettingsActivity screen = SettingsRoute.openFromHome(R.string.settings_header_playback);

        SettingsRoute.row(screen, screen.getString(R.string.equalizer)).performClick();
        // The looper is drained so that a dialog posted by the click is shown before it is
        // fetched.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The message is read through the dialog's shadow and compared with the screen's own
        // string resource.
        assertEquals(screen.getString(R.string.equalizer_not_available_settings_line_two),
                org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
    }
}

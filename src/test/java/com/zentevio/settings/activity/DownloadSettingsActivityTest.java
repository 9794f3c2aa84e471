/*
 * Tests the Downloads settings screen against a signed-in session that DownloadsTestSetup starts
 * before each test. After each test the entitlements are reset and the stub server is stopped.
 * Tracks and albums are downloaded as real files through the app's downloader inside
 * DownloadsTestSetup.run. The screen is opened from settings home and its rows, dialogs and
 * quality bar are driven, while loops that idle the main looper wait for files, settings or stored
 * rows to change.
 */
package com.zentevio.settings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.prirara.torraria.R;
import com.zentevio.downloads.DownloadsTestSetup;
import com.zentevio.downloads.OfflineLibrary;
import com.zentevio.fragment.dialog.ChangeDownloadLocationDialogFragment;
import com.zentevio.fragment.dialog.NewDownloadLocationAlertDialogFragment;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import downloads.DownloadPaths;
import stubs.server.StubServer;

/**
 * Settings home -> Downloads: "Remove all downloads", confirmed, deletes the downloaded tracks; "Download on Wi-Fi only"
 * switched on holds a download back while the device has no Wi-Fi, and switched off again lets the held download run;
 * "Choose music location" opens the location chooser (dialog 901): the folder typed there becomes the download location, and
 * the downloads at the old one are removed; the alert of a new location (shown by nothing in the app) opens that chooser;
 * an album downloads at the quality bar's bitrate (the best on Wi-Fi while "best over Wi-Fi" is on), which its tracks record.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadSettingsActivityTest {

    @Before
    public void startServer() throws Exception {
        DownloadsTestSetup.startSignedIn();
    }

    /**
     * Clearing entitlements here matters because the canStreamOffline plan one test grants would
     * otherwise still hold in the next test.
     */
    @After
    public void stopServer() {
        // the plan a test sets outlives it in the app's dependencies: the next test starts unpaid again
        DependenciesManager.get().getEntitlementManager().updateEntitlements(java.util.Collections.emptyList());
        // Stopping the server after every test lets the next @Before start a fresh one.
        StubServer.stop();
    }

    @Test
    public void removeAllConfirmedDeletesTheDownloads() throws Exception {
        // The length check right after relies on run returning only once the download has
        // finished.
        DownloadsTestSetup.run((scope, c) -> DependenciesManager.get().getDownloader()
                .downloadTrack(DownloadsTestSetup.track("tra.301"), null, c));
        File audio = new File(DownloadPaths.getTrackFilePath("tra.301"));
        assertTrue(audio.length() > 0);
        // Storage permissions are granted before the screen opens, so it finds them already held
        // when removing files.
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        DownloadSettingsActivity screen = SettingsRoute.openFromHome(R.string.settings_downloads);

        SettingsRoute.shownRow(screen, screen.getString(R.string.settings_remove_all_downloads_head)).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion is asynchronous, so this waits up to 100 passes of 50 ms, about 5 seconds, for
        // the file to go.
        for (int i = 0; i < 100 && audio.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertFalse(audio.exists());
        // Besides the file, the offline library must report no content left.
        assertFalse(new OfflineLibrary().hasContent());
    }

    @Test
    public void theLocationChooserMovesDownloadsToTheTypedFolder() throws Exception {
        // Grants the offline plan before downloading; the @After method removes it again.
        DependenciesManager.get().getEntitlementManager().updateEntitlements(java.util.Collections.singletonList("canStreamOffline"));
        DownloadsTestSetup.run((scope, c) -> DependenciesManager.get().getDownloader()
                .downloadTrack(DownloadsTestSetup.track("tra.301"), null, c));
        File audio = new File(DownloadPaths.getTrackFilePath("tra.301"));
        assertTrue(audio.length() > 0);
        DownloadSettingsActivity screen = SettingsRoute.openFromHome(R.string.settings_downloads);

        SettingsRoute.shownRow(screen, screen.getString(R.string.advanced_settings_choose_music_location_button)).performClick();
        // Idling lets the chooser dialog show before it is fetched as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        // The chooser is a framework AlertDialog, unlike the appcompat confirmation, so casting it
        // to the other type would throw.
        android.app.AlertDialog chooser = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // A folder inside the app's files directory, which the test can create and write to.
        String folder = new File(screen.getFilesDir(), "music").getPath();
        ((EditText) chooser.findViewById(2131755475)).setText(folder);
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The move completes asynchronously; this waits until the stored location equals the typed
        // folder.
        for (int i = 0; i < 100 && !folder.equals(AppSettings.getDownloadsLocation()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertEquals(folder, AppSettings.getDownloadsLocation());
        // Downloaded media lives in a "media" subfolder of the chosen location.
        assertEquals(new File(folder, "media").getPath(), DownloadPaths.getDownloadedMediaFolderPath());
        // The file at the old location no longer exists after the move.
        assertFalse(audio.exists());
    }

    @Test
    public void theNewLocationAlertOpensTheLocationChooser() {
        // nothing in the app shows the alert: its own starter, over the download settings
        DownloadSettingsActivity screen = Robolectric.buildActivity(DownloadSettingsActivity.class).setup().get();
        // The alert uses the framework fragment manager, where the chooser is looked up below.
        NewDownloadLocationAlertDialogFragment.newInstance().show(screen.getFragmentManager(), "alert");
        shadowOf(Looper.getMainLooper()).idle();

        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Confirming the alert adds the location chooser under the tag "dialog901".
        assertTrue(screen.getFragmentManager().findFragmentByTag("dialog901") instanceof ChangeDownloadLocationDialogFragment);
    }

    @Test
    public void anAlbumDownloadsAtTheQualityBarsBitrateAndAtTheBestOnWifiWhenAsked() throws Exception {
        // Starts on cellular so "best over Wi-Fi" cannot apply at first.
        DownloadsTestSetup.connect(android.net.NetworkCapabilities.TRANSPORT_CELLULAR);
        DownloadSettingsActivity screen = SettingsRoute.openFromHome(R.string.settings_downloads);
        android.view.View bestOverWifi = SettingsRoute.shownRow(screen, screen.getString(R.string.settings_download_best_over_wifi));
        android.widget.SeekBar quality = screen.findViewById(R.id.seekBar);

        // Bar at its lowest, 0, gives 64 kbps; with best over Wi-Fi on and Wi-Fi connected, 320.
        // Back on cellular, 2000 is clamped by SeekBar to its maximum, which also gives 320.
        releaseAt(quality, 0);
        assertAlbumDownloadsAt(64);
        bestOverWifi.performClick();
        DownloadsTestSetup.connect(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        assertAlbumDownloadsAt(320);
        DownloadsTestSetup.connect(android.net.NetworkCapabilities.TRANSPORT_CELLULAR);
        releaseAt(quality, 2000);
        assertAlbumDownloadsAt(320);
    }

    /**
     * setProgress alone never calls onStopTrackingTouch, so the listener is called directly, as
     * when a finger lifts off the bar.
     */
    private static void releaseAt(android.widget.SeekBar bar, int progress) {
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /** Downloads the album as its menu does (its tracks loaded from the service); each track asks its stream at the bitrate. */
    private static void assertAlbumDownloadsAt(int bitrate) throws Exception {
        // blockingFirst waits for the service's first emission, giving the album and its tracks as
        // the album menu would load them.
        com.zentevio.napi.AlbumService albums = DependenciesManager.get().getDataService().getAlbumService();
        com.zentevio.content.Album album = albums.getAlbum("alb.201").blockingFirst();
        java.util.List<com.zentevio.content.Track> tracks = albums.getAlbumTracks("alb.201").blockingFirst();
        DownloadsTestSetup.run((scope, c) -> DependenciesManager.get().getDownloader().downloadAlbum(album, tracks, c));

        // Reads back what the downloads database stored for the album, through the same run
        // helper.
        java.util.List<? extends com.zentevio.downloads.DownloadItem> stored = DownloadsTestSetup.run((scope, c) ->
                DependenciesManager.get().getDownloadsDatabase().getAlbumTracks("alb.201", c));
        // The album has three tracks, each of which must be downloaded.
        assertEquals(3, stored.size());
        for (com.zentevio.downloads.DownloadItem item : stored) {
            assertTrue(item.getStatus().isDownloaded());
            // Each stored item is read as a DownloadingItem to get the bitrate its track recorded.
            assertEquals(bitrate, ((com.zentevio.downloads.DownloadItem.DownloadingItem) item).getTrack().getBitrate());
        }
    }

    @Test
    public void wifiOnlyHoldsTheDownloadWithoutWifiAndSwitchedOffLetsItRun() throws Exception {
        DownloadSettingsActivity screen = SettingsRoute.openFromHome(R.string.settings_downloads);
        String wifiOnly = screen.getString(R.string.settings_download_on_wifi_only);
        File audio = new File(DownloadPaths.getTrackFilePath("tra.301"));

        // Switches Wi-Fi-only on; the download started next is held rather than run, so no file
        // appears.
        SettingsRoute.shownRow(screen, wifiOnly).performClick();
        DownloadsTestSetup.run((scope, c) -> DependenciesManager.get().getDownloader()
                .downloadTrack(DownloadsTestSetup.track("tra.301"), null, c));
        assertFalse(audio.exists());

        // Switching it off releases the held download; a missing file has length 0, so the loop
        // waits up to about 5 seconds for content.
        SettingsRoute.shownRow(screen, wifiOnly).performClick();
        for (int i = 0; i < 100 && audio.length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(audio.length() > 0);
    }
}

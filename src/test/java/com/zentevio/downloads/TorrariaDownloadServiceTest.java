/*
 * Simulates the network coming back. A track is stored with a failed server-error status, the
 * connectivity callback is fired, and the service intent it starts is run by hand through
 * Robolectric. The test then polls the store until the track reads as downloaded and checks that
 * its file holds bytes. Each test starts a signed-in stub session and stops the stub server
 * afterwards.
 */
package com.zentevio.downloads;

import static com.zentevio.downloads.DownloadsTestSetup.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.content.Track;
import com.zentevio.download.DownloadStatus;
import com.zentevio.util.dependencies.DependenciesManager;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import downloads.DownloadPaths;
import stubs.server.StubServer;

/** The connection comes back: the downloads service's RETRY command downloads again a track whose download failed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TorrariaDownloadServiceTest {

    @Before
    public void startServer() throws Exception {
        DownloadsTestSetup.startSignedIn();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void retryAfterConnectivityDownloadsAFailedTrack() throws Exception {
        Track track = new Track("tra.302", "tra.302", "alb.201", null, null, null, null, 3, 0, 2, null, null, 0,
                Track.RIGHTS_STREAMABLE, null, null);
        DownloadsDatabase db = DependenciesManager.get().getDownloadsDatabase();
        // No container id is given, so the track is stored on its own rather than under an album.
        run((scope, c) -> db.updateTrack(new DownloadItem.DownloadingItem(track, null, false, false,
                DownloadStatus.failed(DownloadStatus.SERVER_ERROR)), c));

        // The network argument is null; the test only needs the callback to start the service,
        // which Robolectric records instead of running.
        new ConnectivityCallback().onAvailable(null);
        Intent retry = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedService();
        assertEquals(TorrariaDownloadService.class.getName(), retry.getComponent().getClassName());
        // Robolectric records a started service without creating it, so the recorded intent is
        // replayed: create, then a start command with flags 0 and start id 1.
        Robolectric.buildService(TorrariaDownloadService.class, retry).create().startCommand(0, 1);

        DownloadItem stored = run((scope, c) -> db.getTrack("tra.302", c));
        // The download finishes off the test thread; up to 100 polls 50 ms apart give it about
        // five seconds before the assertions.
        for (int i = 0; i < 100 && !stored.getStatus().isDownloaded(); i++) {
            Thread.sleep(50);
            stored = run((scope, c) -> db.getTrack("tra.302", c));
        }
        assertTrue(stored.getStatus().isDownloaded());
        assertTrue(new File(DownloadPaths.getTrackFilePath("tra.302")).length() > 0);
    }
}

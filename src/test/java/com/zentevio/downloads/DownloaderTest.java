/*
 * Tests Downloader against a signed-in stub server, checking the results in three places: the file
 * on disk, the downloads store, and the download queue. One test downloads a known track and an
 * unknown one and checks each result. The other cancels a playlist from a queue listener partway
 * through and checks that its remaining track never lands.
 */
package com.zentevio.downloads;

import static com.zentevio.downloads.DownloadsTestSetup.run;
import static com.zentevio.downloads.DownloadsTestSetup.track;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;


import com.zentevio.content.Playlist2;
import com.zentevio.download.DownloadStatus;
import com.zentevio.util.dependencies.DependenciesManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import downloads.DownloadPaths;
import stubs.server.StubServer;

/** Download a track: its audio from the server replacement lands in the downloads folder and the track is offline; an unknown track fails. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloaderTest {

    /**
     * Runs before every test: fresh dependencies, a new stub server, and a signed-in user. The
     * server is stopped after each test.
     */
    @Before
    public void startServer() throws Exception {
        DownloadsTestSetup.startSignedIn();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void downloadedTrackIsOfflineAndAnUnknownOneFails() throws Exception {
        Downloader downloader = DependenciesManager.get().getDownloader();
        DownloadsDatabase db = DependenciesManager.get().getDownloadsDatabase();

        // runBlocking waits for the download to finish, so the file and the store can be checked
        // right after.
        run((scope, c) -> downloader.downloadTrack(track("tra.301"), null, c));
        assertTrue(new File(DownloadPaths.getTrackFilePath("tra.301")).length() > 0);
        assertTrue(new OfflineLibrary().hasContent());
        DownloadItem stored = run((scope, c) -> db.getTrack("tra.301", c));
        assertTrue(stored.getStatus().isDownloaded());

        // tra.999 is the track that fails here: no file is written, and the stored item carries
        // SERVER_ERROR.
        run((scope, c) -> downloader.downloadTrack(track("tra.999"), null, c));
        assertFalse(new File(DownloadPaths.getTrackFilePath("tra.999")).exists());
        DownloadItem failed = run((scope, c) -> db.getTrack("tra.999", c));
        assertEquals(DownloadStatus.SERVER_ERROR, failed.getStatus().getErrorCode());
    }

    @Test
    public void aPlaylistCancelledWhileItsTracksDownloadDownloadsNoMoreOfThem() throws Exception {
        Downloader downloader = DependenciesManager.get().getDownloader();
        DownloadsDatabase db = DependenciesManager.get().getDownloadsDatabase();
        DownloadQueue queue = DependenciesManager.get().getDownloadQueue();
        // the member cancels the playlist's download once its first track is down
        queue.addListener(new DownloadQueue.Listener() {
            @Override
            public void onItemsChanged(List<? extends DownloadItem> items) {
                if (items.get(0).getId().equals("tra.301") && items.get(0).getStatus().isDownloaded()) {
                    try {
                        // Runs the cancellation blocking inside the callback, so it completes
                        // before the download of tra.302 would go on.
                        run((scope, c) -> downloader.cancelPlaylistDownload("pp.501", c));
                    } catch (InterruptedException e) {
                        // The listener cannot throw a checked exception, so the interrupt is
                        // rethrown as an AssertionError and the test fails.
                        throw new AssertionError(e);
                    }
                }
            }
        });

        // Queues tra.301 then tra.302 under playlist pp.501, so the cancellation fires between
        // them.
        run((scope, c) -> downloader.downloadPlaylist(new Playlist2("pp.501", "Harbour Mornings"),
                Arrays.asList(track("tra.301"), track("tra.302")), c));
        // After the cancellation, tra.302 is absent from the queue, from the store and from disk.
        assertNull(queue.getItem("tra.302"));
        assertNull(run((scope, c) -> db.getTrack("tra.302", c)));
        assertFalse(new File(DownloadPaths.getTrackFilePath("tra.302")).exists());
    }
}

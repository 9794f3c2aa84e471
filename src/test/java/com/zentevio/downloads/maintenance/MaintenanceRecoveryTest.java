/*
 * Tests recovery of broken downloads. Two tracks are recorded as downloaded, and each gets a
 * maintenance task keyed by its id and starting from zero. Recovery downloads tra.301 again from
 * the stub server. tra.999 is not recovered, and its task's retry count must rise to 1. That count
 * can land after recover returns, so the test polls the maintenance table for it.
 */
package com.zentevio.downloads.maintenance;

import static com.zentevio.downloads.DownloadsTestSetup.run;
import static com.zentevio.downloads.DownloadsTestSetup.track;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;


import com.zentevio.download.DownloadStatus;
import com.zentevio.downloads.DownloadItem;
import com.zentevio.downloads.DownloadsDatabase;
import com.zentevio.util.dependencies.AppDependencies;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

/**
 * Automatic recovery of broken downloads: a recorded track is downloaded again from the server replacement; a track that
 * fails again gets one more attempt counted in the maintenance table, and the batch ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaintenanceRecoveryTest {

    @Before
    public void startServer() throws Exception {
        com.zentevio.downloads.DownloadsTestSetup.startSignedIn();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void recoversABrokenTrackAndCountsAFailedAttempt() throws Exception {
        AppDependencies deps = DependenciesManager.get();
        DownloadsDatabase db = deps.getDownloadsDatabase();
        for (String id : Arrays.asList("tra.301", "tra.999")) {
            run((scope, c) -> db.updateTrack(new DownloadItem.DownloadingItem(track(id), null, false, false,
                    DownloadStatus.DOWNLOADED_COMPLETE_STATUS), c));
            // Each track's maintenance task uses its id for both of the first two arguments and
            // zeros for the rest; getTrackCount reads these tasks back, two here.
            run((scope, c) -> db.runMaintenance(new MaintenanceTask(id, id, 0, 0), c));
        }
        MaintenanceRecovery recovery = new MaintenanceRecovery(deps.getCoroutineScope(), db, deps.getDownloader(),
                deps.getDownloadStateService());

        List<MaintenanceTask> tasks = run((scope, c) -> db.getTrackCount(c));
        assertEquals(2, tasks.size());
        run((scope, c) -> recovery.recover(tasks, c));

        // Once recover returns, nothing is pending: the batch has ended even though one track
        // failed.
        assertFalse(recovery.hasPendingTracks());
        DownloadItem recovered = run((scope, c) -> db.getTrack("tra.301", c));
        assertTrue(recovered.getStatus().isDownloaded());
        MaintenanceTask failed = null;
        // Up to 100 polls 20 ms apart, about two seconds in all. If the count never reaches 1,
        // failed stays null and the last line throws a NullPointerException rather than an
        // assertion error.
        for (int i = 0; i < 100 && failed == null; i++) {
            List<MaintenanceTask> left = run((scope, c) -> db.getTrackCount(c));
            for (MaintenanceTask task : left) {
                if (task.getContentId().equals("tra.999") && task.getRetryCount() == 1) {
                    failed = task;
                }
            }
            Thread.sleep(20);
        }
        assertEquals(1, failed.getRetryCount());
    }
}

/*
 * Covers the worker that removes expired downloads. App start must already have enqueued exactly
 * one job under the unique name the test reads. For a member without the offline entitlement, five
 * runs in a row return retry and the sixth returns success, with both stored tracks left in place.
 * Each run uses a new worker, so the count lives in a static field that is reset before every
 * test. With the offline entitlement and a served catalogue that marks one track not streamable, a
 * run removes that track's row and download and keeps the other.
 */
package com.zentevio.downloads.cleanup;

import static com.zentevio.downloads.DownloadsTestSetup.run;
import static com.zentevio.downloads.DownloadsTestSetup.track;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zentevio.content.Album;
import com.zentevio.content.Track;
import com.zentevio.downloads.DownloadsDatabase;
import com.zentevio.downloads.DownloadsTestSetup;
import com.zentevio.activity.StubServerRule;
import com.zentevio.net.ServerEnvironment;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

import stubs.server.StubServer;

/**
 * The expired downloads' clean-up: the app's start schedules it daily; for a member whose plan can't play offline
 * (the server replacement's members) a run is retried five times, then let be until the next day, and removes nothing;
 * for one whose plan plays offline, a downloaded track that the catalogue no longer streams is removed.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpiredDownloadsCleanupWorkerTest {

    @Before
    public void startSignedIn() throws Exception {
        DownloadsTestSetup.startSignedIn();
        // a new process: the run count of the companion starts at 0
        java.lang.reflect.Field retryCount = ExpiredDownloadsCleanupWorker.class.getDeclaredField("retryCount");
        // The field can't be reached directly, so reflection opens it; setInt takes a null target
        // because the field is static. Without this reset, a count left by an earlier test would
        // change how many retries come before success.
        retryCount.setAccessible(true);
        retryCount.setInt(null, 0);
    }

    @After
    public void stopServer() {
        StubServer.stop();
        // Clears the catalogue override and the entitlements, so a later test starts on the
        // default catalogue as a member without offline play.
        System.clearProperty("stubs.server.catalog");
        DependenciesManager.get().getEntitlementManager().updateEntitlements(Collections.<String>emptyList());
    }

    private static ListenableWorker.Result runOnce(Context context) throws InterruptedException {
        // Builds the worker parameters by hand so doWork can be called without WorkManager running
        // it: a random id, no input data or tags, run attempt 0, single-thread executors, the
        // default worker factory, and no progress or foreground updater.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Executors.newSingleThreadExecutor(),
                new WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()), WorkerFactory.getDefaultWorkerFactory(), null, null);
        ExpiredDownloadsCleanupWorker worker = new ExpiredDownloadsCleanupWorker(context, parameters);
        // doWork suspends here, so it goes through runBlocking; each call of runOnce makes a new
        // worker instance.
        return run((scope, c) -> worker.doWork(c));
    }

    @Test
    public void theStartSchedulesItAndAnUnentitledMembersRunsRetryFiveTimesRemovingNothing() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // Reads the state app start left: one entry that is still enqueued means the job was
        // scheduled once and has not run.
        List<WorkInfo> scheduled = WorkManager.getInstance(context).getWorkInfosForUniqueWork("ExpiredDownloadsCleanup").get();
        assertEquals(1, scheduled.size());
        assertEquals(WorkInfo.State.ENQUEUED, scheduled.get(0).getState());

        DownloadsDatabase db = DependenciesManager.get().getDownloadsDatabase();
        List<Track> tracks = Arrays.asList(track("tra.301"), track("tra.302"));
        Album album = new Album("alb.201", "Paper Harbour", null, null, "art.101", "The Copper Kites", 2020, null, 0);
        run((scope, c) -> db.insertAlbum(album, c));
        run((scope, c) -> db.insertAlbumTracks(tracks, album, c));

        // Five retries and then a success from fresh workers shows that the limit is counted
        // across instances, not per worker.
        for (int attempt = 0; attempt < 5; attempt++) {
            assertEquals(ListenableWorker.Result.retry(), runOnce(context));
        }
        assertEquals(ListenableWorker.Result.success(), runOnce(context));
        List<String> left = run((scope, c) -> db.getAllTrackIds(c));
        // Sorting makes the check independent of the order in which the store returns ids.
        Collections.sort(left);
        assertEquals(Arrays.asList("tra.301", "tra.302"), left);
    }
    @Test
    public void aDownloadedTrackThatTheCatalogueWithdrewIsRemovedForAPlanThatPlaysOffline() throws Exception {
        // the catalogue with "Salt on the Rails" (tra.302) withdrawn, served anew; the plan plays offline (set by the test)
        JsonObject catalog;
        // Reads the stub server's bundled catalogue from the classpath and sets tra.302's
        // streamable flag to false, leaving every other track unchanged.
        try (java.io.InputStream in = StubServer.class.getResourceAsStream("/catalog.json")) {
            catalog = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        catalog.getAsJsonArray("tracks").forEach(t -> {
            if ("tra.302".equals(t.getAsJsonObject().get("id").getAsString())) {
                t.getAsJsonObject().addProperty("streamable", false);
            }
        });
        File withdrawn = File.createTempFile("catalog", ".json");
        Files.write(withdrawn.toPath(), catalog.toString().getBytes(StandardCharsets.UTF_8));
        // The server is restarted with the edited file named in the system property, so the new
        // base URL goes to the server environment and the session is signed in again before
        // entitlements are set.
        StubServer.stop();
        System.setProperty("stubs.server.catalog", withdrawn.getPath());
        String base = StubServer.start(0);
        ServerEnvironment.setLocalServerUrl(base);
        StubServerRule.signIn(base, "ada@example.org", "harbour-lantern-7");
        DependenciesManager.get().getEntitlementManager().updateEntitlements(Collections.singletonList("canStreamOffline"));

        DownloadsDatabase db = DependenciesManager.get().getDownloadsDatabase();
        Album album = new Album("alb.201", "Paper Harbour", null, null, "art.101", "The Copper Kites", 2020, null, 0);
        // Downloads both tracks before the worker runs, so the withdrawn track is really on the
        // device when the clean-up checks it.
        run((scope, c) -> DependenciesManager.get().getDownloader()
                .downloadAlbum(album, Arrays.asList(track("tra.301"), track("tra.302")), c));
        assertTrue(DependenciesManager.get().getDownloadManager().isDownloaded("tra.302"));

        // A single success with the entitlement removes only tra.302, both its row and its
        // download, while tra.301 stays downloaded.
        assertEquals(ListenableWorker.Result.success(), runOnce(ApplicationProvider.getApplicationContext()));
        assertEquals(Collections.singletonList("tra.301"), run((scope, c) -> db.getAllTrackIds(c)));
        assertFalse(DependenciesManager.get().getDownloadManager().isDownloaded("tra.302"));
        assertTrue(DependenciesManager.get().getDownloadManager().isDownloaded("tra.301"));
    }
}

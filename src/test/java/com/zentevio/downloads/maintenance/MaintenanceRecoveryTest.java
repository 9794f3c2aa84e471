package com.zentevio.downloads.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.torraria.service.network.OAuthManager;
import com.torraria.service.network.types.OAuthResponse;
import com.zentevio.content.Track;
import com.zentevio.download.DownloadStatus;
import com.zentevio.downloads.DownloadItem;
import com.zentevio.downloads.DownloadsDatabase;
import com.zentevio.net.ServerEnvironment;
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

import appcontext.ContextHolder;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import stubs.server.StubServer;

/**
 * Automatic recovery of broken downloads: a recorded track is downloaded again from the server replacement; a track that
 * fails again gets one more attempt counted in the maintenance table, and the batch ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaintenanceRecoveryTest {

    /** Each test starts like a new app process: the dependencies (and their downloads store) are made anew. */
    static void freshDependencies() throws ReflectiveOperationException {
        java.lang.reflect.Field dependencies = DependenciesManager.class.getDeclaredField("dependencies");
        dependencies.setAccessible(true);
        dependencies.set(null, null);
    }

    @Before
    public void startServer() throws Exception {
        ContextHolder.init(ApplicationProvider.getApplicationContext());
        freshDependencies();
        String base = StubServer.start(0);
        ServerEnvironment.setLocalServerUrl(base);
        OAuthResponse answer = new Gson().fromJson(new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(base + "/oauth/token")
                .post(new okhttp3.FormBody.Builder().add("username", "ada@example.org")
                        .add("password", "harbour-lantern-7").add("grant_type", "password").build())
                .build()).execute().body().string(), OAuthResponse.class);
        new OAuthManager().storeTokens(answer);
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private static <T> T run(Function2<CoroutineScope, Continuation<? super T>, Object> block) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    private static Track track(String id) {
        return new Track(id, id, "alb.201", null, null, null, null, 3, 0, 1, null, null, 0, Track.RIGHTS_STREAMABLE, null, null);
    }

    @Test
    public void recoversABrokenTrackAndCountsAFailedAttempt() throws Exception {
        AppDependencies deps = DependenciesManager.get();
        DownloadsDatabase db = deps.getDownloadsDatabase();
        for (String id : Arrays.asList("tra.301", "tra.999")) {
            run((scope, c) -> db.updateTrack(new DownloadItem.DownloadingItem(track(id), null, false, false,
                    DownloadStatus.DOWNLOADED_COMPLETE_STATUS), c));
            run((scope, c) -> db.runMaintenance(new MaintenanceTask(id, id, 0, 0), c));
        }
        MaintenanceRecovery recovery = new MaintenanceRecovery(deps.getCoroutineScope(), db, deps.getDownloader(),
                deps.getDownloadStateService());

        List<MaintenanceTask> tasks = run((scope, c) -> db.getTrackCount(c));
        assertEquals(2, tasks.size());
        run((scope, c) -> recovery.recover(tasks, c));

        assertFalse(recovery.hasPendingTracks());
        DownloadItem recovered = run((scope, c) -> db.getTrack("tra.301", c));
        assertTrue(recovered.getStatus().isDownloaded());
        MaintenanceTask failed = null;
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

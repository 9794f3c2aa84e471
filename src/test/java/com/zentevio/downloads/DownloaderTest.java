package com.zentevio.downloads;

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
import com.zentevio.net.ServerEnvironment;
import com.zentevio.util.dependencies.DependenciesManager;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import appcontext.ContextHolder;
import downloads.DownloadPaths;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import stubs.server.StubServer;

/** Download a track: its audio from the server replacement lands in the downloads folder and the track is offline; an unknown track fails. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloaderTest {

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
    public void downloadedTrackIsOfflineAndAnUnknownOneFails() throws Exception {
        Downloader downloader = DependenciesManager.get().getDownloader();
        DownloadsDatabase db = DependenciesManager.get().getDownloadsDatabase();

        run((scope, c) -> downloader.downloadTrack(track("tra.301"), null, c));
        assertTrue(new File(DownloadPaths.getTrackFilePath("tra.301")).length() > 0);
        assertTrue(new OfflineLibrary().hasContent());
        DownloadItem stored = run((scope, c) -> db.getTrack("tra.301", c));
        assertTrue(stored.getStatus().isDownloaded());

        run((scope, c) -> downloader.downloadTrack(track("tra.999"), null, c));
        assertFalse(new File(DownloadPaths.getTrackFilePath("tra.999")).exists());
        DownloadItem failed = run((scope, c) -> db.getTrack("tra.999", c));
        assertEquals(DownloadStatus.SERVER_ERROR, failed.getStatus().getErrorCode());
    }
}

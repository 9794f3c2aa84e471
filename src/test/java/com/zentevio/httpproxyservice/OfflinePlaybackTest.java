package com.zentevio.httpproxyservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.activity.StubServerRule;
import com.zentevio.downloads.DownloadsTestSetup;
import com.zentevio.util.dependencies.DependenciesManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import downloads.DownloadPaths;
import stubs.server.StubServer;

/**
 * Offline playback: the player asks the local proxy for a downloaded track, and the proxy reads it from the
 * downloaded file, with the service out of reach; once the member has signed out the file is no longer read.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflinePlaybackTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private final Context context = ApplicationProvider.getApplicationContext();
    private ProxyServer proxy;
    private byte[] downloaded;

    /** Signed in as the app signs in; tra.301 downloaded from the server replacement; the proxy runs. */
    @Before
    public void downloadATrack() throws Exception {
        DownloadsTestSetup.startNewProcess();
        AtomicBoolean done = new AtomicBoolean();
        DependenciesManager.get().getLoginManager().loginWithoutDialogs(context, "ada@example.org", "harbour-lantern-7",
                null, true, (outcome, message) -> done.set(true));
        for (int i = 0; i < 250 && !done.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        DownloadsTestSetup.run((scope, c) -> DependenciesManager.get().getDownloader()
                .downloadTrack(DownloadsTestSetup.track("tra.301"), null, c));
        downloaded = Files.readAllBytes(Paths.get(DownloadPaths.getTrackFilePath("tra.301")));
        proxy = new ProxyServer(DependenciesManager.get().getDevice());
        proxy.start();
    }

    /** The body of the proxy's answer to the player's request for trackId (its network address: mediaUrl). */
    private byte[] play(String trackId, String mediaUrl) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + proxy.getPort() + "/" + trackId
                + "?url=" + Uri.encode(mediaUrl)).openConnection();
        connection.setReadTimeout(10000);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, read);
            }
        }
        return body.toByteArray();
    }

    @Test
    public void aDownloadedTrackPlaysFromItsFileWithoutTheService() throws Exception {
        String address = server.base() + "/audio/tra.301.wav";
        StubServer.stop();
        assertTrue(downloaded.length > 0);
        assertArrayEquals(downloaded, play("tra.301", address));
    }

    @Test
    public void signedOutTheDownloadedFileIsNotRead() throws Exception {
        DependenciesManager.get().getLoginManager().signOut(context);
        shadowOf(Looper.getMainLooper()).idle();
        // the proxy streams what the network address serves (another track's audio), not the file
        byte[] played = play("tra.301", server.base() + "/audio/tra.306.wav");
        assertTrue(played.length > 0);
        assertFalse(java.util.Arrays.equals(downloaded, played));
    }
}

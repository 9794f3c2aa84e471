/*
 * Checks the maintenance sample tester end to end: with a signed-in stub session and validated
 * Wi-Fi, isRecoverable must download the sample track into the download store and return true. The
 * call blocks, so it runs on its own thread while the test thread advances the main looper,
 * letting work posted there run. Afterwards the store has a URI and a downloaded status for the
 * sample, a state listener has heard a downloaded event for it, and the download queue no longer
 * holds it.
 */
package com.zentevio.downloads.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zentevio.downloads.DownloadEvent;
import com.zentevio.downloads.DownloadsTestSetup;
import com.zentevio.downloads.MediaDownloader;
import com.zentevio.util.dependencies.AppDependencies;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/**
 * The downloads maintenance's sample: the first top track's preview is downloaded into the download store (its states
 * reach the download state service's listeners) and then plays from there.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadSampleTesterTest {

    @Before
    public void startServer() throws Exception {
        DownloadsTestSetup.startSignedIn();
        // A device on Wi-Fi whose internet access is validated (the download manager's network requirement asks for that).
        DownloadsTestSetup.connectValidatedWifi();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void sampleIsDownloadedIntoTheStoreAndPlays() throws Exception {
        AppDependencies deps = DependenciesManager.get();
        List<DownloadEvent> heard = new CopyOnWriteArrayList<>();
        // Each batch of events is appended to a copy-on-write list, since events can arrive on
        // threads other than the test's.
        deps.getDownloadStateService().addListener(heard::addAll);
        MediaDownloader media = new MediaDownloader(deps.getDownloadStore());
        // The tester shares the store, cache, downloader and state service of the app
        // dependencies, plus a track repository built on the network services, so its download
        // shows up where the assertions look.
        DownloadSampleTester tester = new DownloadSampleTester(androidx.test.core.app.ApplicationProvider.getApplicationContext(), media, deps.getDownloadCache(),
                new com.zentevio.napi.TracksRepository(new com.torraria.service.network.TrackService(),
                        com.torraria.service.network.NetworkManager.getInstance()
                                .create(com.torraria.service.network.CoroutineTrackService.class),
                        com.zentevio.napi.ServiceRegistry.getUserProfileRepository()),
                deps.getDownloader(), deps.getDownloadStateService());
        // No URI before the check, so a URI afterwards shows that this run made the download.
        assertNull(media.getUri("tra.downloadsample"));

        AtomicReference<Boolean> recoverable = new AtomicReference<>();
        // isRecoverable blocks inside runBlocking, and Robolectric's main looper advances only
        // when the test idles it; a separate thread leaves the test thread free to do that.
        Thread check = new Thread(() -> {
            try {
                recoverable.set(DownloadsTestSetup.<Boolean>run((scope, c) -> tester.isRecoverable(c)));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        check.start();
        // Up to 1500 rounds of 10 ms of looper time plus a 10 ms sleep, ending as soon as the
        // check thread finishes; on timeout the result stays null and the next assertion fails.
        for (int i = 0; i < 1500 && check.isAlive(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }

        assertEquals(Boolean.TRUE, recoverable.get());
        assertNotNull(media.getUri("tra.downloadsample"));
        assertTrue(media.getStatus("tra.downloadsample").isDownloaded());
        // Any single event for the sample with a downloaded status is enough; earlier pending
        // events don't matter.
        boolean heardDownloaded = false;
        for (DownloadEvent event : heard) {
            heardDownloaded |= event.getId().equals("tra.downloadsample") && event.getStatus().isDownloaded();
        }
        assertTrue(heardDownloaded);
        assertNull(deps.getDownloadQueue().getItem("tra.downloadsample"));
    }
}

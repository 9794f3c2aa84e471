/*
 * Checks the downloads tab's banner through MyDownloadsViewModel alone, with no screen. The test
 * turns automatic recovery off in the maintenance prefs and records a maintenance task in the
 * downloads database. It then polls the banner LiveData with settle until the value matches. The
 * server starts signed in before each test and stops after it.
 */
package com.zentevio.mymusic;

import static com.zentevio.downloads.DownloadsTestSetup.run;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.test.core.app.ApplicationProvider;

import com.zentevio.downloads.DownloadsTestSetup;
import com.zentevio.downloads.maintenance.DownloadsMaintenancePrefs;
import com.zentevio.downloads.maintenance.MaintenanceTask;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/**
 * My music's downloads tab: with automatic recovery off and broken downloads recorded, the maintenance banner shows;
 * closing it counts a recovery attempt and hides it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDownloadsViewModelTest {

    @Before
    public void startServer() throws Exception {
        DownloadsTestSetup.startSignedIn();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * Idles the main looper and sleeps 10 ms, up to 300 times (about three seconds), until the
     * LiveData holds the expected value. It returns the value even when the match never came, so
     * the assertion reports what was actually there.
     */
    private static Boolean settle(LiveData<Boolean> banner, Boolean expected) throws InterruptedException {
        for (int i = 0; i < 300 && !expected.equals(banner.getValue()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return banner.getValue();
    }

    @Test
    public void bannerShowsForBrokenDownloadsAndClosingItCountsAnAttempt() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        DownloadsMaintenancePrefs log = new DownloadsMaintenancePrefs(context);
        log.setAutoRecoveryEnabled(false);
        run((scope, c) -> DependenciesManager.get().getDownloadsDatabase()
                .runMaintenance(new MaintenanceTask("tra.301", "tra.301", 0, 0), c));

        MyDownloadsViewModel viewModel = new MyDownloadsViewModel();
        LiveData<Boolean> banner = viewModel.getShowBanner();
        // The empty observer keeps the LiveData active, so it produces values to poll.
        banner.observeForever(shown -> { });
        assertEquals(Boolean.TRUE, settle(banner, true));

        viewModel.onBannerCloseClick();
        assertEquals(Boolean.FALSE, settle(banner, false));
        // Closing the banner once must count exactly one recovery attempt.
        assertEquals(1, log.getRecoveryAttempts());
    }
}

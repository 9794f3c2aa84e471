package com.zentevio.downloads;

import static org.junit.Assert.assertNotNull;

import android.net.Uri;


import com.zentevio.R;
import com.zentevio.activity.ScreenText;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import model.DownloadEntry;
import stubs.server.StubServer;

/**
 * The debug list of the media download store (DebugMediaDownloaderActivity, opened by its own intent: its only
 * starter, the debugging settings, is out of the build): a media download fetched from the server replacement
 * shows with its name and its state, downloaded in full.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugMediaDownloaderActivityTest {

    private String base;

    @Before
    public void startServer() throws Exception {
        DownloadsTestSetup.startNewProcess();
        base = StubServer.start(0);
        DownloadsTestSetup.connectValidatedWifi();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void aMediaDownloadShowsWithItsNameAndState() throws Exception {
        DebugMediaDownloaderActivity activity = Robolectric.buildActivity(DebugMediaDownloaderActivity.class).setup().get();
        DependenciesManager.get().getDownloader().download(new DownloadEntry("tra.301", "Lantern Street", 2),
                Uri.parse(base + "/audio/tra.301.wav"));

        assertNotNull(ScreenText.await(activity, "Lantern Street"));
        assertNotNull(ScreenText.await(activity, activity.getString(R.string.debug_media_download_status, "DOWNLOADED", 100)));
    }
}

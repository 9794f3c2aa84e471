package com.zentevio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.napi.NapiClient;
import com.zentevio.net.ServerEnvironment;

import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import appcontext.ContextHolder;
import stubs.server.StubServer;

/** A genre's albums screen: its first tab lists the genre's albums that the server holds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GenreAlbumsPagerActivityTest {

    private static String base;

    @BeforeClass
    public static void startServer() {
        base = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Before
    public void pointAtServer() {
        ContextHolder.init(ApplicationProvider.getApplicationContext());
        ServerEnvironment.setLocalServerUrl(base);
        NapiClient.getInstance().clearCache();
    }

    @Test
    public void firstTabListsTheGenresAlbums() throws InterruptedException {
        GenreAlbumsPagerActivity activity = Robolectric.buildActivity(GenreAlbumsPagerActivity.class,
                GenreAlbumsPagerActivity.createIntent(ApplicationProvider.getApplicationContext(), "g.4", "Indie Rock"))
                .setup().get();

        List<String> rows = NewReleasesActivityTest.rowsOf(activity);
        assertEquals(3, activity.viewPager.getAdapter().getCount());
        assertTrue(rows.toString(), rows.contains("Paper Harbour"));
        assertTrue(rows.toString(), rows.contains("Kite String"));
    }
}

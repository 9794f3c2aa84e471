/*
 * Checks the base URLs that ServerEnvironment hands out, first with a local server URL set and
 * then with it cleared. Static setters and AppSettings carry the state between calls, so each
 * assertion depends on the setter calls made before it in the same test.
 */
package com.zentevio.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import appcontext.ContextHolder;

/** One setting points every server at one address; without it the chosen environments count. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerEnvironmentTest {

    /**
     * Shared with ContextHolder in setUp and passed to every getter that takes a context.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        ContextHolder.init(context);
    }

    @Test
    public void localServerSettingPointsEveryBaseUrlAtIt() {
        // The trailing slash given here is expected to be gone: the napi URL equals host and port
        // exactly, the eremedy URL appends "/eremedy", and the other three are only checked for
        // the prefix.
        ServerEnvironment.setLocalServerUrl("http://127.0.0.1:8123/");
        assertEquals("http://127.0.0.1:8123", ServerEnvironment.getNapiBaseUrl());
        assertEquals("http://127.0.0.1:8123/eremedy", ServerEnvironment.getEremedyBaseUrl(context));
        assertTrue(ServerEnvironment.getRdsBaseUrlMetadata(context).startsWith("http://127.0.0.1:8123"));
        assertTrue(ServerEnvironment.getRdsAuthServerBaseUrl(context).startsWith("http://127.0.0.1:8123"));
        assertTrue(ServerEnvironment.getMediaVineBaseUrl(context).startsWith("http://127.0.0.1:8123"));

        // With null the default napi host comes back and the chosen environments apply again.
        ServerEnvironment.setLocalServerUrl(null);
        assertEquals("https://api.torraria.com", ServerEnvironment.getNapiBaseUrl());
        ServerEnvironment.setCurrentEremedyEnvironment(ServerEnvironment.Custom);
        // The Custom environment reads this AppSettings key; the two-flag getter returns it
        // without the trailing slash and, unlike Stage, without "/eremedy".
        AppSettings.putString(ServerEnvironment.KEY_CUSTOM_EREMEDY_URL, "http://custom.example:9000/");
        assertEquals("http://custom.example:9000", ServerEnvironment.getEremedyBaseUrl(context, true, false));
        ServerEnvironment.setCurrentEremedyEnvironment(ServerEnvironment.Stage);
        assertEquals("https://eremedy-stage.torraria.com/eremedy", ServerEnvironment.getEremedyBaseUrl(context));
    }
}

/*
 * Checks when DownloadSession waits for Wi-Fi, using the Robolectric ConnectivityManager shadow to
 * switch the active network between cellular and Wi-Fi while the Wi-Fi-only setting is toggled. A
 * single session is asked again after each change, so its answer follows the current setting and
 * network, not the state it was built with.
 */
package com.zentevio.download;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import org.robolectric.RuntimeEnvironment;

import com.zentevio.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import appcontext.ContextHolder;

/** Downloads wait for Wi-Fi only with the Wi-Fi-only setting on and no Wi-Fi connection. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadSessionTest {

    /**
     * Set when the test instance is created, which is before setUp runs; ContextHolder.init in
     * setUp must still come before any setting is written.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private ConnectivityManager connectivity;

    @Before
    public void setUp() {
        ContextHolder.init(context);
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Each call builds fresh capabilities holding only the given transport and sets them on the
     * active network, so a later call replaces an earlier one.
     */
    private void connect(int transport) {
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(transport);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    @Test
    public void waitsForWifiOnlyWhenTheSettingAsksAndThereIsNone() {
        DownloadSession session = new DownloadSession(context);
        connect(NetworkCapabilities.TRANSPORT_CELLULAR);
        // With the setting off, a cellular-only network does not make the session wait.
        assertFalse(session.isWaitingForWifi());

        AppSettings.putBoolean("/Settings/ToggleDownloadOnWifiOnly", true);
        // The setting is written after the session was built, and the answer changes, so the
        // session reads the setting on each call.
        assertTrue(session.isWaitingForWifi());

        connect(NetworkCapabilities.TRANSPORT_WIFI);
        assertFalse(session.isWaitingForWifi());
    }
}

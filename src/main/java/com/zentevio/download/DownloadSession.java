package com.zentevio.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * The current download session's conditions: whether downloads may run on this connection. With
 * the "download on Wi-Fi only" setting on and no Wi-Fi, queued downloads wait for Wi-Fi.
 */
public class DownloadSession {

    /** The setting that the download settings screen and the deep links write. */
    public static final String KEY_WIFI_ONLY = "/Settings/ToggleDownloadOnWifiOnly";

    private final Context context;

    public DownloadSession(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isWifiOnly() {
        return AppSettings.getBoolean(KEY_WIFI_ONLY);
    }

    public boolean isWifiConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        Network network = manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    /** Downloads are held back until a Wi-Fi connection comes. */
    public boolean isWaitingForWifi() {
        return isWifiOnly() && !isWifiConnected();
    }

    /** The recent downloads screen is offered when the plan allows downloads. */
    public boolean isRecentDownloadsEnabled() {
        return DependenciesManager.get().getEntitlementManager().isOfflineAllowed();
    }

    /** Whether a download may start now. */
    public boolean canDownloadNow() {
        return !isWaitingForWifi();
    }
}

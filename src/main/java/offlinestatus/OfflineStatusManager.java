package offlinestatus;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zentevio.util.AppSettings;

/**
 * Whether the app works offline: the user switched offline mode on, or the device has no network
 * connection.
 */
public class OfflineStatusManager {

    public static final String SETTING_OFFLINE_MODE = "/Settings/OfflineMode";

    private final Context context;

    public OfflineStatusManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isOfflineModeOn() {
        return AppSettings.getBoolean(SETTING_OFFLINE_MODE);
    }

    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isOffline() {
        return isOfflineModeOn() || !isConnected();
    }

    private ConnectivityManager.NetworkCallback networkCallback;

    /** Whether start has registered for the device's network changes (and stop hasn't since). */
    public synchronized boolean isStarted() {
        return networkCallback != null;
    }

    /**
     * Registers for the device's network changes, which the application logs as they come; the
     * connection itself is read from the system at each isConnected call.
     */
    public synchronized void start(Context appContext) {
        if (networkCallback != null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(android.net.Network network) {
                com.zentevio.util.Logger.info("OfflineStatusManager", "network available");
                notifyListeners();
            }

            @Override
            public void onLost(android.net.Network network) {
                com.zentevio.util.Logger.info("OfflineStatusManager", "network lost, offline: " + isOffline());
                notifyListeners();
            }
        };
        cm.registerDefaultNetworkCallback(networkCallback);
    }

    public synchronized void stop() {
        if (networkCallback == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            cm.unregisterNetworkCallback(networkCallback);
        }
        networkCallback = null;
    }

    public boolean isOnline() {
        return !isOffline();
    }

    public boolean isOfflineMode() {
        return isOfflineModeOn();
    }

    public boolean isOfflineModeEnabled() {
        return isOfflineModeOn();
    }

    /** Offline mode can't be offered: the plan allows no downloads. */
    public boolean isOfflineUnavailable() {
        return !com.zentevio.util.dependencies.DependenciesManager.get().getEntitlementManager().isOfflineAllowed();
    }

    /**
     * Applies the offline mode that the offline switch has just stored: going offline opens my music
     * (its downloads), which shows the offline warning once.
     */
    public void toggleOfflineMode() {
        notifyListeners();
        if (isOfflineModeOn()) {
            com.zentevio.activity.BaseActivity.showOfflineWarningOnResume = true;
            context.startActivity(new android.content.Intent().setClassName(context, "com.zentevio.mymusic.MyMusicActivity")
                    .putExtra("GoingOffline", true)
                    .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    /** Told when the app goes online or offline (offline mode switched, or the connection came or went). */
    public interface Listener {
        void onOfflineStatusChanged(boolean isOnline);
    }

    private final java.util.List<Listener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        for (Listener listener : listeners) {
            listener.onOfflineStatusChanged(isOnline());
        }
    }

    /** The active connection is Wi-Fi. */
    public boolean isOnWifi() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.Network network = cm == null ? null : cm.getActiveNetwork();
        android.net.NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        return caps != null && caps.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI);
    }
}

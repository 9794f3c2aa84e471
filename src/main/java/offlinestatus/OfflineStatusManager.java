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
}

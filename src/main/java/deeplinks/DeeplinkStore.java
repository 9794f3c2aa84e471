package deeplinks;

import android.net.Uri;

import com.zentevio.util.AppSettings;

/**
 * Keeps a deep link that arrived before the app could open it (for example before sign-in), so the
 * start screen opens it once the user is in.
 */
public class DeeplinkStore {

    private static final String KEY_PENDING = "/Deeplinks/Pending";

    public void setPendingDeeplink(Uri deeplink) {
        if (deeplink == null) {
            clearPendingDeeplink();
        } else {
            AppSettings.putString(KEY_PENDING, deeplink.toString());
        }
    }

    public Uri getPendingDeeplink() {
        String stored = AppSettings.getString(KEY_PENDING);
        return stored == null ? null : Uri.parse(stored);
    }

    public void clearPendingDeeplink() {
        AppSettings.remove(KEY_PENDING);
    }
}

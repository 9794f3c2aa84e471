package session;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentevio.util.AppSettings;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when a user signs in or out. It watches the stored account: a user id being
 * stored is a sign-in, the signed-out flag being set (or the user id removed) is a sign-out.
 */
public class UserSessionManager {

    private final List<UserSessionListener> listeners = new CopyOnWriteArrayList<>();
    private final SharedPreferences prefs;
    // Kept in a field: shared preferences hold their listeners weakly.
    private final SharedPreferences.OnSharedPreferenceChangeListener watcher = (prefs, key) -> onSettingChanged(key);

    public UserSessionManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(AppSettings.PREFS_NAME, Context.MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(watcher);
    }

    public void addListener(UserSessionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(UserSessionListener listener) {
        listeners.remove(listener);
    }

    private void onSettingChanged(String key) {
        if (AppSettings.KEY_SIGNED_OUT.equals(key)) {
            if (AppSettings.getBoolean(AppSettings.KEY_SIGNED_OUT)) {
                notifySignOut();
            }
        } else if (AppSettings.KEY_GUID.equals(key)) {
            if (AppSettings.getGuid() != null) {
                notifySignIn();
            } else {
                notifySignOut();
            }
        }
    }

    public void notifySignIn() {
        for (UserSessionListener listener : listeners) {
            listener.onUserSignIn();
        }
    }

    public void notifySignOut() {
        for (UserSessionListener listener : listeners) {
            listener.onUserSignOut();
        }
    }
}

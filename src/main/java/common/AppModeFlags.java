package common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zentevio.modes.ModesManager;

/**
 * The app mode as the mode screens set and ask it (ModesManager holds it).
 */
public final class AppModeFlags {

    private AppModeFlags() {
    }

    public static void setMode(AppMode mode) {
        ModesManager.setMode(mode);
    }

    public static boolean isKidsMode() {
        return ModesManager.isKidsMode();
    }

    /** The players show the plain placeholder background instead of the album art's colours (a debug setting). */
    public static boolean isPlaceholderEnabled() {
        return com.zentevio.util.AppSettings.getBoolean("/Settings/PlaceholderBackground");
    }

    /** Registers the receiver for the app's mode changes (ModesManager.ACTION_MODE_CHANGED); returns it. */
    public static BroadcastReceiver register(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ModesManager.ACTION_MODE_CHANGED));
        return receiver;
    }

    public static void unregister(Context context, BroadcastReceiver receiver) {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }
}

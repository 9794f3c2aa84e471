/*
 * Wraps the process's LocalBroadcastManager so that a screen can register, unregister and send the
 * app's own broadcasts through one object; the wrapper holds no state besides the manager.
 */
package common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The app's own broadcasts (its LocalBroadcastManager), as a screen registers and unregisters its
 * receivers for them.
 */
public final class BroadcastSender {

    private final LocalBroadcastManager manager;

    private BroadcastSender(LocalBroadcastManager manager) {
        this.manager = manager;
    }

    public static BroadcastSender from(Context context) {
        // Each call makes a new wrapper, but LocalBroadcastManager.getInstance hands back one
        // shared manager, so all wrappers reach the same receivers.
        return new BroadcastSender(LocalBroadcastManager.getInstance(context));
    }

    public static BroadcastSender getInstance(Context context) {
        return from(context);
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    public void sendBroadcast(Intent intent) {
        manager.sendBroadcast(intent);
    }
}

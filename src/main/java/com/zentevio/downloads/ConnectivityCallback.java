package com.zentevio.downloads;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;

import com.zentevio.util.Logger;

import appcontext.ContextHolder;

/**
 * Told by the system when an internet connection comes up: downloads that stopped for want of a
 * network are retried (the RETRY command of TorrariaDownloadService).
 */
public class ConnectivityCallback extends ConnectivityManager.NetworkCallback {

    @Override
    public void onAvailable(Network network) {
        Context context = ContextHolder.get();
        Intent intent = new Intent("ACTION_COMMAND")
                .setComponent(new ComponentName(context, "com.zentevio.downloads.TorrariaDownloadService"))
                .putExtra("EXTRA_COMMAND", Command.RETRY.getValue());
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            // not allowed to start a service while the app is in the background
            Logger.warn("ConnectivityCallback", "Could not retry downloads", e);
        }
    }
}

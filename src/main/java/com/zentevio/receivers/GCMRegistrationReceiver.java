/*
 * Forwards broadcasts to a shared PushReceiver when the airship_enabled string reads "true" in any
 * letter case. The receiver is created once, kept in a static field, and reused; exceptions it
 * throws are swallowed.
 */
package com.zentevio.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.PushReceiver;
import com.zentevio.R;

public class GCMRegistrationReceiver extends BroadcastReceiver
{
    /**
     * This stays null while the flag is off, and the forwarding condition checks the flag before
     * it is used.
     */
    private static PushReceiver localyticsReceiver = null;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        boolean localyticsEnabled = "true".equalsIgnoreCase(
                context.getResources().getString(R.string.airship_enabled));
        if (localyticsEnabled && localyticsReceiver == null) {
            localyticsReceiver = new PushReceiver();
        }

        // registration becomes true only for the RECEIVE action. For any other action, provider
        // stays empty and the intent is forwarded.
        boolean registration = false;
        String provider = "";
        // For incoming push messages, remember which provider sent them.
        if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
            registration = true;
            provider = intent.getExtras().getString("provider");
        }

        // Forward every intent except push messages whose provider is "localytics".
        if (localyticsEnabled && (!registration
                                  || ((!"localytics".equalsIgnoreCase(provider) && registration)))) {
            // Keeps failures in the forwarded receiver from escaping this onReceive.
            try {
                localyticsReceiver.onReceive(context, intent);
            } catch (Exception ignored) {}
        }
    }
}

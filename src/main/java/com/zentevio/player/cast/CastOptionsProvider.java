/*
 * Supplies the Cast framework's configuration. It sets the receiver application id and asks for
 * the receiver app to stop when the session ends. Its media options send notification intents to
 * CastMediaIntentReceiver, take the notification buttons from CastNotificationActionsProvider, and
 * name CastTargetActivity as the activity to open from the notification.
 */
package com.zentevio.player.cast;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.prirara.torraria.R;
import com.zentevio.util.AppSettings;

import java.util.List;

public class CastOptionsProvider implements OptionsProvider {
    public static String getAppId(Context context) {
        // A debuggable build or the ChromecastDev debug flag selects the development receiver id.
        // Otherwise the production id is used.
        boolean debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (debug || AppSettings.isDebugFlagEnabled("/debug/ChromecastDev")) {
            return context.getString(R.string.cast_app_id_dev);
        } else {
            return context.getString(R.string.cast_app_id_prod);
        }
    }

    @Override
    public CastOptions getCastOptions(Context context) {
        return new CastOptions.Builder()
                .setReceiverApplicationId(getAppId(context))
                .setStopReceiverApplicationWhenEndingSession(true)
                .setCastMediaOptions(createCastMediaOptions(context))
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Null means no extra session providers, leaving only the default Cast session type.
        return null;
    }

    private CastMediaOptions createCastMediaOptions(Context context) {
        return new CastMediaOptions
                .Builder()
                .setMediaIntentReceiverClassName(CastMediaIntentReceiver.class.getName())
                .setNotificationOptions(createNotificationOptions(context))
                .build();
    }

    private NotificationOptions createNotificationOptions(Context context) {
        return new NotificationOptions
                .Builder()
                .setNotificationActionsProvider(new CastNotificationActionsProvider(context))
                .setTargetActivityClassName(CastTargetActivity.class.getName())
                .build();
    }
}

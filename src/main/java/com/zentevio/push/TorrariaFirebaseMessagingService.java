/*
 * Receives Firebase token refreshes through Braze's messaging service base class. Each new token
 * is handed to the Braze superclass first. It is copied into the push notification helper only
 * when push is enabled and the user has opted in to push notifications. Any failure while storing
 * it is reported to the session store and logged, never rethrown.
 */
package com.zentevio.push;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.braze.push.BrazeFirebaseMessagingService;
import com.zentevio.RhapsodyApplication;
import com.zentevio.notification.NotificationSettings;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.Logger;

@Keep
public class TorrariaFirebaseMessagingService extends BrazeFirebaseMessagingService {
    private static final String TAG = TorrariaFirebaseMessagingService.class.getSimpleName();

    @Override
    public void onNewToken(@NonNull String token) {
        // This call is unconditional, so Braze gets every refreshed token whatever the app's push
        // and opt-in settings are.
        super.onNewToken(token);
        Logger.d(TAG, "onTokenRefresh...");
        NotificationSettings settings = getPushNotificationHelper().getNotificationSettings();
        if (getPushNotificationHelper().isEnabled() && settings.isOptInPushNotifications()) {
            registerToken(token);
        }
    }

    private PushNotificationHelper getPushNotificationHelper() {
        return DependenciesManager.get().getPushNotificationHelper();
    }

    private void registerToken(String token) {
        try {
            PushNotificationHelper pushNotificationHelper = getPushNotificationHelper();
            pushNotificationHelper.setRegistrationToken(token);
            Logger.d(TAG, "Token registered!");
        } catch (Exception e) {
            Throwable throwable = new Throwable("Failed to register token on Braze after onTokenRefresh", e);
            RhapsodyApplication.getSessionStore().reportException(throwable);
            Logger.e(TAG, throwable.getMessage());
        }
    }
}

package com.zentevio.push;

import androidx.annotation.Keep;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.prirara.torraria.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.notification.NotificationSettings;
import com.zentevio.util.Logger;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * Refer {@link FirebaseInstanceIdService}
 */
@Keep
public class TorrariaInstanceIDListenerService extends FirebaseInstanceIdService {

    /**
     * Used as the log tag for every message from this service.
     */
    private static final String TAG = TorrariaInstanceIDListenerService.class.getSimpleName();

    /**
     * Called if InstanceID token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when the InstanceID token
     * is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onTokenRefresh() {
        Logger.info(TAG, "onTokenRefresh...");
        final NotificationSettings notificationSettings = getPushNotificationHelper().getNotificationSettings();
        // Only register the new token when push is enabled and the user opted in.
        if (getPushNotificationHelper().isPushEnabled() && notificationSettings.isOptInPushNotifications()) {
            registerToken();
        }
    }

    /**
     * Fetches the token for the configured sender ID with the "FCM" scope and hands it to the push
     * helper. Any exception, including one from the token fetch, is reported to the crash reporter
     * and logged, and there is no retry.
     */
    private void registerToken() {
        try {
            final String token = FirebaseInstanceId.getInstance().getToken(getString(R.string.firebase_sender_id), "FCM");
            getPushNotificationHelper().registerDeviceToken(token);
            Logger.info(TAG, "Token registered!");
        } catch (Exception e) {
            final Throwable throwable = new Throwable("Failed to register token on Braze after onTokenRefresh", e);
            RhapsodyApplication.getSessionStore().logException(throwable);
            Logger.error(TAG, throwable.getMessage());
        }
    }

    /**
     * Looked up on each call rather than cached in a field.
     */
    private PushNotificationHelper getPushNotificationHelper(){
        return DependenciesManager.get().getPushNotificationHelper();
    }

}

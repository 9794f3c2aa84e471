/*
 * Queues background work that fetches or deletes the Firebase Cloud Messaging registration token
 * and stores the result in the push notification helper from DependenciesManager. register and
 * unregister each enqueue an Intent whose action names the operation, under one fixed job id.
 * onHandleWork later runs on the JobIntentService worker and does nothing unless the helper
 * reports push as enabled. Fetching is asynchronous, so the token is stored from a completion
 * listener. Deleting clears the stored token at once, without waiting for the delete task to
 * finish.
 */
package com.zentevio.push;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.Logger;

@Keep
public class TorrariaFcmRegistrationIntentService extends JobIntentService {

    private static final String TAG = TorrariaFcmRegistrationIntentService.class.getSimpleName();
    private static final String ACTION_REGISTER = "Register";
    private static final String ACTION_UNREGISTER = "Unregister";

    /**
     * Both actions share this id, since enqueueWork expects the same job id on every call for the
     * same service class.
     */
    private static final int UNIQUE_JOB_ID = 2359;

    public static void register(Context context) {
        startService(context, ACTION_REGISTER);
    }

    private static void startService(Context context, String action) {
        JobIntentService.enqueueWork(
                context,
                TorrariaFcmRegistrationIntentService.class,
                UNIQUE_JOB_ID,
                new Intent(action)
        );
    }

    public static void unregister(Context context) {
        startService(context,  ACTION_UNREGISTER);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // With push disabled, the queued intent is dropped and the stored token is left unchanged.
        if (DependenciesManager.get().getPushNotificationHelper().isEnabled()) {
            String action = intent.getAction();
            if (ACTION_REGISTER.equals(action)) {
                getRegistrationToken();
            } else if (ACTION_UNREGISTER.equals(action)) {
                deleteRegistrationToken();
            }
        }
    }

    private void deleteRegistrationToken() {
        // The returned delete task is not awaited, so the stored token is cleared even if the
        // delete later fails.
        FirebaseMessaging.getInstance().deleteToken();
        DependenciesManager.get().getPushNotificationHelper().setRegistrationToken(null);
    }

    private void getRegistrationToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Logger.w(TAG, "Fetching FCM registration token failed" +
                                task.getException());
                        // On failure, the previously stored token stays in place.
                        return;
                    }
                    String token = task.getResult();
                    DependenciesManager.get().getPushNotificationHelper().setRegistrationToken(token);
                });
    }
}

/*
 * On each alarm broadcast, builds and posts one high-priority notification whose title and message
 * come from fixed lists of string resources. It then marks the notification as shown and asks
 * AnalyticsTracker to schedule the next one. Tapping the notification opens PreSignInActivity with
 * a boolean extra marking the launch as a notification click.
 */
package com.zentevio.notification.local;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.zentevio.R;
import com.zentevio.activity.signin.PreSignInActivity;

import analytics.AnalyticsTracker;

public class LocalNotificationsAlarmReceiver extends BroadcastReceiver {
    /**
     * Both arrays hold ten entries, so the index from AnalyticsTracker.nextIndex must stay within
     * 0 to 9 or the lookup throws.
     */
    private static final int[] messageResIds = {R.string.localnotifications_m1, R.string.localnotifications_m2, R.string.localnotifications_m3, R.string.localnotifications_m4, R.string.localnotifications_m5, R.string.localnotifications_m6, R.string.localnotifications_m7, R.string.localnotifications_m8, R.string.localnotifications_m9, R.string.localnotifications_m10};
    private static final int[] titleResIds = {R.string.localnotifications_t1, R.string.localnotifications_t2, R.string.localnotifications_t3, R.string.localnotifications_t4, R.string.localnotifications_t5, R.string.localnotifications_t6, R.string.localnotifications_t7, R.string.localnotifications_t8, R.string.localnotifications_t9, R.string.localnotifications_t10};

    private Notification buildNotification(Context context) {
        PendingIntent contentIntent = buildContentIntent(context);
        // Title and message each call nextIndex on their own, so they come from the same position
        // only if that call returns the same index both times.
        String title = getTitle(context);
        String message = getMessage(context);
        // Notification channels exist only from Android 8.0 (API 26). Creating a channel whose id
        // already exists does not add a second one, so creating it on every build keeps it present
        // without extra state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("local_notifications", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        return new NotificationCompat.Builder(context, "local_notifications").setSmallIcon(R.drawable.ic_notification).setContentTitle(title).setContentText(message).setContentIntent(contentIntent).setAutoCancel(true).setStyle(new NotificationCompat.BigTextStyle().bigText(message).setBigContentTitle(title)).setPriority(NotificationCompat.PRIORITY_MAX).build();
    }

    private PendingIntent buildContentIntent(Context context) {
        Intent intent = new Intent(context, PreSignInActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("com.prirara.notification.local.NotificationScheduler.NOTIFICATION_CLICK", true);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras. FLAG_IMMUTABLE is required when targeting Android 12 and later.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private String getTitle(Context context) {
        return context.getString(titleResIds[AnalyticsTracker.nextIndex()]);
    }

    private String getMessage(Context context) {
        return context.getString(messageResIds[AnalyticsTracker.nextIndex()]);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(R.id.notification_local_spotlight, buildNotification(context));
        AnalyticsTracker.markShown();
        AnalyticsTracker.scheduleNext(context);
    }
}

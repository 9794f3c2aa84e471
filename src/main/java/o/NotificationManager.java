package o;

import android.content.Context;

import com.urbanairship.push.PushMessage;

import appcontext.ContextHolder;
import common.PushInboxManager;

/**
 * The pushes that wait for the home screen: an opened push kept until the app has started (see
 * PushState.setPendingMessage), and the notification that still shows a received push; and the
 * push inbox's messages.
 */
public final class NotificationManager {

    private NotificationManager() {
    }

    public static boolean hasPendingPush() {
        return PushState.hasPendingMessage();
    }

    /** The opened push that waits; it is handed over once. */
    public static PushMessage getPendingPush() {
        return PushState.takePendingMessage();
    }

    /** Whether the notification of a received push still shows. */
    public static boolean hasPendingNotification(Context context) {
        return PushState.getPendingNotificationId() != -1;
    }

    /** Takes the notification of the received push away. */
    public static void clearPendingNotification() {
        int notificationId = PushState.getPendingNotificationId();
        PushState.setPendingNotificationId(-1);
        android.app.NotificationManager notifications = (android.app.NotificationManager)
                ContextHolder.get().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notifications != null && notificationId != -1) {
            notifications.cancel(notificationId);
        }
    }

    /** The push SDK's message inbox. */
    public static PushInboxManager getInbox() {
        return PushInboxManager.getInstance();
    }

    /** The inbox message of the id, or null when the inbox holds none. */
    public static InboxMessage getInboxMessage(String messageId) {
        InboxRecord record = getInbox().getMessages().find(messageId);
        return record == null ? null : new InboxMessage(record, true);
    }
}

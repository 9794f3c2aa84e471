/*
 * Stand-in for the marketing push SDK's receiver base (the SDK isn't served and isn't rebuilt here):
 * a broadcast receiver that turns the push events sent to it into the callbacks its subclass
 * overrides. Nothing in this build posts pushes; a sender names the event by the intent's action.
 */
package o;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.urbanairship.push.PushMessage;

public abstract class BasePushReceiver extends BroadcastReceiver {

    public static final String ACTION_CHANNEL_UPDATED = "o.BasePushReceiver.CHANNEL_UPDATED";
    public static final String ACTION_PUSH_RECEIVED = "o.BasePushReceiver.PUSH_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "o.BasePushReceiver.NOTIFICATION_OPENED";

    /** The channel id of a channel update; none means the registration failed. */
    public static final String EXTRA_CHANNEL_ID = "channelId";
    /** The push's own extras, a Bundle. */
    public static final String EXTRA_PUSH = "push";
    /** The id of the notification that shows the push; none for a push that shows nothing. */
    public static final String EXTRA_NOTIFICATION_ID = "notificationId";
    /** The button of the notification that was tapped; none for a tap on the notification itself. */
    public static final String EXTRA_ACTION_ID = "actionId";
    public static final String EXTRA_FOREGROUND = "foreground";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_CHANNEL_UPDATED.equals(action)) {
            String channelId = intent.getStringExtra(EXTRA_CHANNEL_ID);
            if (channelId == null) {
                onChannelRegistrationFailed(context);
            } else {
                onChannelRegistrationSucceeded(context, channelId);
            }
            return;
        }
        Bundle push = intent.getBundleExtra(EXTRA_PUSH);
        PushMessage message = new PushMessage(push);
        int notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1);
        if (ACTION_PUSH_RECEIVED.equals(action)) {
            if (notificationId == -1) {
                onBackgroundPushReceived(context, message);
            } else {
                PushState.setPendingNotificationId(notificationId);
                onPushReceived(context, message, notificationId);
            }
        } else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
            PushState.setPendingNotificationId(-1);
            String actionId = intent.getStringExtra(EXTRA_ACTION_ID);
            if (actionId == null) {
                onNotificationOpened(context, message, notificationId);
            } else {
                onNotificationActionOpened(context, message, notificationId, actionId,
                        intent.getBooleanExtra(EXTRA_FOREGROUND, true));
            }
        }
    }

    protected abstract void onChannelRegistrationSucceeded(Context context, String channelId);

    protected abstract void onChannelRegistrationFailed(Context context);

    protected abstract void onPushReceived(Context context, PushMessage message, int notificationId);

    protected abstract void onBackgroundPushReceived(Context context, PushMessage message);

    protected abstract boolean onNotificationActionOpened(Context context, PushMessage message, int notificationId,
            String notificationActionId, boolean isForeground);

    protected abstract boolean onNotificationOpened(Context context, PushMessage message, int notificationId);
}

package o;

import android.content.Context;

import com.urbanairship.push.PushMessage;
import com.zentevio.util.AppSettings;

/**
 * The app's side of the marketing push channel: this device's channel id and whether it is
 * registered, the opened push that waits for the app's start to be handled, and the notification
 * that shows a received push.
 */
public final class PushState {

    private static final String KEY_CHANNEL_ID = "/Push/ChannelId";
    private static final String KEY_CHANNEL_REGISTERED = "/Push/ChannelRegistered";

    private static volatile PushMessage pendingMessage;
    private static volatile int pendingNotificationId = -1;

    private PushState() {
    }

    public static void setChannelId(String channelId) {
        AppSettings.putString(KEY_CHANNEL_ID, channelId);
    }

    public static String getChannelId() {
        return AppSettings.getString(KEY_CHANNEL_ID);
    }

    public static void setIsChannelRegistrationSucessful(boolean successful) {
        AppSettings.putBoolean(KEY_CHANNEL_REGISTERED, successful);
    }

    public static boolean isChannelRegistrationSucessful() {
        return AppSettings.getBoolean(KEY_CHANNEL_REGISTERED);
    }

    /** Registers the kept channel id for this device; without one there is nothing to register. */
    public static void registerChannel(Context context) {
        setIsChannelRegistrationSucessful(getChannelId() != null);
    }

    /** Keeps an opened push until the app has started and can handle it. */
    public static void setPendingMessage(PushMessage message) {
        pendingMessage = message;
    }

    public static boolean hasPendingMessage() {
        return pendingMessage != null;
    }

    /** The kept push, handed over once: it is forgotten here. */
    public static PushMessage takePendingMessage() {
        PushMessage message = pendingMessage;
        pendingMessage = null;
        return message;
    }

    /** The notification that shows the last received push, or -1 when none shows. */
    public static void setPendingNotificationId(int notificationId) {
        pendingNotificationId = notificationId;
    }

    public static int getPendingNotificationId() {
        return pendingNotificationId;
    }
}

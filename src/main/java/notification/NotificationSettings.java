package notification;

import com.zentevio.util.AppSettings;

/**
 * The player notification's debug switch: whether its media style is turned off. Kept in the app's
 * settings under /DebugSettings/DisableNotificationStyle.
 */
public class NotificationSettings {

    private static final String KEY_STYLE_DISABLED = "/DebugSettings/DisableNotificationStyle";
    private static final NotificationSettings INSTANCE = new NotificationSettings();

    public static NotificationSettings getInstance() {
        return INSTANCE;
    }

    public boolean isNotificationStyleDisabled() {
        return AppSettings.getBoolean(KEY_STYLE_DISABLED);
    }

    public void setNotificationStyleDisabled(boolean disabled) {
        AppSettings.putBoolean(KEY_STYLE_DISABLED, disabled);
    }
}

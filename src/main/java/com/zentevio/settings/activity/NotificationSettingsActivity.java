/*
 * Builds the notification settings screen. The push and inbox toggles are bound to one
 * NotificationSettings object, taken from the push notification helper when the activity is
 * constructed. Each change on those toggles reports an enabled or disabled event, updates that
 * object and saves it back through the helper. The user-education toggle is instead bound to a
 * stored boolean path.
 */
package com.zentevio.settings.activity;

import com.prirara.torraria.R;
import com.zentevio.notification.NotificationSettings;
import com.zentevio.push.PushNotificationHelper;
import com.zentevio.settings.SettingItem;
import com.zentevio.settings.SettingKey;
import com.zentevio.settings.actions.BooleanPreferenceAction;
import com.zentevio.settings.actions.BooleanSetting;
import com.zentevio.util.AppSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationSettingsActivity extends BaseSettingsActivity {

    /**
     * Shared by both toggle listeners and changed by them. Each save passes the whole object, so
     * it also carries the other toggle's current value.
     */
    private NotificationSettings notificationSettings;
    private PushNotificationHelper pushManager;

    /**
     * Both fields are filled from the dependencies while the activity is constructed, before any
     * lifecycle callback, so they are set by the time buildSettingItems runs.
     */
    public NotificationSettingsActivity() {
        notificationSettings = getDependencies().getPushNotificationHelper().getNotificationSettings();
        pushManager = getDependencies().getPushNotificationHelper();
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.settings_header_push_notification);
    }

    @Override
    protected List<SettingItem> buildSettingItems() {
        List<SettingItem> result = new ArrayList<>();
        // Push and inbox items appear only when push is enabled. The user-education toggle is
        // always shown, so the list is never empty.
        if (getDependencies().getPushNotificationHelper().isPushEnabled()) {
            result.add(buildPushItem());
            result.add(buildInboxItem());
        }
        result.add(buildShowUserEdItem());
        return result;
    }

    private SettingItem buildShowUserEdItem() {
        return new SettingItem.Builder(this)
                .setTitle(R.string.settings_show_user_ed_head)
                .setSubtitle(R.string.settings_show_user_ed_subhead)
                .setSetting(new BooleanSetting("/Settings/ShowUserEd"))
                .build();
    }

    /**
     * The starting state is read from isOptInInbox when the row is built. On change, the event is
     * reported first, then the field is updated and the object is saved.
     */
    private SettingItem buildInboxItem() {
        return new SettingItem.Builder(this)
                .setTitle(R.string.settings_title_inbox)
                .setSubtitle(R.string.settings_description_inbox)
                .setSetting(new BooleanPreferenceAction(notificationSettings.isOptInInbox(), new BooleanPreferenceAction.BooleanValueListener() {
                    @Override
                    public void onValueUpdated(Boolean val) {
                        reportSettingChanged(val, SettingKey.NOTIFICATIONS_BADGE.eventName);
                        notificationSettings.setOptInInbox(val);
                        pushManager.saveSettings(notificationSettings);
                    }
                }))
                .build();
    }

    private SettingItem buildPushItem() {
        return new SettingItem.Builder(this)
                .setTitle(R.string.settings_title_push_notification)
                .setSubtitle(R.string.settings_push_notification)
                .setSetting(new BooleanPreferenceAction(notificationSettings.isOptInPushNotifications(), new BooleanPreferenceAction.BooleanValueListener() {
                    @Override
                    public void onValueUpdated(Boolean val) {
                        reportSettingChanged(val, SettingKey.PUSH_NOTIFICATIONS.eventName);
                        notificationSettings.setOptInPushNotifications(val);
                        pushManager.saveSettings(notificationSettings);
                    }
                }))
                .build();
    }

    /**
     * Sends the event with one option, the key "setting" mapped to "enabled" or "disabled". For
     * example, turning push off reports the push event with setting=disabled.
     */
    private void reportSettingChanged(Boolean isOn, String event) {
        Map<String, String> options = new HashMap<>();
        if (isOn) {
            options.put("setting", "enabled");
        } else {
            options.put("setting", "disabled");
        }
        eventReporter.report(event, options);
    }


}

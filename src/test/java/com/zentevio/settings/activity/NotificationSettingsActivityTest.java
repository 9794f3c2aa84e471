package com.zentevio.settings.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.SwitchCompat;

import com.prirara.torraria.R;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings home -> Notifications: turning push off is saved in the notification opt-ins that the push service reads. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsActivityTest {

    @Test
    public void turningPushOffSavesTheOptOut() throws Exception {
        NotificationSettingsActivity activity = SettingsRoute.openFromHome(R.string.settings_notifications);

        SwitchCompat push = SettingsRoute.shownRow(activity, activity.getString(R.string.settings_title_push_notification))
                .findViewById(R.id.setting_switch);
        assertTrue(push.isChecked());

        push.performClick();

        assertFalse(DependenciesManager.get().getPushNotificationHelper().getNotificationSettings().isOptInPushNotifications());
        assertTrue(DependenciesManager.get().getPushNotificationHelper().getNotificationSettings().isOptInInbox());
    }
}

package com.zentevio.settings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.widget.SwitchCompat;

import com.prirara.torraria.R;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The notification settings: turning push off is saved in the notification opt-ins that the push service reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NotificationSettingsActivityTest {

    @Before
    public void initContext() {
        appcontext.ContextHolder.init(androidx.test.core.app.ApplicationProvider.getApplicationContext());
    }


    @Test
    public void turningPushOffSavesTheOptOut() {
        NotificationSettingsActivity activity = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        SwitchCompat push = SettingsRoute.shownRow(activity, activity.getString(R.string.settings_title_push_notification))
                .findViewById(R.id.setting_switch);
        assertTrue(push.isChecked());

        push.performClick();

        assertFalse(DependenciesManager.get().getPushNotificationHelper().getNotificationSettings().isOptInPushNotifications());
        assertTrue(DependenciesManager.get().getPushNotificationHelper().getNotificationSettings().isOptInInbox());
    }
}

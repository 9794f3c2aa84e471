package com.zentevio.settings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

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


    private static View rowTitled(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.setting_title);
            if (text != null && title.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void turningPushOffSavesTheOptOut() {
        NotificationSettingsActivity activity = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.settings_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        SwitchCompat push = rowTitled(list, activity.getString(R.string.settings_title_push_notification))
                .findViewById(R.id.setting_switch);
        assertTrue(push.isChecked());

        push.performClick();

        assertFalse(DependenciesManager.get().getPushNotificationHelper().getNotificationSettings().isOptInPushNotifications());
        assertTrue(DependenciesManager.get().getPushNotificationHelper().getNotificationSettings().isOptInInbox());
    }
}

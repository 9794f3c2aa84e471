package com.zentevio.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentevio.R;
import com.zentevio.settings.activity.NotificationSettingsActivity;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A new push token is registered while the member takes push notifications, not after they switched them off. */
@RunWith(RobolectricTestRunner.class)
public class TorrariaFirebaseMessagingServiceTest {

    /** A new app process: the push helper of an earlier test of the same JVM (and its saved choices) goes. */
    @Before
    public void newProcess() throws Exception {
        java.lang.reflect.Field dependencies = DependenciesManager.class.getDeclaredField("dependencies");
        dependencies.setAccessible(true);
        dependencies.set(null, null);
    }

    private static PushNotificationHelper push() {
        return DependenciesManager.get().getPushNotificationHelper();
    }

    private static void newToken(String token) {
        Robolectric.buildService(TorrariaFirebaseMessagingService.class).create().get().onNewToken(token);
    }

    @Test
    public void aNewTokenIsRegisteredWhileOptedIn() {
        newToken("token-1");

        assertEquals("token-1", push().getRegistrationToken());
    }

    @Test
    public void afterPushIsSwitchedOffInSettingsANewTokenIsNotRegistered() {
        newToken("token-1");
        NotificationSettingsActivity settings = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = settings.findViewById(R.id.settings_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        String pushTitle = settings.getString(R.string.settings_title_push_notification);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.setting_title);
            if (title != null && pushTitle.contentEquals(title.getText())) {
                list.getChildAt(i).performClick();
            }
        }

        newToken("token-2");

        assertEquals("token-1", push().getRegistrationToken());
    }
}

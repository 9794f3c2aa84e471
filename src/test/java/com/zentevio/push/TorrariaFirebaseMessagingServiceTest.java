package com.zentevio.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zentevio.R;
import com.zentevio.settings.activity.NotificationSettingsActivity;
import com.zentevio.settings.activity.SettingsRoute;
import com.zentevio.util.dependencies.DependenciesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A new push token is registered while the member takes push notifications, not after they switched them off in the notification settings. */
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
    public void afterPushIsSwitchedOffInNotificationSettingsANewTokenIsNotRegistered() throws Exception {
        newToken("token-1");
        // settings home (the app's settings link) -> Notifications -> the push switch
        NotificationSettingsActivity settings = SettingsRoute.openFromHome(R.string.settings_notifications);
        SettingsRoute.shownRow(settings, settings.getString(R.string.settings_title_push_notification)).performClick();

        newToken("token-2");

        assertEquals("token-1", push().getRegistrationToken());
    }

    @Test
    @Config(qualifiers = "sw300dp")
    public void aScreenTooSmallForCarModeStillOffersThePushSwitch() throws Exception {
        NotificationSettingsActivity settings = SettingsRoute.openFromHome(R.string.settings_notifications);

        assertNotNull(SettingsRoute.row(settings, settings.getString(R.string.settings_title_push_notification)));
        assertNotNull(SettingsRoute.row(settings, settings.getString(R.string.settings_title_inbox)));
    }
}

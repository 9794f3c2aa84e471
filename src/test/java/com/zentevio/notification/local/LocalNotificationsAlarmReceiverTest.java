package com.zentevio.notification.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.activity.signin.PreSignInActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reminder alarm that the app's first start sets: each one posts the next of the reminder texts, opening sign-in, and sets the following alarm. */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationsAlarmReceiverTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    /** The alarm that the app set (the first start sets the first one) goes off. */
    private Notification alarm() throws Exception {
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(notifications).getNotification(R.id.notification_local_spotlight);
    }

    @Test
    public void eachAlarmPostsTheNextReminderAndSetsTheFollowingAlarm() throws Exception {
        Notification first = alarm();
        assertEquals(app.getString(R.string.localnotifications_t1), shadowOf(first).getContentTitle().toString());
        assertEquals(app.getString(R.string.localnotifications_m1), shadowOf(first).getContentText().toString());
        Intent opens = shadowOf(first.contentIntent).getSavedIntent();
        assertEquals(PreSignInActivity.class.getName(), opens.getComponent().getClassName());
        // the first start set the first reminder a day ahead; now the following one is days further
        long next = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().triggerAtTime;
        assertTrue(next > System.currentTimeMillis() + TimeUnit.DAYS.toMillis(2));

        Notification second = alarm();
        assertEquals(app.getString(R.string.localnotifications_t2), shadowOf(second).getContentTitle().toString());
    }
}

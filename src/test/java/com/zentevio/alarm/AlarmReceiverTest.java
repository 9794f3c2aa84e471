/*
 * Exercises the alarm clock with Robolectric. An AlarmController taken from DependenciesManager
 * saves an Alarm, and the shadow AlarmManager is then searched for the scheduled PendingIntent
 * aimed at AlarmReceiver. That PendingIntent's saved Intent is passed by hand to a new
 * AlarmReceiver's onReceive in place of the system firing it, and notification actions are
 * replayed the same way. Before each test, the alarm component held by the shared dependencies is
 * cleared by reflection, so each test gets a fresh one. A last test checks AlarmDayUtils.nextRing
 * against a fixed clock.
 */
package com.zentevio.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;

import org.robolectric.RuntimeEnvironment;

import com.zentevio.alarm.controller.AlarmController;
import com.zentevio.alarm.model.Alarm;
import com.zentevio.alarm.model.Snooze;
import com.zentevio.alarm.ui.activation.AlarmActivationActivity;
import com.zentevio.alarm.util.AlarmDayUtils;
import com.zentevio.util.DayUtils.Day;
import com.zentevio.util.dependencies.DependenciesManager;

import android.os.Looper;

import com.zentevio.activity.ScreenText;
import com.zentevio.activity.StubServerRule;
import com.zentevio.alarm.model.AlarmTrack;
import com.zentevio.player.PlayerController;
import com.zentevio.player.playcontext.PlayContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.Calendar;

import appcontext.ContextHolder;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    /** The scheduled alarm that goes to the alarm clock's receiver (the app schedules others of its own at start). */
    private static ShadowAlarmManager.ScheduledAlarm ofAlarmReceiver(ShadowAlarmManager alarms) {
        // The scheduled list also holds the app's other alarms, so a match is made on the target
        // component's class name.
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms.getScheduledAlarms()) {
            // An alarm without a PendingIntent has no intent to check and is skipped.
            Intent intent = scheduled.operation == null ? null : shadowOf(scheduled.operation).getSavedIntent();
            if (intent != null && intent.getComponent() != null
                    && AlarmReceiver.class.getName().equals(intent.getComponent().getClassName())) {
                return scheduled;
            }
        }
        // Null means no alarm for the receiver is scheduled, which the tests use to prove that an
        // alarm was cancelled.
        return null;
    }

    /**
     * A set alarm is scheduled; its broadcast rings it and opens its screen; its notification's snooze re-arms it, and its
     * dismiss drops the snooze and the notification.
     */
    @Test
    public void aSetAlarmFiresRingsOpensItsScreenAndSnoozes() {
        Application context = RuntimeEnvironment.getApplication();
        ContextHolder.init(context);
        AlarmController controller = DependenciesManager.get().getAlarmComponent().getAlarmController();
        // The media player shadow must be given media info for a data source before playing it;
        // here the default alarm ringtone is 60000 ms long and prepares at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

        Alarm alarm = new Alarm();
        alarm.hour = 7;
        alarm.minute = 30;
        // Without repeat set, this is a one-time alarm with a 5-minute snooze.
        alarm.snooze = Snooze.MINUTES_5;
        controller.saveAlarm(alarm);
        ShadowAlarmManager.ScheduledAlarm scheduled = ofAlarmReceiver(alarms);
        // The trigger time must equal nextRing worked out from the current time.
        assertEquals(AlarmDayUtils.nextRing(alarm, Calendar.getInstance()).getTimeInMillis(), scheduled.getTriggerAtMs());

        Intent fired = shadowOf(scheduled.operation).getSavedIntent();
        // The saved intent is delivered by hand to stand for the system firing the alarm.
        new AlarmReceiver().onReceive(context, fired);

        assertEquals(AlarmActivationActivity.class.getName(),
                shadowOf(context).getNextStartedActivity().getComponent().getClassName());
        assertTrue(controller.isRinging());
        assertTrue("a ringtone: the screen offers to explore music", controller.getState().exploreMode);
        // Once fired, the one-time alarm is disabled and no longer scheduled.
        assertFalse(controller.getAlarm(alarm.id).enabled);
        assertNull(ofAlarmReceiver(alarms));

        // its screen not in front, the alarm's notification offers snooze and dismiss
        ShadowNotificationManager notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification ringing = notifications.getAllNotifications().get(0);
        // While ringing, the notification carries two actions, and actions[0] is the snooze.
        assertEquals(2, ringing.actions.length);
        long before = System.currentTimeMillis();
        new AlarmReceiver().onReceive(context, shadowOf(ringing.actions[0].actionIntent).getSavedIntent());
        assertFalse(controller.isRinging());
        assertTrue(controller.getState().snoozed);
        long snoozeAt = ofAlarmReceiver(alarms).getTriggerAtMs();
        // For example, if before is T, the re-armed alarm must fall between T + 300000 ms and the
        // time after the snooze + 300000 ms.
        assertTrue(snoozeAt >= before + 5 * 60000L && snoozeAt <= System.currentTimeMillis() + 5 * 60000L);

        Notification snoozed = notifications.getAllNotifications().get(0);
        // Once snoozed, the notification keeps only one action, which dismisses.
        assertEquals(1, snoozed.actions.length);
        new AlarmReceiver().onReceive(context, shadowOf(snoozed.actions[0].actionIntent).getSavedIntent());
        assertNull("dismissed, the snoozed one-time alarm rings no more", ofAlarmReceiver(alarms));
        assertTrue(notifications.getAllNotifications().isEmpty());
    }

    @Rule
    public final StubServerRule server = new StubServerRule();

    /** The app's alarm clock is made again for this test's app (the dependencies outlive one test's app). */
    @org.junit.Before
    public void newAlarmClock() throws Exception {
        // The field is private, so reflection sets it to null on the shared dependencies; the
        // tests then fetch the component again through getAlarmComponent.
        java.lang.reflect.Field alarmComponent = com.zentevio.util.dependencies.AppDependencies.class.getDeclaredField("alarmComponent");
        alarmComponent.setAccessible(true);
        alarmComponent.set(DependenciesManager.get(), null);
    }

    /** Fires the alarm with this track as its content; returns the alarm clock. */
    private static AlarmController fireWithTrack(AlarmTrack track) {
        Application context = RuntimeEnvironment.getApplication();
        AlarmController controller = DependenciesManager.get().getAlarmComponent().getAlarmController();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        Alarm alarm = new Alarm();
        alarm.hour = 6;
        alarm.trackId = track.id;
        // Both the id and the track object are set on the alarm.
        alarm.track = track;
        controller.saveAlarm(alarm);
        // This assumes saveAlarm scheduled a receiver alarm; if not, ofAlarmReceiver returns null
        // and this throws.
        Intent fired = shadowOf(ofAlarmReceiver(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)))
                .operation).getSavedIntent();
        new AlarmReceiver().onReceive(context, fired);
        return controller;
    }

    /** The alarm's track plays through the app's player (no ringtone); dismissing stops it. */
    @Test
    public void aFiredAlarmPlaysItsTrack() throws Exception {
        // The signed-in streaming member lets the player load the track.
        server.signInAsAdaStreaming();
        PlayerController player = DependenciesManager.get().getPlayer();
        AlarmController controller = fireWithTrack(new AlarmTrack("tra.304", "Quiet Hour", "Mara Velde Trio", null, null));

        // Playback starts asynchronously, so the test waits for the player to report a current
        // track.
        ScreenText.waitFor(() -> player.getCurrentTrack() != null);
        assertEquals("tra.304", player.getCurrentTrack().trackId);
        assertEquals(PlayContext.Type.ALARM, player.getPlayContext().getType());
        // The track plays instead of the ringtone, so the controller is not ringing.
        assertFalse(controller.isRinging());
        controller.dismiss(RuntimeEnvironment.getApplication());
        // The player is stopped so that nothing keeps playing into later tests.
        player.stop();
    }

    /** A track the player can't play: the alarm's failsafe ringtone rings instead. */
    @Test
    public void aTrackThatFailsRingsTheRingtone() throws Exception {
        // No member is signed in here, and the test expects this track to fail to play.
        AlarmController controller = fireWithTrack(new AlarmTrack("tra.999", "Gone", "Nobody", null, null));

        // The ringtone starts only after the track fails, so the test waits for it.
        ScreenText.waitFor(controller::isRinging);
        controller.dismiss(RuntimeEnvironment.getApplication());
        DependenciesManager.get().getPlayer().stop();
    }

    /** A passed time rings tomorrow; a repeating alarm skips to its next chosen day. */
    @Test
    public void nextRingSkipsPassedTimesAndUnchosenDays() {
        Calendar now = Calendar.getInstance();
        now.set(2026, Calendar.DECEMBER, 16, 8, 0, 0); // a Wednesday
        Alarm alarm = new Alarm();
        alarm.hour = 7;
        alarm.minute = 0;
        // Now is 08:00, so 07:00 has already passed that day and the ring moves to the next day,
        // 17.
        assertEquals(17, AlarmDayUtils.nextRing(alarm, now).get(Calendar.DAY_OF_MONTH));
        alarm.repeat = true;
        alarm.days = Arrays.asList(Day.MONDAY);
        Calendar next = AlarmDayUtils.nextRing(alarm, now);
        // Counting from the fixed Wednesday, 16, the next Monday is five days on: 16 + 5 = 21, at
        // the alarm's hour.
        assertEquals(21, next.get(Calendar.DAY_OF_MONTH));
        assertEquals(7, next.get(Calendar.HOUR_OF_DAY));
    }
}

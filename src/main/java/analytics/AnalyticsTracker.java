package analytics;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zentevio.notification.local.LocalNotificationsAlarmReceiver;

import java.util.concurrent.TimeUnit;

import appcontext.ContextHolder;

/**
 * Schedules the local reminders for someone who installed the app and hasn't signed in: the first
 * a day after the first launch, then one every few days, each with the next of the ten texts,
 * until they sign in or all ten were shown. Counts the reminders shown and opened.
 */
public final class AnalyticsTracker {

    static final String PREFS = "local_notifications";
    static final String KEY_SHOWN = "shown";
    static final String KEY_OPENED = "opened";
    static final int MESSAGE_COUNT = 10;
    static final long FIRST_DELAY_MILLIS = TimeUnit.DAYS.toMillis(1);
    static final long INTERVAL_MILLIS = TimeUnit.DAYS.toMillis(3);

    private AnalyticsTracker() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static PendingIntent alarmIntent(Context context) {
        Intent intent = new Intent(context, LocalNotificationsAlarmReceiver.class);
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static void schedule(Context context, long delayMillis) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.set(AlarmManager.RTC, System.currentTimeMillis() + delayMillis, alarmIntent(context));
    }

    private static void cancel(Context context) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.cancel(alarmIntent(context));
    }

    /** Starts the reminders on the first launch. */
    public static void trackFirstLaunch(Context context) {
        if (prefs(context).getInt(KEY_SHOWN, 0) == 0) {
            schedule(context, FIRST_DELAY_MILLIS);
        }
    }

    /** A signed-in user gets no more reminders. */
    public static void trackLogin(Context context) {
        cancel(context);
    }

    public static void onSignedIn(Context context) {
        trackLogin(context);
    }

    public static void trackNotificationClick(Context context) {
        SharedPreferences prefs = prefs(context);
        prefs.edit().putInt(KEY_OPENED, prefs.getInt(KEY_OPENED, 0) + 1).apply();
    }

    /** Starts the reminders again from the first text. */
    public static void reschedule(Context context) {
        cancel(context);
        prefs(context).edit().putInt(KEY_SHOWN, 0).apply();
        schedule(context, FIRST_DELAY_MILLIS);
    }

    /** The text of the reminder to show now. */
    public static int nextIndex() {
        return prefs(ContextHolder.get()).getInt(KEY_SHOWN, 0) % MESSAGE_COUNT;
    }

    public static void markShown() {
        SharedPreferences prefs = prefs(ContextHolder.get());
        prefs.edit().putInt(KEY_SHOWN, prefs.getInt(KEY_SHOWN, 0) + 1).apply();
    }

    /** Schedules the following reminder while texts remain. */
    public static void scheduleNext(Context context) {
        if (prefs(context).getInt(KEY_SHOWN, 0) < MESSAGE_COUNT) {
            schedule(context, INTERVAL_MILLIS);
        }
    }
}

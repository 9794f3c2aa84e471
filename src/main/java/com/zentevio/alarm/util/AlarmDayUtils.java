/*
 * nextRing works on a clone of the given time, so the caller's Calendar stays unchanged; isToday
 * and isTomorrow count the calendar days from now to that ring.
 */
package com.zentevio.alarm.util;

import com.zentevio.alarm.model.Alarm;
import com.zentevio.util.DayUtils.Day;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * When an alarm rings next, and how its days read.
 */
public final class AlarmDayUtils {

    private AlarmDayUtils() {
    }

    /** The next moment at or after now (to the minute, exclusive) that the alarm rings. */
    public static Calendar nextRing(Alarm alarm, Calendar now) {
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.HOUR_OF_DAY, alarm.hour);
        next.set(Calendar.MINUTE, alarm.minute);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // A time equal to or before now moves to tomorrow: at 07:30:20, an alarm set for 07:30
        // lands on the next day.
        if (!next.after(now)) {
            next.add(Calendar.DAY_OF_YEAR, 1);
        }
        // Only a repeating alarm with days steps ahead to its next listed weekday; otherwise the
        // first coming time is kept.
        if (alarm.repeat && !alarm.days.isEmpty()) {
            while (!alarm.days.contains(Day.of(next))) {
                next.add(Calendar.DAY_OF_YEAR, 1);
            }
        }
        return next;
    }

    public static boolean isToday(Alarm alarm) {
        return daysFromToday(alarm) == 0;
    }

    public static boolean isTomorrow(Alarm alarm) {
        return daysFromToday(alarm) == 1;
    }

    public static boolean isEveryDay(Alarm alarm) {
        return alarm.repeat && alarm.days.size() == Day.values().length;
    }

    public static String formatDays(List<Day> days) {
        List<String> names = new ArrayList<>();
        for (Day day : Day.sorted(days)) {
            names.add(day.getShortName());
        }
        return android.text.TextUtils.join(", ", names);
    }

    private static int daysFromToday(Alarm alarm) {
        Calendar now = Calendar.getInstance();
        Calendar next = nextRing(alarm, now);
        int days = 0;
        Calendar day = (Calendar) now.clone();
        // Dates are compared, not elapsed hours: at 23:50 an alarm for 00:10 is 1 day away and
        // counts as tomorrow.
        while (day.get(Calendar.YEAR) != next.get(Calendar.YEAR) || day.get(Calendar.DAY_OF_YEAR) != next.get(Calendar.DAY_OF_YEAR)) {
            day.add(Calendar.DAY_OF_YEAR, 1);
            days++;
        }
        return days;
    }
}

/*
 * Maps java.util.Calendar's day-of-week constants to an enum, finds a day from a Calendar or a
 * constant, orders days from the locale's first day of the week, and gives their localized names.
 */
package com.zentevio.util;

import android.content.Context;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Days of the week, as the alarm clock repeats on them.
 */
public final class DayUtils {

    private DayUtils() {
    }

    public enum Day {
        SUNDAY(Calendar.SUNDAY),
        MONDAY(Calendar.MONDAY),
        TUESDAY(Calendar.TUESDAY),
        WEDNESDAY(Calendar.WEDNESDAY),
        THURSDAY(Calendar.THURSDAY),
        FRIDAY(Calendar.FRIDAY),
        SATURDAY(Calendar.SATURDAY);

        public final int calendarDay;

        Day(int calendarDay) {
            this.calendarDay = calendarDay;
        }

        public static Day of(Calendar calendar) {
            return fromCalendarDay(calendar.get(Calendar.DAY_OF_WEEK));
        }

        public static Day fromCalendarDay(int calendarDay) {
            for (Day day : values()) {
                if (day.calendarDay == calendarDay) {
                    return day;
                }
            }
            // Any value outside the seven Calendar constants (1 to 7) ends here.
            throw new IllegalArgumentException("No day " + calendarDay);
        }

        /** The days in the week's order of this locale (its first day first). */
        public static List<Day> sorted(List<Day> days) {
            final int firstDay = Calendar.getInstance().getFirstDayOfWeek();
            List<Day> sorted = new ArrayList<>(days);
            // Each day's distance from the first day, wrapped into 0..6: with Monday first (2),
            // Sunday (1) gives (1 - 2 + 7) % 7 = 6 and sorts last.
            Collections.sort(sorted, (a, b) -> Integer.compare((a.calendarDay - firstDay + 7) % 7, (b.calendarDay - firstDay + 7) % 7));
            return sorted;
        }

        public String getShortName() {
            // DateFormatSymbols' weekday arrays are indexed by the Calendar constants, so
            // calendarDay picks the entry directly; the names follow the default locale.
            return new DateFormatSymbols().getShortWeekdays()[calendarDay];
        }

        public String getName(Context context) {
            return new DateFormatSymbols().getWeekdays()[calendarDay];
        }
    }
}

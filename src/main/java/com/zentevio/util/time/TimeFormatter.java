package com.zentevio.util.time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Clock times for the time views: "17:05" in 24-hour form, "5:05 PM" in 12-hour form (the time, a
 * space, then the marker).
 */
public class TimeFormatter {

    public static Date now() {
        return new Date();
    }

    public static String format24HourTime(Date time) {
        return new SimpleDateFormat("H:mm", Locale.getDefault()).format(time);
    }

    public static String format12HourTime(Date time) {
        return new SimpleDateFormat("h:mm a", Locale.getDefault()).format(time);
    }

    /**
     * Today at the given hour and minute, with seconds and milliseconds zero.
     */
    public static Calendar toCalendar(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}

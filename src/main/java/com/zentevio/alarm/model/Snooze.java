/*
 * Snooze lengths in minutes; OFF's zero makes isEnabled false, and AlarmController multiplies
 * minutes by 60000 to schedule the next ring.
 */
package com.zentevio.alarm.model;

import android.content.Context;

/**
 * How long a snoozed alarm waits before it rings again.
 */
public enum Snooze {
    OFF(0),
    MINUTES_5(5),
    MINUTES_10(10),
    MINUTES_15(15),
    MINUTES_20(20);

    public final int minutes;

    Snooze(int minutes) {
        this.minutes = minutes;
    }

    public boolean isEnabled() {
        return minutes > 0;
    }

    /**
     * OFF gets its own label; the others put their minutes into a format string, for example 10
     * for MINUTES_10.
     */
    public String getLabel(Context context) {
        return minutes == 0 ? context.getString(com.prirara.torraria.R.string.alarm_snooze_off)
                : context.getString(com.prirara.torraria.R.string.alarm_snooze_minutes, minutes);
    }
}

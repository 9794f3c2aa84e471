package com.zentevio.alarm.ui.list;

import com.zentevio.alarm.model.Alarm;

/** One alarm of the list changed: its row's position and the alarm as it is now. */
public class AlarmChange {
    public final int position;
    public final Alarm alarm;

    public AlarmChange(int position, Alarm alarm) {
        this.position = position;
        this.alarm = alarm;
    }
}

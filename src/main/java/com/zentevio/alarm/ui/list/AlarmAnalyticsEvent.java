/*
 * Pairs each alarm-list action with the ReportingEvent sent for it on the ALARM_LIST screen;
 * CREATE_ALARM is the only one.
 */
package com.zentevio.alarm.ui.list;

import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.reporting.events.ScreenEvent.ReportingEvent;

/** The alarm list's reported actions. */
public enum AlarmAnalyticsEvent {
    CREATE_ALARM(new ReportingEvent(Screen.ALARM_LIST, "createAlarm"));

    public final ReportingEvent event;

    AlarmAnalyticsEvent(ReportingEvent event) {
        this.event = event;
    }
}

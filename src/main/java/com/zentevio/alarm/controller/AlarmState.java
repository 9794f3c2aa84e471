/*
 * An immutable snapshot that AlarmController replaces whole when an alarm starts, snoozes or is
 * dismissed.
 */
package com.zentevio.alarm.controller;

/**
 * What the ringing alarm's screen shows.
 */
public class AlarmState {
    public final boolean snoozed;
    /**
     * True when the ringing alarm has no track.
     */
    public final boolean exploreMode;
    public final boolean snoozeEnabled;

    public AlarmState(boolean snoozed, boolean exploreMode, boolean snoozeEnabled) {
        this.snoozed = snoozed;
        this.exploreMode = exploreMode;
        this.snoozeEnabled = snoozeEnabled;
    }
}

package com.zentevio.alarm.model;

import com.zentevio.util.DayUtils.Day;

import java.util.ArrayList;
import java.util.List;

/**
 * One alarm: when it rings, on which days it repeats, and what it plays.
 */
public class Alarm {
    public int id;
    public int hour;
    public int minute;
    public boolean enabled = true;
    public boolean repeat;
    public List<Day> days = new ArrayList<>();
    public Snooze snooze = Snooze.MINUTES_10;
    /** Uri of the ringtone that plays when the track can't. */
    public String failsafeRingtone;
    public String trackId;
    public AlarmTrack track;
}

package com.zentevio.alarm;

import android.content.Context;

import com.zentevio.alarm.controller.AlarmController;

/**
 * The alarm clock's parts, as the app hands them out.
 */
public class AlarmComponent {
    private final Context context;
    private final AlarmController alarmController;
    private final RingtoneProvider ringtoneProvider = new RingtoneProvider();

    public AlarmComponent(Context context) {
        this.context = context.getApplicationContext();
        this.alarmController = new AlarmController(context);
    }

    /** The alarm clock is offered where the system can wake the device for it. */
    public boolean isEnabled() {
        return context.getSystemService(Context.ALARM_SERVICE) != null;
    }

    public RingtoneProvider getRingtoneProvider() {
        return ringtoneProvider;
    }

    public AlarmController getAlarmController() {
        return alarmController;
    }

    /**
     * The player could not play a track. While an alarm rings, its failsafe ringtone takes over
     * and true is returned; otherwise the player handles the failure itself.
     */
    public boolean handlePlaybackFailure() {
        return alarmController.playFailsafe();
    }
}

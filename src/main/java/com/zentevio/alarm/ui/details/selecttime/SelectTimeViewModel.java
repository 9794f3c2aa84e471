package com.zentevio.alarm.ui.details.selecttime;

import android.app.Application;

import androidx.annotation.NonNull;

import com.zentevio.alarm.ui.details.AlarmStepViewModel;

/**
 * The time step of a new alarm: the picked time goes to the alarm, which is then stored and
 * edited.
 */
public class SelectTimeViewModel extends AlarmStepViewModel {

    public SelectTimeViewModel(@NonNull Application application) {
        super(application, new State());
    }

    public void setTime(int hour, int minute) {
        details.setTime(hour, minute);
    }

    public void proceed() {
        details.createAlarm();
    }
}

package com.zentevio.alarm.ui.details;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zentevio.alarm.controller.AlarmController;
import com.zentevio.alarm.model.Alarm;
import com.zentevio.alarm.model.AlarmTrack;
import com.zentevio.alarm.model.Snooze;
import com.zentevio.common.ui.BaseViewModel;
import com.zentevio.util.DayUtils.Day;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The alarm being created or edited, shared by the editor's steps. A new alarm starts at the time
 * step and is stored when its time is set; the edit step then changes it. Changes are stored when
 * the editor's step pauses and when the screen stops; a deleted alarm is handed back to the list,
 * which removes it.
 */
public class AlarmDetailsViewModel extends BaseViewModel {
    /** The result code and extra with which the list learns of a deleted alarm. */
    public static final int RESULT_DELETED = 2233;
    public static final String EXTRA_DELETE_ID = "extra_delete_id";

    public final Events events = new Events();
    private Alarm alarm;
    private boolean deleted;

    public AlarmDetailsViewModel(@NonNull Application application) {
        super(application, new State());
    }

    public State getState() {
        return (State) state;
    }

    /** Null or 0: a new alarm, set for the next full hour, opens at the time step. */
    public void loadAlarm(Integer alarmId) {
        Alarm stored = alarmId != null && alarmId != 0 ? getController().getAlarm(alarmId) : null;
        if (stored == null) {
            alarm = new Alarm();
            Calendar next = Calendar.getInstance();
            alarm.hour = (next.get(Calendar.HOUR_OF_DAY) + 1) % 24;
            alarm.minute = 0;
            events.selectTimeEvent.setValue(null);
        } else {
            alarm = stored;
            events.editAlarmEvent.setValue(null);
        }
        getState().alarm.setValue(alarm);
    }

    /** The alarm as stored now is shown again. */
    public void reload() {
        if (alarm.id != 0) {
            Alarm stored = getController().getAlarm(alarm.id);
            if (stored != null) {
                alarm = stored;
            }
        }
        getState().alarm.setValue(alarm);
    }

    public void setTime(int hour, int minute) {
        alarm.hour = hour;
        alarm.minute = minute;
        changed();
    }

    /** The time step is done: the new alarm is stored, and its edit step opens. */
    public void createAlarm() {
        getController().saveAlarm(alarm);
        getState().alarm.setValue(alarm);
        events.editAlarmEvent.setValue(null);
    }

    public void setRepeat(boolean repeat) {
        alarm.repeat = repeat;
        changed();
    }

    public void setDays(List<Day> days) {
        alarm.days = new ArrayList<>(days);
        changed();
    }

    public void setSnooze(Snooze snooze) {
        alarm.snooze = snooze;
        changed();
    }

    public void setRingtone(Context context, Uri ringtone) {
        alarm.failsafeRingtone = ringtone != null ? ringtone.toString() : null;
        changed();
    }

    public void openTrackPicker() {
        events.selectSongEvent.setValue(null);
    }

    /** The song step's choice (null: none); the step closes. */
    public void setTrack(Activity activity, AlarmTrack track) {
        alarm.trackId = track != null ? track.id : null;
        alarm.track = track;
        changed();
        save();
        activity.onBackPressed();
    }

    /** The list removes the alarm: the screen ends handing its id back. */
    public void deleteAlarm() {
        deleted = true;
        finish(RESULT_DELETED, new Intent().putExtra(EXTRA_DELETE_ID, alarm.id));
    }

    /** A stored alarm keeps its changes (and is scheduled again); a deleted one stays deleted. */
    public void save() {
        if (alarm != null && alarm.id != 0 && !deleted) {
            getController().saveAlarm(alarm);
        }
    }

    public void onStop() {
        save();
    }

    private void changed() {
        getState().alarm.setValue(alarm);
    }

    private AlarmController getController() {
        return DependenciesManager.get().getAlarmComponent().getAlarmController();
    }

    public static class State extends BaseViewModel.State {
        private final MutableLiveData<Alarm> alarm = new MutableLiveData<>();

        public Alarm getAlarm() {
            return alarm.getValue();
        }

        public LiveData<Alarm> getAlarmData() {
            return alarm;
        }
    }

    public static class Events {
        private final MutableLiveData<Void> selectTimeEvent = new MutableLiveData<>();
        private final MutableLiveData<Void> selectSongEvent = new MutableLiveData<>();
        private final MutableLiveData<Void> editAlarmEvent = new MutableLiveData<>();

        public LiveData<Void> getSelectTimeEvent() {
            return selectTimeEvent;
        }

        public LiveData<Void> getSelectSongEvent() {
            return selectSongEvent;
        }

        public LiveData<Void> getEditAlarmEvent() {
            return editAlarmEvent;
        }
    }
}

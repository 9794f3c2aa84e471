/*
 * Holds the ringing alarm's track and state for its screen, copied from the app-wide
 * AlarmController when the view model is built. After a snooze, the view model reads the
 * controller's state again so the screen shows the alarm as snoozed. Dismiss and play-music end
 * the alarm, then fire one-shot events that the screen observes to close or to go home.
 */
package com.zentevio.alarm.ui.activation;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zentevio.alarm.controller.AlarmController;
import com.zentevio.alarm.controller.AlarmState;
import com.zentevio.alarm.model.Alarm;
import com.zentevio.alarm.model.AlarmTrack;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * The ringing alarm's screen: its track, its snooze state, and the snooze, dismiss and play-music
 * actions, each handed to the alarm controller.
 */
public class AlarmActivationViewModel extends AndroidViewModel {
    public final Events events = new Events();
    private final MutableLiveData<AlarmTrack> track = new MutableLiveData<>();
    private final MutableLiveData<AlarmState> state = new MutableLiveData<>();

    public AlarmActivationViewModel(@NonNull Application application) {
        super(application);
        // The track is read only here; later actions refresh only the state.
        Alarm alarm = getAlarmController().getCurrentAlarm();
        track.setValue(alarm != null ? alarm.track : null);
        state.setValue(getAlarmController().getState());
    }

    public LiveData<AlarmTrack> getTrack() {
        return track;
    }

    public LiveData<AlarmState> getState() {
        return state;
    }

    public void snooze() {
        getAlarmController().snooze();
        // The controller now holds a new state with snoozed true, or still has the old one if the
        // alarm is gone or its snooze is off.
        state.setValue(getAlarmController().getState());
    }

    public void dismiss() {
        getAlarmController().dismiss(getApplication());
        // Setting null still notifies observers; the Void value only signals.
        events.closeScreenEvent.setValue(null);
    }

    /** The alarm ends, its music plays on, and the app opens on its home screen. */
    public void playMusic() {
        getAlarmController().playMusic(getApplication());
        events.goHomeEvent.setValue(null);
    }

    private AlarmController getAlarmController() {
        return DependenciesManager.get().getAlarmComponent().getAlarmController();
    }

    public static class Events {
        public final MutableLiveData<Void> closeScreenEvent = new MutableLiveData<>();
        /**
         * Package-private, so only this package can fire it; others observe it through
         * getGoHomeEvent.
         */
        final MutableLiveData<Void> goHomeEvent = new MutableLiveData<>();

        public LiveData<Void> getGoHomeEvent() {
            return goHomeEvent;
        }
    }
}

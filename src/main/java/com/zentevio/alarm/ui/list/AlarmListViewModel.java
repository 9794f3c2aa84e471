package com.zentevio.alarm.ui.list;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zentevio.alarm.controller.AlarmController;
import com.zentevio.alarm.model.Alarm;
import com.zentevio.common.ui.BaseViewModel;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The alarm list: the stored alarms, and their changes while the list is shown. A row's on/off
 * switch is kept pending until the screen pauses, then the alarms are switched (and scheduled or
 * cancelled). When the list comes back (from the editor) the stored alarms are compared with the
 * shown ones, and each added, changed or removed alarm is reported on its own.
 */
public class AlarmListViewModel extends BaseViewModel {
    private final AlarmsLiveData alarms = new AlarmsLiveData();
    private final List<Alarm> shown = new ArrayList<>();
    private final Map<Integer, Boolean> pendingToggles = new LinkedHashMap<>();
    private boolean loaded;

    public AlarmListViewModel(@NonNull Application application) {
        super(application, new AlarmListViewModelData());
    }

    public LiveData<List<Alarm>> getAlarms() {
        return alarms;
    }

    public void loadAlarms() {
        loaded = true;
        shown.clear();
        shown.addAll(getController().getAlarms());
        alarms.setValue(new ArrayList<>(shown));
    }

    public void activateAlarm(Alarm alarm) {
        pendingToggles.put(alarm.id, true);
    }

    public void deactivateAlarm(Alarm alarm) {
        pendingToggles.put(alarm.id, false);
    }

    /** The switched rows take effect: each alarm is switched on (scheduled) or off. */
    public void onScreenPaused() {
        for (Map.Entry<Integer, Boolean> toggle : pendingToggles.entrySet()) {
            getController().setEnabled(toggle.getKey(), toggle.getValue());
        }
        pendingToggles.clear();
    }

    public void deleteAlarm(int alarmId) {
        getController().deleteAlarm(alarmId);
        for (Alarm alarm : new ArrayList<>(shown)) {
            if (alarm.id == alarmId) {
                shown.remove(alarm);
                data().alarmRemoved.setValue(alarm);
            }
        }
        data().emptyState.setValue(shown.isEmpty());
    }

    @Override
    protected void onCleared() {
        onScreenPaused();
    }

    /** The stored alarms against the shown ones: each difference is reported on its own. */
    private void refresh() {
        List<Alarm> stored = getController().getAlarms();
        for (Alarm alarm : new ArrayList<>(shown)) {
            if (find(stored, alarm.id) == null) {
                shown.remove(alarm);
                data().alarmRemoved.setValue(alarm);
            }
        }
        for (Alarm alarm : stored) {
            Alarm old = find(shown, alarm.id);
            if (old == null) {
                shown.add(alarm);
                data().alarmAdded.setValue(alarm);
            } else if (!AlarmController.sameSettings(old, alarm)) {
                int position = shown.indexOf(old);
                shown.set(position, alarm);
                data().alarmChanged.setValue(new AlarmChange(position, alarm));
            }
        }
        data().emptyState.setValue(shown.isEmpty());
    }

    private static Alarm find(List<Alarm> list, int alarmId) {
        for (Alarm alarm : list) {
            if (alarm.id == alarmId) {
                return alarm;
            }
        }
        return null;
    }

    private AlarmListViewModelData data() {
        return (AlarmListViewModelData) state;
    }

    private AlarmController getController() {
        return DependenciesManager.get().getAlarmComponent().getAlarmController();
    }

    /** The full list; each time the list screen starts again after its first load, it refreshes. */
    private class AlarmsLiveData extends MutableLiveData<List<Alarm>> {
        @Override
        protected void onActive() {
            if (loaded) {
                refresh();
            }
        }
    }

    public static class AlarmListViewModelData extends BaseViewModel.State {
        private final MutableLiveData<Alarm> alarmAdded = new MutableLiveData<>();
        private final MutableLiveData<Alarm> alarmRemoved = new MutableLiveData<>();
        private final MutableLiveData<AlarmChange> alarmChanged = new MutableLiveData<>();
        private final MutableLiveData<Boolean> emptyState = new MutableLiveData<>();

        public LiveData<Alarm> getAlarmAdded() {
            return alarmAdded;
        }

        public LiveData<Alarm> getAlarmRemoved() {
            return alarmRemoved;
        }

        public LiveData<AlarmChange> getAlarmChanged() {
            return alarmChanged;
        }

        public LiveData<Boolean> getEmptyState() {
            return emptyState;
        }
    }
}

/*
 * Keeps the edit step's picker state: snooze labels built from the Snooze constants, backup
 * ringtone titles from the RingtoneProvider, and the index picked in each. Nothing counts as
 * picked while an index is -1. getSnooze and getRingtone return the pick when there is one, and
 * otherwise read the alarm held by the attached AlarmDetailsViewModel, so attach must come first.
 * saveChanges clears both picks before the editor saves.
 */
package com.zentevio.alarm.ui.details.edit;

import android.app.Application;
import android.content.Context;
import android.media.Ringtone;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zentevio.alarm.RingtoneProvider;
import com.zentevio.alarm.model.Alarm;
import com.zentevio.alarm.model.AlarmTrack;
import com.zentevio.alarm.model.Snooze;
import com.zentevio.alarm.ui.details.AlarmStepViewModel;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The edit step's pickers: the snooze times and backup ringtones offered, and the one picked in
 * an open picker until it is applied (OK) or dropped.
 */
public class AlarmEditViewModel extends AlarmStepViewModel {
    /**
     * Mirrors the alarm's track, and is set only through setAlarm.
     */
    private final MutableLiveData<AlarmTrack> track = new MutableLiveData<>();
    /**
     * Same order as the titles posted by loadFailsafeOptions, so a picked title's index reads the
     * matching Uri; each load replaces it.
     */
    private List<Uri> ringtones = new ArrayList<>();
    /**
     * -1 means nothing is picked; 0 and up index Snooze.values(), the same order as the labels
     * from loadSnoozeOptions.
     */
    private int snoozeIndex = -1;
    private int ringtoneIndex = -1;

    public AlarmEditViewModel(@NonNull Application application) {
        super(application, new State());
    }

    public LiveData<AlarmTrack> getTrack() {
        return track;
    }

    public void setAlarm(Alarm alarm) {
        track.setValue(alarm.track);
    }

    public void loadSnoozeOptions(Context context) {
        List<String> labels = new ArrayList<>();
        for (Snooze snooze : Snooze.values()) {
            labels.add(snooze.getLabel(context));
        }
        ((State) state).snoozeOptions.setValue(labels);
    }

    public void loadFailsafeOptions(Context context) {
        RingtoneProvider provider = DependenciesManager.get().getAlarmComponent().getRingtoneProvider();
        ringtones = provider.getRingtones(context);
        List<String> titles = new ArrayList<>();
        for (Uri uri : ringtones) {
            Ringtone ringtone = provider.getRingtone(context, uri.toString());
            // A URI with no Ringtone behind it is shown by its URI text.
            titles.add(ringtone != null ? ringtone.getTitle(context) : uri.toString());
        }
        ((State) state).ringtones.setValue(titles);
    }

    public void setSnoozeIndex(int index) {
        snoozeIndex = index;
    }

    public void setRingtoneIndex(int index) {
        ringtoneIndex = index;
    }

    /** The picked snooze time, or the alarm's own when none was picked. */
    public Snooze getSnooze() {
        return snoozeIndex >= 0 ? Snooze.values()[snoozeIndex] : details.getState().getAlarm().snooze;
    }

    /** The picked ringtone, or the alarm's own when none was picked. */
    public Uri getRingtone() {
        if (ringtoneIndex >= 0) {
            // The index must lie within the list from the latest loadFailsafeOptions.
            return ringtones.get(ringtoneIndex);
        }
        String own = details.getState().getAlarm().failsafeRingtone;
        // The alarm stores its ringtone as a string; an alarm with no stored ringtone gives null.
        return own != null ? Uri.parse(own) : null;
    }

    public void discardChanges() {
        snoozeIndex = -1;
        ringtoneIndex = -1;
    }

    /** The alarm keeps what was applied; an open picker's pick is dropped. */
    public void saveChanges() {
        // Clearing first means later getters read the alarm's own values, not a pick left by an
        // open picker.
        discardChanges();
        details.save();
    }

    public static class State extends AlarmStepViewModel.State {
        private final MutableLiveData<Alarm> alarm = new MutableLiveData<>();
        private final MutableLiveData<List<String>> snoozeOptions = new MutableLiveData<>();
        private final MutableLiveData<List<String>> ringtones = new MutableLiveData<>();

        public LiveData<Alarm> getAlarm() {
            return alarm;
        }

        public LiveData<List<String>> getSnoozeOptions() {
            return snoozeOptions;
        }

        public LiveData<List<String>> getRingtones() {
            return ringtones;
        }
    }
}

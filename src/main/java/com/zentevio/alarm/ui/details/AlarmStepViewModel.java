package com.zentevio.alarm.ui.details;

import android.app.Application;

import androidx.annotation.NonNull;

import com.zentevio.common.ui.BaseViewModel;

/**
 * A step of the alarm editor: its own choices, handed to the editor's alarm (AlarmDetailsViewModel)
 * that the step is attached to.
 */
public abstract class AlarmStepViewModel extends BaseViewModel {
    protected AlarmDetailsViewModel details;

    protected AlarmStepViewModel(@NonNull Application application, State state) {
        super(application, state);
    }

    /** The track with the given id as the alarm keeps it; only a step that lists tracks knows one. */
    protected com.zentevio.alarm.model.AlarmTrack getChosenTrack(String trackId) {
        return null;
    }

    void attach(AlarmDetailsViewModel details) {
        this.details = details;
    }
}

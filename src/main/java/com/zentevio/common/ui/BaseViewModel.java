package com.zentevio.common.ui;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * A screen's view model: its state holds what the screen shows, and the base state the screen's
 * end (result code and data) that the screen's activity applies when it binds the view model.
 */
public abstract class BaseViewModel extends AndroidViewModel {
    public final State state;

    protected BaseViewModel(@NonNull Application application, State state) {
        super(application);
        this.state = state;
    }

    /** Ends the screen with the given result. */
    protected void finish(int resultCode, Intent data) {
        state.finishEvent.setValue(new Result(resultCode, data));
    }

    public static class State {
        private final MutableLiveData<Result> finishEvent = new MutableLiveData<>();

        public LiveData<Result> getFinishEvent() {
            return finishEvent;
        }
    }

    public static class Result {
        public final int resultCode;
        public final Intent data;

        public Result(int resultCode, Intent data) {
            this.resultCode = resultCode;
            this.data = data;
        }
    }
}

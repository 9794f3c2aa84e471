package com.zentevio.watch;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.zentevio.util.AppSettings;

/**
 * The watch debug screen's model: the watch's connection state and the screen's log. Sending the
 * credentials puts the member's username and password as the watch's "/credentials" data item, as
 * the wear listener service answers a watch's request. Nothing on the phone reports a connected
 * watch, so the state stays disconnected.
 */
public class SamsungWatchDebugViewModel extends AndroidViewModel {

    private final MutableLiveData<Boolean> connectionState = new MutableLiveData<>(false);
    private final MutableLiveData<String> logs = new MutableLiveData<>("");

    public SamsungWatchDebugViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Boolean> getConnectionState() {
        return connectionState;
    }

    public LiveData<String> getLogs() {
        return logs;
    }

    public void sendCredentials() {
        String username = AppSettings.getUsername();
        PutDataMapRequest request = PutDataMapRequest.create("/credentials");
        request.getDataMap().putLong("timestamp", System.currentTimeMillis());
        request.getDataMap().putString("username", username);
        request.getDataMap().putString("password", AppSettings.getPassword());
        Wearable.getDataClient(getApplication()).putDataItem(request.asPutDataRequest().setUrgent());
        log("Credentials " + username + " sent to the watch");
    }

    public void clearLogs() {
        logs.setValue("");
    }

    private void log(String line) {
        String current = logs.getValue();
        logs.setValue(current == null || current.isEmpty() ? line : current + "\n" + line);
    }
}

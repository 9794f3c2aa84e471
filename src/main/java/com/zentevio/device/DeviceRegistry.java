package com.zentevio.device;

import com.zentevio.net.NetworkCallback;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

/**
 * The account's devices that a sign-in found holding every slot: removeDevices marks them for
 * removal, and deauthorizeNext frees one slot by deauthorizing the first of them at the service.
 */
public class DeviceRegistry {

    private final Deque<String> toRemove = new ArrayDeque<>();

    public synchronized void removeDevices(String[] deviceIds) {
        toRemove.clear();
        if (deviceIds != null) {
            toRemove.addAll(Arrays.asList(deviceIds));
        }
    }

    /** Deauthorizes the next marked device with the member's credentials; false when none is marked. */
    public boolean deauthorizeNext(String username, String password, NetworkCallback callback) {
        String deviceId;
        synchronized (this) {
            deviceId = toRemove.poll();
        }
        if (deviceId == null) {
            return false;
        }
        DependenciesManager.get().getDataService().deauthDevice(username, password, callback, deviceId);
        return true;
    }
}

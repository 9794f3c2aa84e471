package com.zentevio.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.zentevio.util.AppSettings;

import java.util.UUID;

/**
 * This device as the service knows it: an id made once per install and kept in the settings, and
 * whether it is on an LTE network.
 */
public class DeviceInfo {

    private static final String KEY_DEVICE_ID = "/Device/DeviceId";

    public synchronized String getDeviceId() {
        String id = AppSettings.getString(KEY_DEVICE_ID);
        if (id == null) {
            id = UUID.randomUUID().toString();
            AppSettings.putString(KEY_DEVICE_ID, id);
        }
        return id;
    }

    public boolean isLteDevice(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE
                && info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE;
    }
}

/*
 * Maps the current connection to one value: no connection gives NONE, Wi-Fi wins over cellular,
 * and cellular splits into LTE or MOBILE by the device check.
 */
package common;

import android.content.Context;

import com.zentevio.device.DeviceInfo;

/** The kind of network the device is on now. */
public enum NetworkType {
    WIFI, LTE, MOBILE, NONE;

    public static NetworkType fromContext(Context context) {
        if (!NetworkState.isConnected(context)) {
            return NONE;
        }
        if (NetworkState.isWifiConnected(context)) {
            return WIFI;
        }
        return new DeviceInfo().isLteDevice(context) ? LTE : MOBILE;
    }
}

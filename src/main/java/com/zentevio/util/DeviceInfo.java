package com.zentevio.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;

import appcontext.ContextHolder;

/**
 * What the debug settings show of the device: its resource configuration, the SIM's and the
 * network's operator codes (MCC-MNC), and the app and OS versions.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getResConfiguration(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return "mcc" + configuration.mcc + "-mnc" + configuration.mnc + " " + configuration.locale;
    }

    public static String getSimOperator(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony == null ? null : telephony.getSimOperator();
    }

    public static String getNetworkOperator(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony == null ? null : telephony.getNetworkOperator();
    }

    public static String getVersionInfo() {
        return AppVersionUtils.getVersionName(ContextHolder.get()) + ", Android " + Build.VERSION.RELEASE;
    }
}

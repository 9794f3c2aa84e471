package com.zentevio.util;

import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/** What the device tells of the member's country, for the order path's client information. */
public final class ConflictUtils {

    private ConflictUtils() {
    }

    /** The country of the network, else of the SIM, else of the device's locale (ISO code, upper case). */
    public static String getCountryCode(TelephonyManager telephonyManager) {
        String country = null;
        if (telephonyManager != null) {
            country = telephonyManager.getNetworkCountryIso();
            if (TextUtils.isEmpty(country)) {
                country = telephonyManager.getSimCountryIso();
            }
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country.toUpperCase(Locale.US);
    }
}

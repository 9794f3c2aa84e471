/*
 * Stand-in for the in-car partner's link (the car maker's head-unit SDK isn't served and no head
 * unit is connected here): the SDK tells the car that the app is playing; this one only logs it.
 */
package com.zentevio.partner.audi;

import android.content.Context;

import com.zentevio.util.Logger;

public class PartnerManager {

    private static PartnerManager instance;

    private PartnerManager() {
    }

    public static synchronized PartnerManager getInstance(Context context) {
        if (instance == null) {
            instance = new PartnerManager();
        }
        return instance;
    }

    public void notifyPlayback() {
        Logger.d("PartnerManager", "playback reported to the partner (no head unit connected)");
    }
}

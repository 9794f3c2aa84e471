package com.zentevio.util.carrier;

import android.content.Context;

import carrier.CarrierUtils;

/** The device on a partner carrier's network, and whether this build signs that carrier's members in. */
public final class CarrierNetwork {

    private CarrierNetwork() {
    }

    public static boolean isOnCarrierNetwork(Context context) {
        return CarrierUtils.isPrimaryCarrier(context) || CarrierUtils.isSecondaryCarrier(context);
    }

    /** As the pre-sign-in screen asks it: a carrier build with the carrier's sign-up. */
    public static boolean isCarrierSignInAvailable(Context context) {
        return CarrierUtils.isCarrierBuild() && CarrierUtils.isCarrierSignUpEnabled();
    }
}

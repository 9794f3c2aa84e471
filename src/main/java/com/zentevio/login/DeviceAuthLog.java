/*
 * One shared instance writes fixed messages under the DeviceAuth tag. Missing credentials and
 * ineligibility are logged as warnings. Failed authorization and failed eligibility checks are
 * logged as errors, the latter with its throwable.
 */
package com.zentevio.login;

import com.zentevio.util.Logger;

/**
 * Writes the device-authorization and eligibility steps of a sign-in to the log.
 */
final class DeviceAuthLog {

    static final DeviceAuthLog instance = new DeviceAuthLog();

    private static final String TAG = "DeviceAuth";

    private DeviceAuthLog() {
    }

    void logMissingCredentials() {
        Logger.warn(TAG, "No stored credentials for this account");
    }

    void logDeviceAuthFailure() {
        Logger.error(TAG, "Device authorization failed");
    }

    void logNotEligible() {
        Logger.warn(TAG, "Account not eligible for in-app purchase");
    }

    void logEligibilityError(Throwable e) {
        Logger.error(TAG, "Eligibility check failed", e);
    }
}

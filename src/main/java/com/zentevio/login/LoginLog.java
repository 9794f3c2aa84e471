/*
 * Sends each kind of sign-in failure to the log under one tag, "Login", through a single shared
 * instance; bad credentials, a busy service and empty credentials are logged as warnings, the
 * other cases as errors.
 */
package com.zentevio.login;

import com.zentevio.util.Logger;

/**
 * Writes why a sign-in failed to the log.
 */
final class LoginLog {

    /**
     * The one shared instance; the private constructor keeps callers from making others.
     */
    static final LoginLog instance = new LoginLog();

    private static final String TAG = "Login";

    private LoginLog() {
    }

    /**
     * The empty-field loggers append the value that was read, so the log shows whether it was null
     * or blank.
     */
    void logEmptyGuid(String guid) {
        Logger.error(TAG, "Login answer without guid: " + guid);
    }

    void logEmptySessionToken(String sessionToken) {
        Logger.error(TAG, "Login answer without session token: " + sessionToken);
    }

    void logEmptyRefreshToken(String refreshToken) {
        Logger.error(TAG, "Login answer without refresh token: " + refreshToken);
    }

    void logException(Throwable e) {
        Logger.error(TAG, "Login answer not understood", e);
    }

    void logNullDocument() {
        Logger.error(TAG, "No login answer");
    }

    void logNoConnectivity(Throwable e) {
        Logger.error(TAG, "No connectivity for login", e);
    }

    void logBadCredentials(String errorMessage) {
        Logger.warn(TAG, "Bad credentials: " + errorMessage);
    }

    void logUdsError(String errorMessage) {
        Logger.warn(TAG, "Service busy: " + errorMessage);
    }

    void logUnknownError(String errorMessage) {
        Logger.error(TAG, "Login failed: " + errorMessage);
    }

    /**
     * The part in parentheses comes from the dialog properties' toString.
     */
    void logEmptyCredentials(String message, LoginDialogProperties dialogProperties) {
        Logger.warn(TAG, message + " (" + dialogProperties + ")");
    }

    void logCallbackError(Exception e) {
        Logger.error(TAG, "Device registration failed", e);
    }
}

/*
 * Error value holding a message, an HTTP status and a recoverable flag, which NapiError fills in.
 * When unset, the status defaults to 0 and the flag to false.
 */
package com.torraria.service.network.types.error;

import android.text.TextUtils;

import com.torraria.service.network.ErrorTranslator;

public class ServerError {
    private static final String ERROR_STRING_WHEN_SUCCESS_IS_CALLED_WITH_NULL_RESPONSE = "Success was called with null response";
    private String message;
    private int status;
    private boolean isNetworkError;

    public static ServerError getErrorWhenSuccessIsCalledWithNull(ErrorTranslator errorTranslator) {
        // The result depends on the translator passed in, which receives a plain RuntimeException
        // with a fixed message.
        return errorTranslator.getError(new RuntimeException(ERROR_STRING_WHEN_SUCCESS_IS_CALLED_WITH_NULL_RESPONSE));
    }

    public String getMessage() {
        // A null or empty message gives the fixed fallback text instead.
        return TextUtils.isEmpty(message) ? "no error message from NAPI": message;
    }

    public int getStatus() {
        return status;
    }

    public boolean isRecoverable() {
        return isNetworkError;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    void setNetworkError(boolean isNetworkError) {
        this.isNetworkError = isNetworkError;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Shows the raw message, including null, unlike getMessage.
        return "Message: " + this.message + ", Status: " + this.status + ", Is network error: " + this.isNetworkError;
    }

}

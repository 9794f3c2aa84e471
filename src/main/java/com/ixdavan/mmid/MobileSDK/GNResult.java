package com.ixdavan.mmid.MobileSDK;

/**
 * What an operation came to: an error code and message (0: none) and a status code. Error codes:
 * 1000 unhandled, 3000/3003 fingerprinting, 5000-5004 webservices, 6000 album id. Status codes
 * 9000-9005: searched, no match.
 */
public class GNResult {

    private int errCode;
    private String errMessage;
    private int statusCode;

    GNResult() {
    }

    GNResult(GNResult result) {
        errCode = result.errCode;
        errMessage = result.errMessage;
        statusCode = result.statusCode;
    }

    public int getErrCode() {
        return errCode;
    }

    void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrMessage() {
        return errMessage;
    }

    void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isFailure() {
        return errCode != 0;
    }

    /** The fingerprint was looked up and nothing matched (9000; 9001 when only the local cache was asked). */
    public boolean isFingerprintSearchNoMatchStatus() {
        return statusCode == 9000 || statusCode == 9001;
    }

    public boolean isAnySearchNoMatchStatus() {
        return statusCode >= 9000 && statusCode <= 9005;
    }
}

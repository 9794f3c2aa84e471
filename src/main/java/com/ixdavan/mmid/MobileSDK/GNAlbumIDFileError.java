package com.ixdavan.mmid.MobileSDK;

/** A file of an album id request that wasn't queried, and why. */
public class GNAlbumIDFileError {

    private final String error;
    private final String errorCode;
    private final String identifier;

    GNAlbumIDFileError(String error, String errorCode, String identifier) {
        this.error = error;
        this.errorCode = errorCode;
        this.identifier = identifier;
    }

    public String getError() {
        return error;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getIdentifier() {
        return identifier;
    }
}

package com.zentevio.net.response;

/**
 * An answer of the playback server (sessions, track validation): whether the call succeeded, and
 * when not, the server's error code and its description.
 */
public class PlaybackServerResponse {

    private boolean succeed;
    private int errorCode;
    private String errorDesc;

    public boolean isSucceed() {
        return succeed;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }
}

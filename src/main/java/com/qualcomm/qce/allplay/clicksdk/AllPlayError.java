package com.qualcomm.qce.allplay.clicksdk;

/**
 * The errors that the speakers report to the app.
 */
public enum AllPlayError {
    UNKNOWN,
    NETWORK,
    REQUEST,
    STREAM,
    FORMAT,
    AUTHENTICATION,
    MEDIA_RULES_ENGINE,
    PLAYER_OFFLINE,
    VOLUME_DISABLED
}

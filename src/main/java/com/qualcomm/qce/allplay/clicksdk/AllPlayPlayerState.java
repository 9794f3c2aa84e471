package com.qualcomm.qce.allplay.clicksdk;

/**
 * The playback state that a speaker reports.
 */
public enum AllPlayPlayerState {
    STOPPED,
    BUFFERING,
    PLAYING,
    PAUSED
}

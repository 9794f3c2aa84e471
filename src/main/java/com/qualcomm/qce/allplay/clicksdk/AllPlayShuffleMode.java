package com.qualcomm.qce.allplay.clicksdk;

/**
 * Whether a speaker plays its playlist in order or shuffled.
 */
public enum AllPlayShuffleMode {
    LINEAR,
    SHUFFLE
}

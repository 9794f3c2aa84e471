package com.qualcomm.qce.allplay.clicksdk;

/**
 * Whether a speaker's playlist repeats: not at all, the current item, or the whole list.
 */
public enum AllPlayLoopMode {
    NONE,
    ONE,
    ALL
}

package com.ixdavan.mmid.MobileSDK;

/** The stages an operation reports. */
public enum GNStatusEnum {
    LISTENING, FINGERPRINTING, RECOGNIZING, ANALYZING, ERROR
}

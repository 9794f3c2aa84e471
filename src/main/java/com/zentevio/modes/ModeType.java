package com.zentevio.modes;

/**
 * The app's special modes that the user turns on and off: car mode and kids mode.
 */
public enum ModeType {
    CAR,
    KIDS
}

/*
 * Repeat modes; getNextValue cycles OFF, REPEAT_ALL, REPEAT_ONE and back to OFF, and maps null to
 * OFF.
 */
package com.zentevio.player;

public enum Repeat {
    OFF,
    REPEAT_ALL,
    REPEAT_ONE;

    public static Repeat getNextValue(Repeat repeatMode) {
        if (repeatMode == OFF) {
            return REPEAT_ALL;
        } else if (repeatMode == REPEAT_ALL) {
            return REPEAT_ONE;
        } else {
            return OFF;
        }
    }
}

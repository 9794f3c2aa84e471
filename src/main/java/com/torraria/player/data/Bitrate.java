/*
 * Associates each quality level with an integer value; fromInt scans values() for an exact match
 * and returns BETTER through def() for any unmatched number.
 */
package com.torraria.player.data;

import androidx.annotation.NonNull;

public enum Bitrate {
    GOOD(64),
    BETTER(192),
    BEST(320),
    LOSSLESS(44100);

    public final int value;

    Bitrate(int value) {
        this.value = value;
    }

    @NonNull
    public static Bitrate def() {
        return BETTER;
    }

    @NonNull
    public static Bitrate fromInt(int value) {
        for (Bitrate bitrate : Bitrate.values()) {
            if (bitrate.value == value)
                return bitrate;
        }
        return def();
    }
}

package com.zentevio.util;

/**
 * The time now, for playback (the first-play timestamp, the radio's skip window); tests may
 * hand in another clock.
 */
public class Clock {

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public long getTime() {
        return currentTimeMillis();
    }
}

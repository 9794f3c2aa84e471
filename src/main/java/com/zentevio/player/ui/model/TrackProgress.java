/*
 * Immutable snapshot of playback position and length as ints, with a flag for whether seeking is
 * allowed and a shared EMPTY value of zero, zero and no seeking.
 */
package com.zentevio.player.ui.model;

import androidx.annotation.NonNull;

public class TrackProgress {

    public static final TrackProgress EMPTY = new TrackProgress(0, 0, false);

    public final int currentProgress;
    public final int trackLength;
    public final boolean isSeekingEnabled;

    public TrackProgress(int currentProgress, int trackLength, boolean isSeekingEnabled) {
        this.currentProgress = currentProgress;
        this.trackLength = trackLength;
        this.isSeekingEnabled = isSeekingEnabled;
    }

    /**
     * Narrowing casts keep only the low 32 bits, so values above Integer.MAX_VALUE wrap; for
     * example, 2147483648L becomes -2147483648.
     */
    public TrackProgress(long currentProgress, long trackLength, boolean isSeekingEnabled) {
        this.currentProgress = (int) currentProgress;
        this.trackLength = (int) trackLength;
        this.isSeekingEnabled = isSeekingEnabled;
    }

    @NonNull
    @Override
    public String toString() {
        return "TrackProgress{" +
                "currentProgress=" + currentProgress +
                ", trackLength=" + trackLength +
                '}';
    }
}

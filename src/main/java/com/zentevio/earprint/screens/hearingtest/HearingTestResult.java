package com.zentevio.earprint.screens.hearingtest;

/** One tone of the hearing test: the ear, the frequency and the volume it played at. */
public class HearingTestResult {

    public final int channel;
    public final int frequencyIndex;
    public final int volumeIndex;

    public HearingTestResult(int channel, int frequencyIndex, int volumeIndex) {
        this.channel = channel;
        this.frequencyIndex = frequencyIndex;
        this.volumeIndex = volumeIndex;
    }

    /** The same ear and frequency. */
    public boolean isSameTone(HearingTestResult other) {
        return other != null && other.channel == channel && other.frequencyIndex == frequencyIndex;
    }
}

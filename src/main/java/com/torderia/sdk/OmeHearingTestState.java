package com.torderia.sdk;

/**
 * One step of the hearing test, as the native hearing test reports it: the step, the ear being
 * tested, and the frequency and volume of the tone that step plays.
 */
public class OmeHearingTestState {
    public int current_step;
    public int current_channel;
    public int current_frequency_index_internal;
    public int current_volume_index;

    public OmeHearingTestState(int step, int channel, int frequencyIndex, int volumeIndex) {
        current_step = step;
        current_channel = channel;
        current_frequency_index_internal = frequencyIndex;
        current_volume_index = volumeIndex;
    }
}

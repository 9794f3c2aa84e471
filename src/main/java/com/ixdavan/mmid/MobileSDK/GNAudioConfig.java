/*
 * Holds the sample rate, bytes per sample and channel count of PCM. The fields are package-visible
 * and not final, so SDK code can change them after construction.
 */
package com.ixdavan.mmid.MobileSDK;

/** The format of the PCM that a stream session is fed. */
public class GNAudioConfig {

    int sampleRate;
    int bytesPerSample;
    int numChannels;

    public GNAudioConfig(int sampleRate, int bytesPerSample, int numChannels) {
        this.sampleRate = sampleRate;
        this.bytesPerSample = bytesPerSample;
        this.numChannels = numChannels;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getBytesPerSample() {
        return bytesPerSample;
    }

    public int getNumChannels() {
        return numChannels;
    }
}

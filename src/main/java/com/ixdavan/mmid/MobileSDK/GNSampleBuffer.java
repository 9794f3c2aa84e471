package com.ixdavan.mmid.MobileSDK;

/** PCM samples (16-bit little-endian) with their format and, for a stream, when the buffer began. */
public class GNSampleBuffer {

    byte[] samples;
    int bytesPerSample;
    int numChannels;
    int sampleRate;
    long bufferStartTime = -1;

    public GNSampleBuffer(byte[] samples, int bytesPerSample, int numChannels, int sampleRate) {
        this.samples = samples;
        this.bytesPerSample = bytesPerSample;
        this.numChannels = numChannels;
        this.sampleRate = sampleRate;
    }

    /** A stream's buffer of 16-bit samples that began at bufferStartTime (elapsed realtime, ms). */
    public GNSampleBuffer(byte[] samples, int numChannels, int sampleRate, long bufferStartTime) {
        this(samples, 2, numChannels, sampleRate);
        this.bufferStartTime = bufferStartTime;
    }
}

// Stand-in for the recognition SDK's native fingerprinter (its JNI library can't be had): a plain
// fingerprint of 16-bit PCM, each block (the first 3.5 s, then 3 s each, up to five) written as
// the pitch of its half-second windows in Hz, counted from the signal's zero crossings. The server
// replacement's recognition endpoint (stubs/server) reads the same blocks.
package com.ixdavan.mmid.MobileSDK;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

class FPXJNI {

    /** Each answer is {error or null, data}. Silence (below -50 dBFS) can't be classified. */
    String[] classifyMIDStreamFromPcm(GNSampleBuffer buffer, FPXCallback callback, GNConfig config) {
        short[] pcm = mono(buffer);
        double sum = 0;
        for (short sample : pcm) {
            sum += (double) sample * sample;
        }
        double level = pcm.length == 0 ? -100 : 10 * Math.log10(sum / pcm.length / (32768.0 * 32768.0) + 1e-10);
        if (level < -50) {
            return new String[] {"No audio heard", null};
        }
        return new String[] {null, "<CLASSIFICATION LEVEL=\"" + Math.round(level) + "\">AUDIO</CLASSIFICATION>\n"};
    }

    String[] fingerprintMIDStreamFromPcm(GNSampleBuffer buffer, FPXCallback callback, GNConfig config) {
        return fingerprint(mono(buffer), buffer.sampleRate);
    }

    String[] fingerprintMIDFileFromPcm(GNSampleBuffer buffer, FPXCallback callback, GNConfig config) {
        return fingerprint(mono(buffer), buffer.sampleRate);
    }

    /** A WAV file of 16-bit PCM; other formats aren't decoded. */
    String[] fingerprintMIDFileFromFile(File file, FPXCallback callback, GNConfig config) {
        try {
            ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
            if (wav.limit() < 12 || wav.getInt(0) != 0x46464952 || wav.getInt(8) != 0x45564157) {
                return new String[] {"Unsupported file format: " + file.getName(), null};
            }
            int channels = 1;
            int rate = 8000;
            for (int at = 12; at + 8 <= wav.limit(); at += 8 + wav.getInt(at + 4)) {
                int size = wav.getInt(at + 4);
                if (wav.getInt(at) == 0x20746d66) {
                    channels = wav.getShort(at + 10);
                    rate = wav.getInt(at + 12);
                } else if (wav.getInt(at) == 0x61746164) {
                    byte[] data = new byte[Math.min(size, wav.limit() - at - 8)];
                    wav.position(at + 8);
                    wav.get(data);
                    return fingerprint(mono(new GNSampleBuffer(data, 2, channels, rate)), rate);
                }
            }
            return new String[] {"No audio in " + file.getName(), null};
        } catch (IOException e) {
            return new String[] {"Can't read " + file.getName() + ": " + e.getMessage(), null};
        }
    }

    private static short[] mono(GNSampleBuffer buffer) {
        int channels = Math.max(1, buffer.numChannels);
        ByteBuffer bytes = ByteBuffer.wrap(buffer.samples).order(ByteOrder.LITTLE_ENDIAN);
        short[] pcm = new short[buffer.samples.length / 2 / channels];
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = bytes.getShort(i * 2 * channels);
        }
        return pcm;
    }

    private static String[] fingerprint(short[] pcm, int rate) {
        int first = rate * 7 / 2;
        if (rate <= 0 || pcm.length < first) {
            return new String[] {"Not enough audio to fingerprint", null};
        }
        StringBuilder xml = new StringBuilder("<FP_BLOCKS>\n<AUDIO>\n");
        int window = rate / 2;
        for (int start = 0, end = first, block = 0; end <= pcm.length && block < 5; start = end, end += rate * 3, block++) {
            xml.append("<FP_BLOCK TYPE=\"PITCH\" VERSION=\"1\">");
            for (int w = start; w + window <= end; w += window) {
                int crossings = 0;
                int sign = 0;
                for (int i = w; i < w + window; i++) {
                    // crossings of a band around zero, so that faint noise counts none
                    int now = pcm[i] > 64 ? 1 : pcm[i] < -64 ? -1 : sign;
                    if (sign != 0 && now != sign) {
                        crossings++;
                    }
                    sign = now;
                }
                xml.append(w == start ? "" : ",").append(crossings);
            }
            xml.append("</FP_BLOCK>\n");
        }
        return new String[] {null, xml.append("</AUDIO>\n</FP_BLOCKS>").toString()};
    }
}

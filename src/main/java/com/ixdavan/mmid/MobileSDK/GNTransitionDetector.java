/*
 * Wraps a native transition detector that is set up from an audio format, fed byte buffers of
 * samples, and released through native calls. The constructor sets up native state,
 * detectTransition queries it, and release frees it.
 */
package com.ixdavan.mmid.MobileSDK;

import android.util.Log;

@SuppressWarnings("CheckStyle")
class GNTransitionDetector {
    enum TD_error {
        TD_Success, TD_error, TD_NullPtr, TD_FailedMalloc, TD_Underflow
    }

    GNTransitionDetector(GNAudioConfig audioConfig) {
        short numChannels = (short) audioConfig.numChannels;
        // Sizes the native buffer for 4096 samples on every channel; for example, 2 channels at 2
        // bytes each give 2 × 4096 × 2 = 16384 bytes.
        int watchSetSize =  numChannels * 4096 * audioConfig.bytesPerSample;
        int result = create(
                numChannels,
            audioConfig.sampleRate,
            audioConfig.bytesPerSample,
            watchSetSize
        );

        TD_error error;
        // Maps native codes 0–4 to the enum, and any other code to TD_error. A failure is only
        // logged; the constructor does not throw.
        switch (result) {
        case 0:
            error = TD_error.TD_Success;
            break;
        case 1:
            error = TD_error.TD_error;
            break;
        case 2:
            error = TD_error.TD_NullPtr;
            break;
        case 3:
            error = TD_error.TD_FailedMalloc;
            break;
        case 4:
            error = TD_error.TD_Underflow;
            break;
        default:
            error = TD_error.TD_error;
            break;
        }

        if (error != TD_error.TD_Success) {
            Log.e("Transition detector init", error.toString());
        }
    }

    protected boolean detectTransition(byte[] audioData) {
        // The whole buffer length is passed, and only a native return of 1 counts as a transition.
        int rc = detect(audioData, audioData.length);

        return rc == 1;
    }

    protected void release() {
        destroy();
    }

    private native int create(short numChannels, int sampleRate, int bytesPerSample, int watchSetSize);

    private native int detect(byte[] samples, int sampleSize);

    private native void destroy();

    static {
        // The dot is added only when the version is non-empty, so the library name becomes
        // gntransition_detector.3.3.3.15, or plain gntransition_detector with an empty version.
        String sign = GNVersion.GNSDKVersion.length() != 0 ? "." : "";
        System.loadLibrary("gntransition_detector" + sign + GNVersion.GNSDKVersion);
    }
}

package common;

import android.os.Build;

/**
 * Whether this device can match what it hears: decoding the recorded audio needs the platform's media
 * codecs (API 16).
 */
public final class Compatibility {

    private Compatibility() {
    }

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}

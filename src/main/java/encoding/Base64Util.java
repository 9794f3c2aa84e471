package encoding;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Base64 of a string's UTF-8 bytes, on one line (as HTTP Basic authorization takes it). */
public final class Base64Util {

    private Base64Util() {
    }

    public static String encode(String value) {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}

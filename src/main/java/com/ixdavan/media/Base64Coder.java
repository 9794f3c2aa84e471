/*
 * Converts between bytes and standard Base64 text with java.util.Base64; decode throws
 * IllegalArgumentException for text that isn't valid Base64.
 */
package com.ixdavan.media;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Base64 text for the local cache's encrypted values. */
public final class Base64Coder {

    private Base64Coder() {
    }

    public static char[] encode(byte[] data) {
        return new String(Base64.getEncoder().encode(data), StandardCharsets.US_ASCII).toCharArray();
    }

    public static byte[] decode(String text) {
        return Base64.getDecoder().decode(text);
    }
}

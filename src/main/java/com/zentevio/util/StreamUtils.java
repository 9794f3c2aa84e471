/*
 * Drains an InputStream into a byte array; readBytes only delegates to toByteArray.
 */
package com.zentevio.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads streams whole. */
public final class StreamUtils {

    private static final int BUFFER = 8192;

    private StreamUtils() {
    }

    /** All bytes of the stream, which is closed after. */
    public static byte[] toByteArray(InputStream in) throws IOException {
        // The try-with-resources closes the caller's stream even when a read throws.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER];
            int read;
            // Each read fills at most 8192 bytes, so a 20,000-byte stream takes at least three
            // rounds.
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        return toByteArray(in);
    }
}

/*
 * Part of the stand-in music-service server (stubs/server): writes the short audio and the solid
 * placeholder images that the server hands out, in code, at request time.
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** Short WAV tones for tracks and one-colour PNG images for artwork and avatars. */
final class Media {

    static final int SAMPLE_RATE = 8000;

    private Media() {
    }

    /** A mono 16-bit PCM WAV of a sine tone, fading out over its last tenth. */
    static byte[] wav(double frequency, int seconds) {
        int samples = SAMPLE_RATE * Math.max(1, seconds);
        int dataBytes = samples * 2;
        ByteBuffer buffer = ByteBuffer.allocate(44 + dataBytes).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataBytes);
        buffer.put("WAVE".getBytes(StandardCharsets.US_ASCII));
        buffer.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16);
        buffer.putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2);
        buffer.putShort((short) 2).putShort((short) 16);
        buffer.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataBytes);
        int fade = samples / 10;
        for (int i = 0; i < samples; i++) {
            double gain = i > samples - fade ? (samples - i) / (double) fade : 1.0;
            double value = Math.sin(2 * Math.PI * frequency * i / SAMPLE_RATE) * 0.3 * gain;
            buffer.putShort((short) (value * Short.MAX_VALUE));
        }
        return buffer.array();
    }

    /** A PNG of the given size filled with one RGB colour. */
    static byte[] png(int width, int height, int rgb) {
        width = Math.max(1, Math.min(width, 1000));
        height = Math.max(1, Math.min(height, 1000));
        byte[] raw = new byte[height * (1 + width * 3)];
        int p = 0;
        for (int y = 0; y < height; y++) {
            raw[p++] = 0;
            for (int x = 0; x < width; x++) {
                raw[p++] = (byte) (rgb >> 16);
                raw[p++] = (byte) (rgb >> 8);
                raw[p++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        while (!deflater.finished()) {
            compressed.write(chunk, 0, deflater.deflate(chunk));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteBuffer header = ByteBuffer.allocate(13).putInt(width).putInt(height);
        header.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(out, "IHDR", header.array());
        chunk(out, "IDAT", compressed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(typeBytes);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A mid-bright colour chosen from the text, so each id keeps one colour and text on it reads. */
    static int colourFor(String key) {
        int hash = key.hashCode();
        float hue = ((hash & 0xffff) % 360) / 360f;
        return java.awt.Color.HSBtoRGB(hue, 0.55f, 0.65f) & 0xffffff;
    }
}

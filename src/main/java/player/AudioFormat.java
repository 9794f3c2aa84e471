/*
 * Holds one stream format as an immutable value, copied field by field from a player track's
 * chosen format. Because of this, two formats can be compared, hashed and shown as text.
 */
package player;

import androidx.annotation.NonNull;

import com.torraria.player.player_v2.model.PlayerTrack;

import java.util.Objects;

/**
 * The stream format that the player is playing: its format name, bitrate, bit depth and sample
 * rate, as the track's chosen format names them.
 */
public final class AudioFormat {

    public final String format;
    public final int bitrate;
    public final int sampleBits;
    public final int sampleRate;

    public AudioFormat(String format, int bitrate, int sampleBits, int sampleRate) {
        this.format = format;
        this.bitrate = bitrate;
        this.sampleBits = sampleBits;
        this.sampleRate = sampleRate;
    }

    @NonNull
    public static AudioFormat from(@NonNull PlayerTrack.Format format) {
        // The four fields are copied as they are, with no range checks.
        return new AudioFormat(format.format, format.bitrate, format.sampleBits, format.sampleRate);
    }

    public boolean isLossless() {
        // Only a FLAC format name counts as lossless, in any letter case, and a null format gives
        // false.
        return "FLAC".equalsIgnoreCase(format);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AudioFormat)) return false;
        AudioFormat that = (AudioFormat) o;
        // Formats are equal only when all four fields match, and here the case of the format name
        // matters, though isLossless ignores it.
        return bitrate == that.bitrate && sampleBits == that.sampleBits
                && sampleRate == that.sampleRate && Objects.equals(format, that.format);
    }

    @Override
    public int hashCode() {
        return Objects.hash(format, bitrate, sampleBits, sampleRate);
    }

    @NonNull
    @Override
    public String toString() {
        // Example: FLAC, 1411, 16 and 44100 read as "FLAC 1411kbps 16bit 44100Hz".
        return format + " " + bitrate + "kbps " + sampleBits + "bit " + sampleRate + "Hz";
    }
}

package o;

import android.app.Activity;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Tells the driver the voice screen's state by ear: a beep when it listens, an acknowledgement when a
 * command runs, a refusal when listening failed. One per resume; onExit releases its tone generator.
 */
public class VoiceStateIndicator {

    private static final int TONE_MILLIS = 150;

    private ToneGenerator tones;

    public VoiceStateIndicator(Activity activity) {
        tones = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
    }

    public void onListening() {
        play(ToneGenerator.TONE_PROP_BEEP);
    }

    public void onCommand() {
        play(ToneGenerator.TONE_PROP_ACK);
    }

    public void onListeningError() {
        play(ToneGenerator.TONE_PROP_NACK);
    }

    public void onExit() {
        if (tones != null) {
            tones.release();
            tones = null;
        }
    }

    private void play(int tone) {
        if (tones != null) {
            tones.startTone(tone, TONE_MILLIS);
        }
    }
}

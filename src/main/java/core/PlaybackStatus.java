package core;

import android.content.Context;
import android.media.AudioManager;

/**
 * Whether music plays on this device now.
 */
public class PlaybackStatus {

    public boolean isActive(Context context) {
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).isMusicActive();
    }
}

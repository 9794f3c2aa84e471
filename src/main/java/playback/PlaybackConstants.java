package playback;

import player.PlayerManager;

/**
 * Shared values of playback requests.
 */
public final class PlaybackConstants {

    /**
     * The index of a request that names none: playback starts at the first track (a random one
     * with shuffle on).
     */
    public static final int DEFAULT_INDEX = PlayerManager.START_INDEX;

    private PlaybackConstants() {
    }
}

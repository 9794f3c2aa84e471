package common;

import android.content.Context;

import com.zentevio.player.PlayerController;

/**
 * The mode players' album art tap: the car player plays or pauses the playing track there (the full
 * player shows the track's time).
 */
public final class PlayerUiHelper {

    private PlayerUiHelper() {
    }

    public static void updateSleepTimer(Context context, PlaybackController playbackController, PlayerController player) {
        if (player.getCurrentTrack() != null) {
            player.togglePlayPause();
        }
    }
}

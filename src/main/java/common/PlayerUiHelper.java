package common;

import android.content.Context;

import com.zentevio.player.PlayerController;

/**
 * The mode players' album art tap: the car player plays or pauses the playing track there (the full
 * player shows the track's time); the live radio player's station line.
 */
public final class PlayerUiHelper {

    private PlayerUiHelper() {
    }

    /** The live radio player's line under the station's name: the track it plays, else the station's description. */
    public static String getStationDescription(com.zentevio.content.ContentStation station) {
        com.torraria.player.player_v2.model.PlayerTrack track = com.zentevio.util.dependencies.DependenciesManager.get().getPlayer().getCurrentTrack();
        if (track == null) {
            return station.getDescription();
        }
        return track.trackName + " - " + track.artistName;
    }

    public static void updateSleepTimer(Context context, PlaybackController playbackController, PlayerController player) {
        if (player.getCurrentTrack() != null) {
            player.togglePlayPause();
        }
    }
}

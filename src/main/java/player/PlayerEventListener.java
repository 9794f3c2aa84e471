package player;

import androidx.annotation.NonNull;

import com.torraria.player.player_v2.model.PlayerState;
import com.torraria.player.player_v2.model.PlayerTrack;
import com.torraria.player.player_v2.model.RepeatMode;

import java.util.List;

import errors.PlayerError;

/**
 * Hears what the PlayerManager does. Each method is optional: a listener overrides the events it
 * needs.
 */
public interface PlayerEventListener {

    default void onPlayerStateChanged(@NonNull PlayerState playerState) {
    }

    /**
     * isNewTrack is false when the same track is reported again (for example repeated with
     * REPEAT_ONE).
     */
    default void onPlayerTrackChanged(@NonNull PlayerTrack playerTrack, boolean isNewTrack) {
    }

    default void onPlayerTracksChanged(@NonNull List<PlayerTrack> tracks) {
    }

    default void onRepeatModeChanged(@NonNull RepeatMode repeatMode) {
    }

    default void onShuffleModeChanged(boolean isShuffle) {
    }

    default void onPlayerError(@NonNull PlayerError playerError) {
    }
}

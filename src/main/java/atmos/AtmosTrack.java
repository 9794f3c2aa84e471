package atmos;

import com.zentevio.player.loader.PlayerTrackConvertible;

/**
 * A Dolby Atmos track that a playback request can carry; the player queues it like any other
 * track through PlayerTrackConvertible.
 */
public interface AtmosTrack extends PlayerTrackConvertible {
}

package com.zentevio.player.loader;

import com.torraria.player.player_v2.model.PlayerTrack;

/**
 * Something the player can queue: it turns itself into a PlayerTrack with the queue's unique id and
 * the source it is played from.
 */
public interface PlayerTrackConvertible {

    PlayerTrack toPlayerTrack(long uniqueId, PlayerTrack.Source source);

    /**
     * Whether the track may be sent to a cast receiver.
     */
    boolean getCanCast();
}

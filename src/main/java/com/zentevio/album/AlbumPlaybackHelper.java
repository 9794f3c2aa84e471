package com.zentevio.album;

import com.zentevio.content.Track;
import com.zentevio.player.PlaybackRequest;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.List;

/**
 * Albums play on the app's player (PlayerController), not through the sequencer's track modes:
 * the sequencer hands an album play context here.
 */
public final class AlbumPlaybackHelper {

    private AlbumPlaybackHelper() {
    }

    public static boolean isAlbumPlayback(PlayContext playContext) {
        if (playContext == null) {
            return false;
        }
        PlayContext.Type type = playContext.getType();
        return type == PlayContext.Type.ALBUM || type == PlayContext.Type.ALBUM_IN_LIBRARY
                || type == PlayContext.Type.ATMOS_ALBUM;
    }

    /**
     * Plays the album from the chosen track (index -1: from its start), shuffled as asked. With
     * refreshCache the given tracks are the whole list; otherwise the player loads the album's
     * tracks itself. The runnable runs once play is asked.
     */
    public static void playInPlace(PlayContext playContext, int index, boolean shuffle, List<Track> initialTracks,
                                   boolean refreshCache, String sourceName, Runnable playbackRunnable) {
        PlaybackRequest.Builder request = PlaybackRequest.withBuilder(playContext)
                .index(Math.max(index, 0))
                .isShuffleOn(shuffle)
                .tracks(refreshCache ? initialTracks : null);
        DependenciesManager.get().getPlayer().play(request.build());
        if (playbackRunnable != null) {
            playbackRunnable.run();
        }
    }
}

/*
 * Turns content into a play context and starts playback through the PlayerController supplied by
 * DependenciesManager. playStartingWithTrack loads the context's track list asynchronously. When
 * the list arrives, it plays the list starting from the given track's position.
 */
package com.zentevio.player;

import androidx.annotation.NonNull;

import com.torraria.player.player_v2.model.PlayerTrack;
import com.zentevio.content.RhapsodyContentType;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.util.dependencies.DependenciesManager;

import errors.ErrorHandlers;

import com.zentevio.content.ContentItem;
import com.zentevio.content.Track;

import java.util.List;

public class NewPlayerUtils {
    @NonNull
    @Deprecated
    public static PlayContext createPlayContextForListeningHistory(ContentItem content, boolean inLibrary) {
        boolean offlineMode = DependenciesManager.get().getOfflineModeManager().isOfflineMode();
        // The content type is derived from the id alone. Albums use ALBUM_IN_LIBRARY when
        // inLibrary is true, stations ignore both offline mode and inLibrary, and any other type
        // throws IllegalArgumentException.
        switch (RhapsodyContentType.getRhapsodyContentType(content.getId())) {
            case TRACK:
                return PlayContextFactory.create(PlayContext.Type.TRACK, content.getId(), offlineMode);
            case ALBUM:
                return PlayContextFactory.create(inLibrary ? PlayContext.Type.ALBUM_IN_LIBRARY : PlayContext.Type.ALBUM, content.getId(), content.getName(), offlineMode);
            case MEMBER_PLAYLIST:
            case EDITORIAL_PLAYLIST:
                return PlayContextFactory.createFromContent(PlayContext.Type.PLAYLIST, content, offlineMode);
            case PROGRAMMED_STATION:
            case ARTIST_STATION:
            case TRACK_STATION:
            case CUSTOM_STATION:
                return PlayContextFactory.createStationPlayContext(content, false);
            default:
                throw new IllegalArgumentException("Tried to play unsupported PlayContext.");
        }
    }

    private static PlayerController getPlayerController() {
        return DependenciesManager.get().getPlayerController();
    }

    public static boolean isTestStreamTrack(@NonNull PlayerTrack playerTrack) {
        return playerTrack.source.type.equals(PlayContext.Type.TEST_STREAMS.name());
    }

    public static void playStartingWithTrack(@NonNull PlayContext playContext, final Track track) {
        // If loading the list fails, the default error handler receives the error and playback
        // does not start.
        playContext.getTrackList().subscribe(tracks -> playFromTrack(track, playContext, (List) tracks), ErrorHandlers.defaultErrorHandler());
    }

    private static void playFromTrack(Track track, PlayContext playContext, List list) {
        // indexOf relies on Track.equals. If the track is not in the loaded list, nothing plays
        // and no error is raised.
        int indexOf = list.indexOf(track);
        if (indexOf != -1) {
            getPlayerController().play(PlaybackRequest.withBuilder(playContext).tracks(list).index(indexOf).build());
        }
    }
}

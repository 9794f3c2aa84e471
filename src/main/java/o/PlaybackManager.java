package o;

import com.torraria.player.player_v2.model.PlayerTrack;
import com.zentevio.content.ContentStation;
import com.zentevio.content.Track;
import com.zentevio.player.PlaybackRequest;
import com.zentevio.player.PlayerController;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.playcontext.PlayContextFactory;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's playback as the older screens see it: the player, and the tracks that it keeps cached for
 * this user.
 */
public class PlaybackManager {

    private final TrackCache trackCache = new TrackCache();

    public TrackCache getTrackCache() {
        return trackCache;
    }

    /** Another user signs in: nothing of the previous user's playback stays. */
    public void reset() {
        player().stop();
        trackCache.clear();
    }

    /** The track that the player holds now, or null. */
    public Track getCurrentTrack() {
        PlayerTrack track = player().getCurrentTrack();
        return track == null ? null : Track.Factory.fromPlayerTrack(track);
    }

    /** What a stream plays now: its current track (its title is the stream's title). */
    public Track getCurrentStream() {
        return getCurrentTrack();
    }

    public boolean isStationPlaying() {
        PlayContext playContext = player().getPlayContext();
        return playContext != null && playContext.getType().isRadio();
    }

    /** A station streams its tracks. */
    public boolean isStreaming() {
        return isStationPlaying();
    }

    public ContentStation getCurrentStation() {
        if (!isStationPlaying()) {
            return null;
        }
        PlayContext playContext = player().getPlayContext();
        return new ContentStation(playContext.getContentId(), playContext.getContentName(), null, null);
    }

    public void play(PlaybackRequest request) {
        player().play(request);
    }

    /** Plays one track by its id. */
    public void playTrack(String trackId, boolean shuffle, boolean downloadsMode, boolean fromSearch, String screenName) {
        player().play(PlaybackRequest.withBuilder(PlayContextFactory.create(PlayContext.Type.TRACK, trackId, downloadsMode))
                .isShuffleOn(shuffle).build());
    }

    /**
     * Plays the play context from index (-1: from its start), the list's Track items first (the album
     * screen's play on load); onStarted, when given, runs once the request is handed to the player.
     */
    public void play(PlayContext playContext, int index, boolean isCurrentTheSameTrackAndContext, List<?> items,
                     List<?> itemIds, String screenName, Runnable onStarted) {
        List<Track> tracks = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof Track) {
                tracks.add((Track) item);
            }
        }
        play(PlaybackRequest.withBuilder(playContext).tracks(tracks).index(index).build());
        if (onStarted != null) {
            onStarted.run();
        }
    }

    /** Plays the play context in place from index, the given tracks first (the home pages' plays). */
    public void playInPlace(PlayContext playContext, int index, boolean isCurrentTheSameTrackAndContext,
                            List<Track> tracks, boolean refreshCache, String screenName, Runnable onStarted) {
        play(playContext, index, isCurrentTheSameTrackAndContext, tracks == null ? new ArrayList<Track>() : tracks,
                null, screenName, onStarted);
    }

    /** Plays a content item (album, playlist, station ...) from its start. */
    public void play(com.zentevio.content.ContentItem content, boolean shuffle, boolean downloadsMode, boolean fromSearch,
                     String screenName) {
        play(PlaybackRequest.withBuilder(content).isShuffleOn(shuffle).build());
    }

    public void playArtistRadio(String artistId) {
        playRadio(artistId);
    }

    /** Plays the station of a station, artist or track id. */
    public void playRadio(String id) {
        new StationPlayer(DependenciesManager.get()).playStationById(id);
    }

    /** Moves on to the next track, which plays (userRequested: a skip, not a move on after an error). */
    public void next(boolean userRequested) {
        player().next(true);
    }

    public PlayContext getPlayContext() {
        return player().getPlayContext();
    }

    /** The player plays on past its queue (the endless tracks it added). */
    public boolean isInEndlessPlaybackMode() {
        PlayerTrack track = player().getCurrentTrack();
        return track != null && com.zentevio.player.PlayerExtensionsKt.isEndlessTrack(track);
    }

    /** The app's player has no playlist radio. */
    public boolean isInPlaylistRadioMode() {
        return false;
    }

    /** The app's player plays without the older sequencer's modes. */
    public com.zentevio.player.sequencer.mode.SequencerMode getMode() {
        return null;
    }

    /** Goes back a track; allowRestartTrack: a track played past the player's threshold starts again instead. */
    public void previous(boolean allowRestartTrack) {
        player().previous(!allowRestartTrack);
    }

    /** Plays on what the player holds. */
    public void playCurrentContent(boolean playWhenReady) {
        if (playWhenReady) {
            player().resume();
        }
    }

    /** What plays now (the widgets show it): the current track, or null. */
    public com.zentevio.content.ContentItem getCurrentItem() {
        return getCurrentTrack();
    }

    public boolean isRadioPlaying() {
        return player().isRadioMode();
    }

    public Track getPreviousTrack() {
        PlayerTrack track = player().getPreviousTrack();
        return track == null ? null : Track.Factory.fromPlayerTrack(track);
    }

    public Track getNextTrack() {
        PlayerTrack track = player().getNextTrack();
        return track == null ? null : Track.Factory.fromPlayerTrack(track);
    }

    /** Plays what the player holds (the widget's play button). */
    public void play(boolean playWhenReady) {
        playCurrentContent(playWhenReady);
    }

    /** Starts the held content again after a stop or an error (the widget's play button then). */
    public void startPlayback(boolean playWhenReady) {
        playCurrentContent(playWhenReady);
    }

    public void pause(boolean fromUser) {
        player().pause();
    }

    private static PlayerController player() {
        return DependenciesManager.get().getPlayer();
    }

    /** The tracks cached while they were streamed. */
    public static class TrackCache {

        private final List<Track> tracks = new ArrayList<>();

        public synchronized List<Track> getCachedTracks() {
            return new ArrayList<>(tracks);
        }

        public synchronized void clear() {
            tracks.clear();
        }

        public synchronized void remove(String trackId) {
            for (Iterator<Track> it = tracks.iterator(); it.hasNext(); ) {
                if (trackId.equals(it.next().getId())) {
                    it.remove();
                }
            }
        }
    }
}

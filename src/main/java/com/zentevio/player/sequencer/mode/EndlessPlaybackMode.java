/*
 * Continues playback after a tracklist, using tracks from the similar-tracks service. The seeds
 * are the tracklist's tracks plus endless tracks the user skipped. One shared instance is kept per
 * tracklist mode, and creating it starts the first fetch. Each fetch appends to endlessTracks, and
 * trackIndex marks the current track. next advances and fetches again when no track is left after
 * the new position; previous steps back or ends endless playback at the first track. Load results
 * go to the TrackLoadListener, and repeat and mode type are delegated to the wrapped tracklist
 * mode.
 */
package com.zentevio.player.sequencer.mode;

import com.zentevio.RhapsodyApplication;
import com.zentevio.content.Track;
import com.zentevio.napi.TrackService;
import com.zentevio.net.NetworkCallback;
import com.zentevio.player.playcontext.EndlessPlaybackPlayContext;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.sequencer.Repeat;
import com.zentevio.player.validation.PlaybackValidationContext;
import com.zentevio.util.ListUtils;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayList;
import java.util.List;

public class EndlessPlaybackMode extends PersonalizedTracksSequencerMode implements SequencerMode {

    private final static int MAX_SEED_TRACKS = 100;
    private final static int MIN_NEXT_TRACKS_TO_KEEP = 1;
    private final static int MAX_RETRIES = 2;
    private final static int RETRY_DELAY_MILLIS = 1000;
    /**
     * Shared instance, replaced only when a different tracklist mode is passed. A reused instance
     * keeps its tracks, its position and the listener it was created with.
     */
    private static EndlessPlaybackMode instance;
    private TracklistSequencerMode tracklistMode;
    private TrackLoadListener trackLoadListener;
    /**
     * True from the start of a fetch, through its retry delays, until it succeeds or runs out of
     * retries; while true, next does not start a second fetch.
     */
    private boolean isFetchingNextTracks = false;
    private PlayContext playContext;
    private List<Track> endlessTracks = new ArrayList<>();
    /**
     * Contains the list of tracks that were played in Endless Mode, used as additional seeds.
     */
    private List<Track> playedEndlessTracks = new ArrayList<>();
    /**
     * Position of the current track in endlessTracks; it stays 0 until next is called.
     */
    private int trackIndex;
    private TrackService trackService;

    private EndlessPlaybackMode(TracklistSequencerMode tracklistMode, TrackLoadListener trackLoadListener) {
        this.trackService = DependenciesManager.get().getServices()
                                               .getTrackService();
        this.tracklistMode = tracklistMode;
        this.trackLoadListener = trackLoadListener;
        fetchNewTracks(MAX_RETRIES);
    }

    public static EndlessPlaybackMode getInstance(TracklistSequencerMode tracklistMode,
                                                  TrackLoadListener listener) {
        if (instance == null || instance.tracklistMode != tracklistMode) {
            instance = new EndlessPlaybackMode(tracklistMode, listener);
            instance.playContext = new EndlessPlaybackPlayContext(tracklistMode.getPlayContext());
        }
        // Played tracks are cleared on every call, so seeds from an earlier endless session are
        // not reused.
        instance.playedEndlessTracks.clear();
        return instance;
    }

    @Override
    public Track getPreviousTrack() {
        Track previousEndlessTrack = getPreviousEndlessTrack();
        if (previousEndlessTrack == null) {
            // At the first endless track, the previous track is the tracklist's current track.
            return tracklistMode.getCurrentTrack();
        }
        return previousEndlessTrack;
    }

    private Track getPreviousEndlessTrack() {
        return ListUtils.getOrNull(trackIndex - 1, endlessTracks);
    }

    @Override
    public Track getCurrentTrack() {
        return ListUtils.getOrNull(trackIndex, endlessTracks);
    }

    @Override
    public Track getNextTrack() {
        return ListUtils.getOrNull(trackIndex + 1, endlessTracks);
    }

    @Override
    public void next(boolean automated) {
        if (!automated) {
            // Only manual skips add the current track to the seeds; a track that plays to its end
            // is not recorded. The added track can be null if nothing has loaded yet.
            playedEndlessTracks.add(getCurrentTrack());
        }
        trackIndex += 1;
        if (isOutOfTracks() && !isFetchingNextTracks) {
            fetchNewTracks(MAX_RETRIES);
        }
    }

    private boolean isOutOfTracks() {
        // Counts the tracks after the current position. With MIN_NEXT_TRACKS_TO_KEEP at 1 and five
        // loaded tracks, moving to index 4 leaves none and triggers a fetch.
        return ListUtils.safeSubList(endlessTracks, trackIndex + 1, endlessTracks.size()).size() < MIN_NEXT_TRACKS_TO_KEEP;
    }

    @Override
    public void previous() {
        if (getPreviousEndlessTrack() != null) {
            trackIndex--;
        } else {
            // Stepping back from the first endless track ends endless playback instead of moving
            // the index.
            stopEndlessPlayback();
        }
    }

    @Override
    public boolean setRepeat(Repeat repeat) {
        //set the modified repeat in parent tracklist.
        tracklistMode.setRepeat(repeat);
        return true;
    }

    @Override
    public PlayContext getPlayContext() {
        return playContext;
    }

    @Override
    public SequencerModeType getSequencerMode() {
        return tracklistMode.getSequencerMode();
    }

    @Override
    public boolean isLoading() {
        // Loading means no track exists at the current position, for example before the first
        // fetch returns or after moving past the last track.
        return getCurrentTrack() == null;
    }

    @Override
    public PlaybackValidationContext getPlaybackValidationContext() {
        return PlaybackValidationContext.ON_DEMAND;
    }

    private void fetchNewTracks(final int retries) {
        // retries counts the attempts left. MAX_RETRIES of 2 allows one request plus one retry,
        // spaced RETRY_DELAY_MILLIS apart. After the last failure the flag is cleared and no
        // tracks are added.
        if (retries <= 0) {
            isFetchingNextTracks = false;
            return;
        }
        isFetchingNextTracks = true;
        trackService.getSimilarTracks(getSeedTracks(), new NetworkCallback<List<Track>>() {
            @Override
            public void onSuccess(List<Track> newTracks) {
                endlessTracks.addAll(newTracks);
                isFetchingNextTracks = false;
                // An index still at 0 is treated as the first load, even when tracks were already
                // appended before next was called.
                if (trackIndex == 0) {
                    trackLoadListener.onFirstLoad();
                } else {
                    trackLoadListener.onMoreTracksLoaded();
                }
            }

            @Override
            public void onError(Exception ex) {
                DependenciesManager.get().getHandler()
                                   .postDelayed(new Runnable() {
                                       @Override
                                       public void run() {
                                           fetchNewTracks(retries - 1);
                                       }
                                   }, RETRY_DELAY_MILLIS);
            }
        });
    }

    private List<Track> getSeedTracks() {
        final List<Track> seedTracks = new ArrayList<>();
        seedTracks.addAll(tracklistMode.getTrackList());
        seedTracks.addAll(playedEndlessTracks);
        // Tracklist tracks are added before played endless tracks, and the combined list is passed
        // through ListUtils.limitSize with MAX_SEED_TRACKS.
        return ListUtils.limitSize(seedTracks, MAX_SEED_TRACKS);
    }

    public SequencerMode getTracklistMode() {
        return tracklistMode;
    }

    private void stopEndlessPlayback() {
        RhapsodyApplication.getInstance().getPlayerContentSequencer()
                           .stopEndlessPlayback();
    }

    @Override
    public boolean isOkToFavoriteCurrentTrack() { return true; }

    public interface TrackLoadListener {

        void onFirstLoad();

        void onMoreTracksLoaded();
    }
}

/*
 * Declares the player's sequencing contract, which has three kinds of members. Queries report the
 * current, previous and next track, the track list and index, the play context, and the radio,
 * endless, alarm and loading state. Commands start or move playback: content, radio stations,
 * cached stations, alarms, full-track samples, next and previous. Listeners for position changes
 * are registered and unregistered in pairs. PlayerContentSequencerController implements it by
 * forwarding to one StandardPlayerContentSequencer. PlayerContentSequencerHelper drives it through
 * playInPlace and playRadio.
 */
package com.zentevio.player.sequencer;

import com.zentevio.content.ContentItem;
import com.zentevio.content.Playlist;
import com.zentevio.content.Track;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.sequencer.mode.SequencerMode;
import com.zentevio.player.sequencer.mode.TracklistSequencerMode;
import com.zentevio.reporting.event.screen.Screen;

import java.util.List;

public interface PlayerContentSequencer {

    /**
     * Holds -1, the same value that PlayerContentSequencerHelper passes as originalIndex to
     * playInPlace.
     */
    int INDEX_PLAY_ALL = -1;

    boolean canTuneCurrentStation();

    void clear();

    void clearFullTrackSamplePlay();

    void enableShuffle(boolean shouldEnable);

    Track getCurrentTrack();

    int getCurrentTrackIndex();

    SequencerMode getMode();

    Track getNextTrack();

    PlayContext getPlayContext();

    Track getPreviousTrack();

    String getRadioId();

    List<Track> getTrackList();

    boolean isAlarmMode();

    boolean isCurrentlyPlayingTrack(Track track, int trackIndex);

    boolean isInEndlessPlaybackMode();

    boolean isInPersonalizedTracksMode();

    boolean isInPlaylistRadioMode();

    boolean isLoading();

    boolean isRadioMode();

    boolean isSamePlayContext(PlayContext playContext);

    boolean isSamePlayContextAndTrack(PlayContext playContext, Track track, int trackIndex);

    void next(boolean animateFirstTrack);

    boolean okToFavoriteCurrentTrack();

    /**
     * PlayerContentSequencerHelper has a static play with these parameters plus the sequencer. It
     * chooses playInPlace or playRadio from the content id type.
     */
    void play(ContentItem contentItem, boolean inLibrary, boolean downloadsMode, boolean isCurrentTheSameTrackAndContext, String startPlayingOriginSourceType);

    void playAlarm(Track track);

    void playArtistRadio(String stationId);

    /**
     * Takes the same leading parameters as playInPlace, then stationId and stationName at the end.
     */
    void playCachedStation(PlayContext playContext, int index, boolean isCurrentTheSameTrackAndContext, List<Track> initialTracks, boolean refreshCache, String startPlayingOriginSourceType, Runnable playbackRunnable, String stationId, String stationName);

    void playCurrentContent(boolean animateFirstTrack);

    void playEndless(TracklistSequencerMode tracklistSequencerMode);

    void playFullTrackSample(Track track);

    void playInPlace(PlayContext playContext, int originalIndex, boolean isCurrentTheSameTrackAndContext, List<Track> initialTracks, boolean refreshCache, String startPlayingOriginSourceType, Runnable playbackRunnable);

    void playPlaylistRadio(Playlist playlist, boolean isOfflinePlaylist, boolean shouldShuffle, Screen reportingScreen);

    void playRadio(String stationId);

    void playRadio(String stationId, boolean animateFirstTrack);

    void playRadioContinuingCurrentTrack(String stationId, Track track);

    void playRadioInPlace(String stationId);

    void playRadioStartingWithNextTrack(String stationId);

    /**
     * Has two int parameters, position and resumePosition, and a call site that swaps them still
     * compiles.
     */
    void playWithResume(PlayContext playContext, int position, boolean isCurrentTheSameTrackAndContext, List<Track> initialTracks, boolean refreshCache, int resumePosition, String startPlayingOriginSourceType, Runnable playbackRunnable);

    /**
     * PlayerContentSequencerController drops this call when allowRestartTrack is true, radio mode
     * is active and the app is offline.
     */
    void previous(boolean allowRestartTrack);

    void refresh();

    void refresh(List<Track> list);

    /**
     * Has a matching unregisterOnPositionChangedRunnable, so a caller must keep the Runnable it
     * registers in order to pass it there later.
     */
    void registerOnPositionChangedRunnable(Runnable runnable);

    void resumeAlarmContainer();

    void setRepeatMode(Repeat repeat);

    void setTrackIndex(int index);

    /**
     * Has the same parameter list as playInPlace. PlayerContentSequencerController forwards the
     * two separately, each to its own delegate method.
     */
    void standardPlayInPlace(PlayContext playContext, int originalIndex, boolean isCurrentTheSameTrackAndContext, List<Track> initialTracks, boolean refreshCache, String startPlayingOriginSourceType, Runnable playbackRunnable);

    void stopEndlessPlayback();

    void unregisterOnPositionChangedRunnable(Runnable runnable);
}

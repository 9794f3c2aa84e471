package com.zentevio.player.sequencer;

import com.zentevio.content.ContentItem;
import com.zentevio.content.Playlist;
import com.zentevio.content.Track;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.sequencer.mode.SequencerMode;
import com.zentevio.player.sequencer.mode.TracklistSequencerMode;
import com.zentevio.reporting.event.screen.Screen;

import java.util.List;

/**
 * Contract for choosing which track plays, in what order and in which mode.
 * PlayerContentSequencerController implements it by passing every call on to one delegate.
 */
public interface PlayerContentSequencer {

    /**
     * Holds -1. PlayerContentSequencerHelper passes the literal -1 as the start index to
     * playInPlace, not this constant, so changing the value here would not change those calls.
     */
    int INDEX_PLAY_ALL = -1;

    boolean canTuneCurrentStation();

    void clear();

    void clearFullTrackSamplePlay();

    void enableShuffle(boolean z);

    Track getCurrentTrack();

    int getCurrentTrackIndex();

    SequencerMode getMode();

    Track getNextTrack();

    PlayContext getPlayContext();

    Track getPreviousTrack();

    String getRadioId();

    List<Track> getTrackList();

    boolean isAlarmMode();

    boolean isCurrentlyPlayingTrack(Track track, int i);

    boolean isInEndlessPlaybackMode();

    boolean isInPersonalizedTracksMode();

    boolean isInPlaylistRadioMode();

    boolean isLoading();

    boolean isRadioMode();

    boolean isSamePlayContext(PlayContext playContext);

    boolean isSamePlayContextAndTrack(PlayContext playContext, Track track, int i);

    void next(boolean z);

    boolean okToFavoriteCurrentTrack();

    /**
     * Its boolean flags are passed through unchanged by the controller. Their meaning is settled
     * by the implementation, so keep the argument order when adding overloads.
     */
    void play(ContentItem contentItem, boolean z, boolean z2, boolean z3, String str);

    void playAlarm(Track track);

    void playArtistRadio(String str);

    void playCachedStation(PlayContext playContext, int i, boolean z, List<Track> list, boolean z2, String str, Runnable runnable, String str2, String str3);

    void playCurrentContent(boolean z);

    void playEndless(TracklistSequencerMode tracklistSequencerMode);

    void playFullTrackSample(Track track);

    void playInPlace(PlayContext playContext, int i, boolean z, List<Track> list, boolean z2, String str, Runnable runnable);

    void playPlaylistRadio(Playlist playlist, boolean z, boolean z2, Screen reportingScreen);

    void playRadio(String str);

    void playRadio(String str, boolean z);

    void playRadioContinuingCurrentTrack(String str, Track track);

    void playRadioInPlace(String str);

    void playRadioStartingWithNextTrack(String str);

    void playWithResume(PlayContext playContext, int i, boolean z, List<Track> list, boolean z2, int i2, String str, Runnable runnable);

    void previous(boolean z);

    void refresh();

    void refresh(List<Track> list);

    void registerOnPositionChangedRunnable(Runnable runnable);

    void resumeAlarmContainer();

    void setRepeatMode(Repeat repeat);

    void setTrackIndex(int i);

    void standardPlayInPlace(PlayContext playContext, int i, boolean z, List<Track> list, boolean z2, String str, Runnable runnable);

    void stopEndlessPlayback();

    void unregisterOnPositionChangedRunnable(Runnable runnable);
}

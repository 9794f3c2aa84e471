/*
 * Implements the sequencer contract by building a single StandardPlayerContentSequencer from the
 * seven constructor dependencies and passing calls to it. Every method except previous forwards
 * its arguments in order and returns the delegate's result unchanged. previous first checks the
 * delegate's radio mode and the global offline manager. The delegate is created once in the
 * constructor and this class never reassigns it. So every call reaches the same instance and sees
 * the state that earlier calls left there.
 */
package com.zentevio.player.sequencer;

import com.torraria.player.TorrariaPlayerHelper;
import com.zentevio.RhapsodyApplication;
import com.zentevio.content.ContentItem;
import com.zentevio.content.Playlist;
import com.zentevio.content.Track;
import com.zentevio.database.Database;
import com.zentevio.net.DataService;
import offlinestatus.OfflineStatusManager;
import com.zentevio.player.playbackbridge.RhapsodyPlaybackBridge;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.sequencer.mode.SequencerMode;
import com.zentevio.player.sequencer.mode.TracklistSequencerMode;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.List;

public class PlayerContentSequencerController implements PlayerContentSequencer {

    /**
     * Not final, but only the constructor assigns it.
     */
    private StandardPlayerContentSequencer cRhapsodySequencer;

    public PlayerContentSequencerController(RhapsodyApplication application, Database database, DataService dataService, OfflineStatusManager offlineManager, Queue queue, RhapsodyPlaybackBridge rhapsodyPlaybackBridge, TorrariaPlayerHelper torrariaPlayerHelper) {
        // All seven dependencies go straight to the delegate in the order received, and this class
        // keeps none of them. That is why previous reads offline mode through DependenciesManager.
        this.cRhapsodySequencer = new StandardPlayerContentSequencer(application, database, dataService, offlineManager, queue, rhapsodyPlaybackBridge, torrariaPlayerHelper);
    }

    /**
     * Every method goes through this getter. It returns the interface type, so only
     * PlayerContentSequencer methods can be called on the delegate from here.
     */
    private PlayerContentSequencer getSequencer() {
        return this.cRhapsodySequencer;
    }

    /**
     * The alarm, sample and playlist radio methods that follow forward without any mode check at
     * this layer.
     */
    @Override
    public void playAlarm(Track track) {
        getSequencer().playAlarm(track);
    }

    @Override
    public void resumeAlarmContainer() {
        getSequencer().resumeAlarmContainer();
    }

    @Override
    public boolean isAlarmMode() {
        return getSequencer().isAlarmMode();
    }

    @Override
    public void playFullTrackSample(Track track) {
        getSequencer().playFullTrackSample(track);
    }

    @Override
    public void clearFullTrackSamplePlay() {
        getSequencer().clearFullTrackSamplePlay();
    }

    @Override
    public void playPlaylistRadio(Playlist playlist, boolean isOfflinePlaylist, boolean shouldShuffle, Screen reportingScreen) {
        getSequencer().playPlaylistRadio(playlist, isOfflinePlaylist, shouldShuffle, reportingScreen);
    }

    @Override
    public Track getCurrentTrack() {
        return getSequencer().getCurrentTrack();
    }

    @Override
    public Track getPreviousTrack() {
        return getSequencer().getPreviousTrack();
    }

    @Override
    public Track getNextTrack() {
        return getSequencer().getNextTrack();
    }

    @Override
    public List<Track> getTrackList() {
        return getSequencer().getTrackList();
    }

    /**
     * Because || short-circuits, DependenciesManager is only queried when allowRestartTrack is
     * true and radio mode is on. isRadioMode here is this class's own method, so it also reads the
     * delegate's mode at call time.
     */
    @Override
    public void previous(boolean allowRestartTrack) {
        // The call is dropped only when all three hold: allowRestartTrack is true, radio mode is
        // active, and the app is in offline mode. If any one is false, the call is passed on.
        // Offline mode is read from DependenciesManager at call time, not from the OfflineManager
        // given to the constructor, which this class does not keep.
        if (!allowRestartTrack || !isRadioMode() || !DependenciesManager.get().getOfflineManager().isOfflineMode()) {
            getSequencer().previous(allowRestartTrack);
        }
    }

    @Override
    public void next(boolean animateFirstTrack) {
        getSequencer().next(animateFirstTrack);
    }

    @Override
    public PlayContext getPlayContext() {
        return getSequencer().getPlayContext();
    }

    /**
     * Each playRadio overload goes to the matching delegate overload. This class supplies no
     * default for animateFirstTrack in the one-argument form.
     */
    @Override
    public void playRadio(String stationId) {
        getSequencer().playRadio(stationId);
    }

    @Override
    public void playRadio(String stationId, boolean animateFirstTrack) {
        getSequencer().playRadio(stationId, animateFirstTrack);
    }

    @Override
    public void playArtistRadio(String stationId) {
        getSequencer().playArtistRadio(stationId);
    }

    @Override
    public void playRadioContinuingCurrentTrack(String stationId, Track track) {
        getSequencer().playRadioContinuingCurrentTrack(stationId, track);
    }

    @Override
    public void playRadioStartingWithNextTrack(String stationId) {
        getSequencer().playRadioStartingWithNextTrack(stationId);
    }

    @Override
    public void playRadioInPlace(String stationId) {
        getSequencer().playRadioInPlace(stationId);
    }

    /**
     * playEndless and stopEndlessPlayback both forward directly. This class keeps no endless flag
     * of its own, so isInEndlessPlaybackMode reflects only the delegate.
     */
    @Override
    public void playEndless(TracklistSequencerMode tracklistSequencerMode) {
        getSequencer().playEndless(tracklistSequencerMode);
    }

    @Override
    public void stopEndlessPlayback() {
        getSequencer().stopEndlessPlayback();
    }

    @Override
    public void clear() {
        getSequencer().clear();
    }

    @Override
    public boolean isInEndlessPlaybackMode() {
        return getSequencer().isInEndlessPlaybackMode();
    }

    @Override
    public boolean isInPlaylistRadioMode() {
        return getSequencer().isInPlaylistRadioMode();
    }

    @Override
    public boolean isInPersonalizedTracksMode() {
        return getSequencer().isInPersonalizedTracksMode();
    }

    @Override
    public String getRadioId() {
        return getSequencer().getRadioId();
    }

    @Override
    public boolean isRadioMode() {
        return getSequencer().isRadioMode();
    }

    @Override
    public SequencerMode getMode() {
        return getSequencer().getMode();
    }

    @Override
    public int getCurrentTrackIndex() {
        return getSequencer().getCurrentTrackIndex();
    }

    /**
     * Only forwards the value to the delegate. RepeatManager is not called here.
     */
    @Override
    public void setRepeatMode(Repeat repeat) {
        getSequencer().setRepeatMode(repeat);
    }

    @Override
    public void enableShuffle(boolean shouldEnable) {
        getSequencer().enableShuffle(shouldEnable);
    }

    @Override
    public void playCurrentContent(boolean animateFirstTrack) {
        getSequencer().playCurrentContent(animateFirstTrack);
    }

    @Override
    public void registerOnPositionChangedRunnable(Runnable runnable) {
        getSequencer().registerOnPositionChangedRunnable(runnable);
    }

    @Override
    public void unregisterOnPositionChangedRunnable(Runnable runnable) {
        getSequencer().unregisterOnPositionChangedRunnable(runnable);
    }

    /**
     * Nine arguments are passed by position. Several neighbours share a type: three Strings, and
     * booleans next to a List. So reordering parameters in the interface would still compile but
     * send values to the wrong place.
     */
    @Override
    public void playCachedStation(PlayContext playContext, int index, boolean isCurrentTheSameTrackAndContext, List<Track> initialTracks, boolean refreshCache, String startPlayingOriginSourceType, Runnable playbackRunnable, String stationId, String stationName) {
        getSequencer().playCachedStation(playContext, index, isCurrentTheSameTrackAndContext, initialTracks, refreshCache, startPlayingOriginSourceType, playbackRunnable, stationId, stationName);
    }

    /**
     * position and resumePosition are both ints and are forwarded in that order. Swapping them
     * here would compile without error.
     */
    @Override
    public void playWithResume(PlayContext playContext, int position, boolean isCurrentTheSameTrackAndContext, List<Track> initialTracks, boolean refreshCache, int resumePosition, String startPlayingOriginSourceType, Runnable playbackRunnable) {
        getSequencer().playWithResume(playContext, position, isCurrentTheSameTrackAndContext, initialTracks, refreshCache, resumePosition, startPlayingOriginSourceType, playbackRunnable);
    }

    @Override
    public void playInPlace(PlayContext playContext, int originalIndex, boolean isCurrentTheSameTrackAndContext, List<Track> initialTracks, boolean refreshCache, String startPlayingOriginSourceType, Runnable playbackRunnable) {
        getSequencer().playInPlace(playContext, originalIndex, isCurrentTheSameTrackAndContext, initialTracks, refreshCache, startPlayingOriginSourceType, playbackRunnable);
    }

    /**
     * Same arguments as playInPlace, but sent to the delegate's standardPlayInPlace, not its
     * playInPlace.
     */
    @Override
    public void standardPlayInPlace(PlayContext playContext, int originalIndex, boolean isCurrentTheSameTrackAndContext, List<Track> initialTracks, boolean refreshCache, String startPlayingOriginSourceType, Runnable playbackRunnable) {
        getSequencer().standardPlayInPlace(playContext, originalIndex, isCurrentTheSameTrackAndContext, initialTracks, refreshCache, startPlayingOriginSourceType, playbackRunnable);
    }

    /**
     * The arguments are forwarded in the same order they arrive.
     */
    @Override
    public void play(ContentItem contentItem, boolean inLibrary, boolean downloadsMode, boolean isCurrentTheSameTrackAndContext, String startPlayingOriginSourceType) {
        getSequencer().play(contentItem, inLibrary, downloadsMode, isCurrentTheSameTrackAndContext, startPlayingOriginSourceType);
    }

    @Override
    public void refresh() {
        getSequencer().refresh();
    }

    @Override
    public boolean isSamePlayContextAndTrack(PlayContext playContext, Track track, int trackIndex) {
        return getSequencer().isSamePlayContextAndTrack(playContext, track, trackIndex);
    }

    /**
     * Only the parameter name differs from the interface; the value is forwarded unchanged.
     */
    @Override
    public boolean isSamePlayContext(PlayContext possibleOther) {
        return getSequencer().isSamePlayContext(possibleOther);
    }

    @Override
    public boolean isCurrentlyPlayingTrack(Track track, int trackIndex) {
        return getSequencer().isCurrentlyPlayingTrack(track, trackIndex);
    }

    @Override
    public void refresh(List<Track> newTracks) {
        getSequencer().refresh(newTracks);
    }

    @Override
    public boolean isLoading() {
        return getSequencer().isLoading();
    }

    /**
     * No range check is made at this layer. The index reaches the delegate as given.
     */
    @Override
    public void setTrackIndex(int index) {
        getSequencer().setTrackIndex(index);
    }

    @Override
    public boolean canTuneCurrentStation() {
        return getSequencer().canTuneCurrentStation();
    }

    @Override
    public boolean okToFavoriteCurrentTrack() {
        return getSequencer().okToFavoriteCurrentTrack();
    }
}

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

/**
 * Passes every interface call to a single StandardPlayerContentSequencer. Only previous() adds a
 * rule of its own before passing the call on. Everything else must stay a plain pass-through so
 * both types behave the same.
 */
public class PlayerContentSequencerController implements PlayerContentSequencer {

    private StandardPlayerContentSequencer cRhapsodySequencer;

    public PlayerContentSequencerController(RhapsodyApplication application, Database database, DataService dataService, OfflineStatusManager offlineManager, Queue queue, RhapsodyPlaybackBridge rhapsodyPlaybackBridge, TorrariaPlayerHelper torrariaPlayerHelper) {
        // The delegate is built once, here, from the same dependencies the controller receives. No
        // shown code reassigns the field afterwards.
        this.cRhapsodySequencer = new StandardPlayerContentSequencer(application, database, dataService, offlineManager, queue, rhapsodyPlaybackBridge, torrariaPlayerHelper);
    }

    /**
     * Every method reaches the delegate through this accessor. Because the return type is the
     * interface, only interface methods are reachable, and replacing the delegate means changing
     * only this method and the constructor.
     */
    private PlayerContentSequencer getSequencer() {
        return this.cRhapsodySequencer;
    }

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
    public void playPlaylistRadio(Playlist playlist, boolean z, boolean z2, Screen reportingScreen) {
        getSequencer().playPlaylistRadio(playlist, z, z2, reportingScreen);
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

    @Override
    public void previous(boolean z) {
        // The call is dropped only when all three hold: z is true, radio mode is active, and the
        // app is in offline mode. If any one is false, the call is passed on. Offline mode is read
        // from DependenciesManager at call time, not from the OfflineManager given to the
        // constructor, which this class does not keep.
        if (!z || !isRadioMode() || !DependenciesManager.get().getOfflineManager().isOfflineMode()) {
            getSequencer().previous(z);
        }
    }

    @Override
    public void next(boolean z) {
        // Unlike previous(), next() has no offline or radio guard and always reaches the delegate.
        getSequencer().next(z);
    }

    @Override
    public PlayContext getPlayContext() {
        return getSequencer().getPlayContext();
    }

    @Override
    public void playRadio(String str) {
        getSequencer().playRadio(str);
    }

    @Override
    public void playRadio(String str, boolean z) {
        getSequencer().playRadio(str, z);
    }

    @Override
    public void playArtistRadio(String str) {
        getSequencer().playArtistRadio(str);
    }

    @Override
    public void playRadioContinuingCurrentTrack(String str, Track track) {
        getSequencer().playRadioContinuingCurrentTrack(str, track);
    }

    @Override
    public void playRadioStartingWithNextTrack(String str) {
        getSequencer().playRadioStartingWithNextTrack(str);
    }

    @Override
    public void playRadioInPlace(String str) {
        getSequencer().playRadioInPlace(str);
    }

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

    @Override
    public void setRepeatMode(Repeat repeat) {
        getSequencer().setRepeatMode(repeat);
    }

    @Override
    public void enableShuffle(boolean z) {
        getSequencer().enableShuffle(z);
    }

    @Override
    public void playCurrentContent(boolean playWhenReady) {
        getSequencer().playCurrentContent(playWhenReady);
    }

    @Override
    public void registerOnPositionChangedRunnable(Runnable runnable) {
        getSequencer().registerOnPositionChangedRunnable(runnable);
    }

    @Override
    public void unregisterOnPositionChangedRunnable(Runnable runnable) {
        getSequencer().unregisterOnPositionChangedRunnable(runnable);
    }

    @Override
    public void playCachedStation(PlayContext playContext, int i, boolean z, List<Track> list, boolean z2, String str, Runnable runnable, String str2, String str3) {
        getSequencer().playCachedStation(playContext, i, z, list, z2, str, runnable, str2, str3);
    }

    @Override
    public void playWithResume(PlayContext playContext, int i, boolean z, List<Track> list, boolean z2, int i2, String str, Runnable runnable) {
        getSequencer().playWithResume(playContext, i, z, list, z2, i2, str, runnable);
    }

    @Override
    public void playInPlace(PlayContext playContext, int i, boolean z, List<Track> list, boolean z2, String str, Runnable runnable) {
        getSequencer().playInPlace(playContext, i, z, list, z2, str, runnable);
    }

    @Override
    public void standardPlayInPlace(PlayContext playContext, int i, boolean z, List<Track> list, boolean z2, String str, Runnable runnable) {
        getSequencer().standardPlayInPlace(playContext, i, z, list, z2, str, runnable);
    }

    /**
     * The arguments are forwarded in the same order they arrive. Their names here differ from the
     * z/z2/z3 names used in the helper, so match them by position, not by name.
     */
    @Override
    public void play(ContentItem contentItem, boolean playWhenReady, boolean shuffleEnabled, boolean z2, String fromReportingScreen) {
        getSequencer().play(contentItem, playWhenReady, shuffleEnabled, z2, fromReportingScreen);
    }

    @Override
    public void refresh() {
        getSequencer().refresh();
    }

    @Override
    public boolean isSamePlayContextAndTrack(PlayContext playContext, Track track, int i) {
        return getSequencer().isSamePlayContextAndTrack(playContext, track, i);
    }

    @Override
    public boolean isSamePlayContext(PlayContext possibleOther) {
        return getSequencer().isSamePlayContext(possibleOther);
    }

    @Override
    public boolean isCurrentlyPlayingTrack(Track track, int i) {
        return getSequencer().isCurrentlyPlayingTrack(track, i);
    }

    @Override
    public void refresh(List<Track> newTracks) {
        getSequencer().refresh(newTracks);
    }

    @Override
    public boolean isLoading() {
        return getSequencer().isLoading();
    }

    @Override
    public void setTrackIndex(int i) {
        getSequencer().setTrackIndex(i);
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

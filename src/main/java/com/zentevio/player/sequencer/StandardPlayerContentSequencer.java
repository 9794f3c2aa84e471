/*
 * Chooses and drives the order of tracks the local player plays. One current SequencerMode is
 * swapped in by the play methods: a track list wrapped for offline and shuffle, radio, cached
 * station, alarm, full-track sample, endless or playlist radio. That mode is asked for the
 * current, next and previous track, and playCurrentContent hands the current one to the playback
 * bridge with a start position. Receivers registered in the constructor react to player state,
 * playback completion, download, offline and queue broadcasts, and library and playlist listeners
 * refresh the mode when the content being played changes; most of them act only when PlayerPicker
 * picks the local player or the cast device. Each mode or index change is followed by
 * TRACK_CHANGED and QUEUE_CHANGED broadcasts so the UI can redraw, and the mode type is saved to
 * settings so the constructor can restore radio on the next start.
 */
package com.zentevio.player.sequencer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torraria.player.TorrariaPlayerHelper;
import com.zentevio.RhapsodyApplication;
import com.zentevio.album.AlbumPlaybackHelper;
import com.zentevio.audiobooks.AudiobookDetector;
import com.zentevio.connection.ConnectionSettings;
import common.ConnectivityChecker;
import com.zentevio.content.ContentItem;
import com.zentevio.content.ContentIdType;
import com.zentevio.content.Playlist;
import com.zentevio.content.Track;
import com.zentevio.database.Database;
import com.zentevio.download.DownloadChecker;
import com.zentevio.download.DownloadStatus;
import com.zentevio.earprint.EarPrintManager;
import com.zentevio.earprint.events.EarPrintEvent;
import com.zentevio.earprint.screens.intro.EarPrintIntroManager;
import com.zentevio.net.DataService;
import com.zentevio.net.NetworkCallback;
import offlinestatus.OfflineStatusManager;
import com.zentevio.player.PlayerPicker;
import com.zentevio.player.PlayerRepeatModeStorage;
import com.zentevio.player.PlayerStorage;
import com.zentevio.player.playbackbridge.RhapsodyPlaybackBridge;
import com.zentevio.player.playcontext.AlarmPlayContext;
import com.zentevio.player.playcontext.EmptyPlayContext;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.sequencer.mode.AlarmSequencerMode;
import com.zentevio.player.sequencer.mode.CachedStationMode;
import com.zentevio.player.sequencer.mode.EndlessPlaybackMode;
import com.zentevio.player.sequencer.mode.FullTrackSampleSequencerMode;
import com.zentevio.player.sequencer.mode.OfflineSequencerModeWrapper;
import com.zentevio.player.sequencer.mode.PersonalizedTracksSequencerMode;
import com.zentevio.player.sequencer.mode.PlaylistRadioSequencerMode;
import com.zentevio.player.sequencer.mode.RadioSequencerMode;
import com.zentevio.player.sequencer.mode.SequencerMode;
import com.zentevio.player.sequencer.mode.SequencerModeType;
import com.zentevio.player.sequencer.mode.ShuffleSequencerModeWrapper;
import com.zentevio.player.sequencer.mode.StandardTrackListSequencerMode;
import com.zentevio.player.sequencer.mode.TracklistSequencerMode;
import com.zentevio.player.validation.PlaybackValidationContext;
import com.zentevio.playlist.PlaylistEvents;
import com.zentevio.reactive.RxSchedulers;
import com.zentevio.reporting.EventReporter;
import com.zentevio.reporting.events.PlaybackReportEvent;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.service.appboy.events.AppboyPlayEvent;
import com.zentevio.util.LibraryEvents;
import com.zentevio.util.Logger;
import com.zentevio.util.Clock;
import com.zentevio.util.PlaybackSession;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.AppDependencies;
import com.zentevio.util.dependencies.DependenciesManager;
import playbacktracking.PlaybackTracker;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Sequences the content played by the local player: keeps the current
 * {@link SequencerMode}, reacts to playback, download, offline and library
 * events and hands the current track to the {@link RhapsodyPlaybackBridge}.
 */
class StandardPlayerContentSequencer implements PlayerContentSequencer {
    private static final String TAG = Logger.getTag();

    // Gets data about track like url and track number
    private final Database cDatabase;
    // Get content like stations, albums, track names, playlists, etc...
    private final DataService cDataService;
    // Get information about the offline status
    private final OfflineStatusManager cOfflineStatusManager;
    // Manipulate the UI Queue for the Up Next / Queue / Play Queue portion of
    // the app
    private final Queue cQueue;
    /**
     * Receives every start of playback from playCurrentContent, together with the data sources,
     * track, start time and origin values; the player helper itself is only stopped, sought, reset
     * or queried here, never told to play.
     */
    private final RhapsodyPlaybackBridge playbackBridge;
    // The local hardware player object
    private final TorrariaPlayerHelper cPlayerHelper;

    /**
     * Taken from the dependency manager in the constructor; playback reports and play events all
     * go through it.
     */
    private final EventReporter eventReportingManager;
    /**
     * Used for every broadcast, for registering the queue receiver and for every player helper
     * call.
     */
    private final Context cContext;

    // Position to start the next played track at, used once
    private int resumePosition;
    // The previous button will go to the beginning of the track if far enough
    // in.
    private boolean cPreviousButtonGoesToBeginningOfTrack = true;
    // Runs repeatedly as long as state == PLAYING in order to determine if
    // the cPreviousButtonGoesToBeginningOfTrack needs to switch and to save
    // the track resume point
    private Runnable cPositionDelayRunnable = null;
    // A list of objects to run when the position changes
    private List<Runnable> cPositionChangedRunnables = new LinkedList<Runnable>();
    // Describes how we play tracks in a queue. EG: loop all tracks, loop 1
    // track.
    private RepeatManager repeatManager = RepeatManager.getInstance();;
    /**
     * Set by setUpTrackSequencerMode for the settings-restored and the standard track lists, and
     * set to null when the constructor restores radio; enableOfflineMode toggles offline filtering
     * only when it is non-null.
     */
    private OfflineSequencerModeWrapper cOfflineWrapper;
    /**
     * Station id and name recorded by playCachedStation and passed to CachedStationMode when
     * setUpTrackSequencerMode builds an OFFLINE_RADIO_TRACKS mode; they are not cleared
     * afterwards.
     */
    private String cCachedStationId;
    private String cCachedStationName;
    /**
     * The one active mode; navigation, queries and reporting all branch on its runtime type. The
     * constructor always ends with a mode assigned, either restored radio or a track list built by
     * switchToTrackMode, yet most getters still treat null as no mode.
     */
    private SequencerMode cMode;

    /**
     * Radio station that was playing when going offline. It is put back on
     * when coming back online.
     */
    private String cRadioStationIdToRestoreOnline;

    /**
     * Adapts playlist events to the three-argument library listener: the playlist id fills the
     * first argument, the second is the removed track id or the playlist id again, and the index
     * is -1 unless a single track was removed, so the listener can match either id against the
     * current play context.
     */
    private class PlaylistUpdateListener implements PlaylistEvents.PlaylistListener {
        LibraryEvents.LibraryEventListener runnableWithId;

        PlaylistUpdateListener(LibraryEvents.LibraryEventListener runnable) {
            runnableWithId = runnable;
        }

        @Override
        public void onTracksAdded(String playlistId) {
            runnableWithId.run(playlistId, playlistId, -1);
        }

        @Override
        public void onTrackRemoved(String trackId, String playlistId, int index) {
            runnableWithId.run(playlistId, trackId, index);
        }

        @Override
        public void onPlaylistTracksEdited(String playlistId) {
            runnableWithId.run(playlistId, playlistId, -1);
        }

        @Override
        public void onPlaylistDeleted(String playlistId) {
            runnableWithId.run(playlistId, playlistId, -1);
        }
    }

    /**
     * Wiring order matters: the offline flag is read before the offline receiver is registered,
     * receivers and library listeners exist before a mode is chosen, and the saved mode setting
     * then decides between restoring classic radio and building a track-list mode from settings.
     */
    StandardPlayerContentSequencer(Context context, Database database,
                                   DataService dataService, OfflineStatusManager offlineStatusManager, Queue queue,
                                   RhapsodyPlaybackBridge playbackBridge, TorrariaPlayerHelper playerHelper) {
        cDatabase = database;
        cDataService = dataService;
        cOfflineStatusManager = offlineStatusManager;
        cQueue = queue;
        this.playbackBridge = playbackBridge;
        cContext = context;
        cPlayerHelper = playerHelper;
        eventReportingManager = DependenciesManager.get().getEventReporter();

        // Read before the offline receiver is registered, so only later transitions reach
        // enableOfflineMode.
        cOfflineMode = cOfflineStatusManager.isOffline();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(cContext);
        registerDownloadStateReceiver(localBroadcastManager);
        registerPlaybackStateChangedReceiver(localBroadcastManager);
        registerOfflineStateReceiver(localBroadcastManager);

        // Registered on the context rather than the local broadcast manager, which matches
        // triggerQueueChangedIntents and the other QUEUE_CHANGED senders here, since they all go
        // through cContext.sendBroadcast.
        registerQueueChangedReceiver(context);

        setUpRefreshingOnLibraryEvents();

        // Restore the sequencer mode that was saved before shutdown
        String sequenceMode = AppSettings.getString(SETTING_CURRENT_MODE);
        // Only classic radio is restored as it was saved; a null from instantiateFromSettings, any
        // other saved value, or no saved value at all falls back to a track-list mode built from
        // settings.
        if (SequencerModeType.CLASSIC_RADIO.toString().equals(sequenceMode)) {
            cOfflineWrapper = null;
            cMode = RadioSequencerMode.instantiateFromSettings(context,
                    new Clock(), dataService);
            if (cMode == null) {
                // refreshQueue true makes the freshly built mode reload and then broadcast the
                // queue change.
                switchToTrackMode(null, true);
            }
        } else {
            switchToTrackMode(null, true);
        }
    }

    /**
     * Baseline for the offline receiver, which acts only when isOffline() differs from this value;
     * e.g. constructed while offline, a later offline broadcast that still reports offline is
     * ignored.
     */
    private boolean cOfflineMode;

    private void registerDownloadStateReceiver(
            LocalBroadcastManager localBroadcastManager) {
        // Both download actions share one receiver, which acts only while offline or in downloads
        // mode.
        IntentFilter downloadStateFilter = new IntentFilter();
        downloadStateFilter.addAction("com.prirara.download.DownloadManager.DownloadStatusChanged");
        downloadStateFilter.addAction("com.prirara.download.DownloadManager.DownloadsRemovedChanged");
        BroadcastReceiver downloadStateChangedReceiver = createDownloadStateChangedReceiver();
        localBroadcastManager.registerReceiver(downloadStateChangedReceiver,
                downloadStateFilter);
    }

    private void registerPlaybackStateChangedReceiver(
            LocalBroadcastManager localBroadcastManager) {
        // STATE_CHANGE feeds the mode and the position loop; PLAYBACK_COMPLETE advances, repeats
        // or stops.
        IntentFilter playstateFilter = new IntentFilter();
        playstateFilter.addAction("com.torraria.player.STATE_CHANGE");
        playstateFilter.addAction("com.torraria.player.PLAYBACK_COMPLETE");
        BroadcastReceiver playstateChangedReceiver = createPlaystateChangedReceiver();
        localBroadcastManager.registerReceiver(
                playstateChangedReceiver, playstateFilter);
    }

    private void registerOfflineStateReceiver(LocalBroadcastManager localBroadcastManager) {
        IntentFilter offlineFilter = new IntentFilter(
                "com.prirara.offline.offlinestatuschanged");
        BroadcastReceiver offlineStateChangedReceiver = createOfflineStateChangedReceiver();
        localBroadcastManager.registerReceiver(
                offlineStateChangedReceiver, offlineFilter);
    }

    private void registerQueueChangedReceiver(Context context) {
        IntentFilter queueChangeFilter = new IntentFilter(
                "com.prirara.QUEUE_CHANGED");
        context
                .registerReceiver(createQueueChangedReceiver(), queueChangeFilter);
    }

    /**
     * Registers listeners that keep the mode in step with library edits: general library and
     * playlist changes refresh only for library playback whose content id matches either event id,
     * cached-station removals drop the current track and skip ahead, favorites changes refresh,
     * and favorite removals go through onTrackIsGone. All are registered once, from the
     * constructor.
     */
    private void setUpRefreshingOnLibraryEvents() {
        // Refreshes the sequencer when the library content being played changes
        LibraryEvents.LibraryEventListener refreshOnContentChange = new LibraryEvents.LibraryEventListener() {
            @Override
            public void run(String contentId, String otherContentId, int index) {
                if (!isCurrentSequencer()) {
                    return;
                }
                PlayContext playContext = getPlayContext();
                // Comparing against both ids lets either the container or the item match; e.g.
                // removing a track from playlist P while P plays arrives as (P, track id, index)
                // and matches on the first id.
                if (playContext != null && playContext.getContentId() != null && playContext.isLibraryPlayback()
                        && (playContext.getContentId().equals(contentId)
                        || playContext.getContentId().equals(otherContentId))) {
                    refresh();
                }
            }
        };
        PlaylistEvents.register(new PlaylistUpdateListener(refreshOnContentChange));
        LibraryEvents.registerLibraryTrackAddedListener(cContext, refreshOnContentChange);
        LibraryEvents.registerLibraryTrackRemovedListener(cContext, refreshOnContentChange);
        LibraryEvents.registerLibraryAlbumAddedListener(cContext, refreshOnContentChange);
        LibraryEvents.registerLibraryAlbumRemovedListener(cContext, refreshOnContentChange);
        LibraryEvents.registerLibraryChangedListener(cContext, refreshOnContentChange);
        LibraryEvents.registerCachedStationTrackRemovedListener(cContext, new LibraryEvents.LibraryEventListener() {
            @Override
            public void run(String contentId, String otherContentId, int index) {
                if (!isCurrentSequencer()) {
                    return;
                }
                PlayContext playContext = getPlayContext();
                // Only an offline cached station reacts: the gone-runnable runs with true, the
                // current track is removed from the list returned by getTrackList, the mode is
                // refreshed with that list and REMOVED_TRACK, and playback moves on.
                if (playContext != null && playContext.getType() == PlayContext.Type.OFFLINE_RADIO_TRACKS) {
                    // With true, the runnable restarts playback at index 0 only when the repeat
                    // manager reports repeat all; at any other index it restarts whenever the
                    // player is in state 2 or 3.
                    cTrackIsGoneRunnable.run(true);
                    List<Track> trackList = getTrackList();
                    trackList.remove(getCurrentTrack());
                    ((TracklistSequencerMode) cMode)
                            .refresh(trackList, RefreshReason.REMOVED_TRACK, null);
                    // next treats offline stations as radio, so repeat one never makes this replay
                    // the removed track; it advances when a next track exists.
                    next(false);
                }
            }
        });
        LibraryEvents.registerFavoritesChangedListener(cContext, new LibraryEvents.LibraryEventListener() {
            @Override
            public void run(String contentId, String otherContentId, int index) {
                if (!isCurrentSequencer()) {
                    return;
                }
                PlayContext playContext = getPlayContext();
                // Favorites playback reloads on any favorites change; other contexts ignore it.
                if (playContext != null && playContext.getType() == PlayContext.Type.FAVORITE_TRACKS) {
                    refresh();
                }
            }
        });
        LibraryEvents.LibraryEventListener favoriteTrackGone = new LibraryEvents.LibraryEventListener() {
            @Override
            public void run(String contentId, String otherContentId, int index) {
                if (!isCurrentSequencer()) {
                    return;
                }
                PlayContext playContext = getPlayContext();
                // Removals and clearing go through onTrackIsGone so playback reacts if the current
                // track vanished.
                if (playContext != null && playContext.getType() == PlayContext.Type.FAVORITE_TRACKS) {
                    onTrackIsGone();
                }
            }
        };
        LibraryEvents.registerFavoriteRemovedListener(cContext, favoriteTrackGone);
        LibraryEvents.registerFavoritesClearedListener(cContext, favoriteTrackGone);
    }

    // Refreshes the mode and reacts if the current track is no longer there
    private void onTrackIsGone() {
        // Id and index are captured before the asynchronous refresh so the callback can tell
        // whether the current track changed.
        String currentTrackIdBefore = getCurrentTrack() == null ? null : getCurrentTrack().getTrackId();
        int currentTrackIndexBefore = getCurrentTrackIndex();
        cMode.refresh(RefreshReason.NORMAL, new Runnable() {
            @Override
            public void run() {
                String currentTrackId = getCurrentTrack() == null ? null : getCurrentTrack().getTrackId();
                // Three outcomes: no track now but one before means the list emptied and the
                // gone-runnable runs with false; a different id runs it with true only if the
                // index fell to 0 from a positive one; the same id, or none both times, does
                // nothing. E.g. index 3 before and a new id at index 0 after gives true.
                if (currentTrackId == null) {
                    if (currentTrackIdBefore != null) {
                        cTrackIsGoneRunnable.run(false);
                    }
                } else if (!currentTrackId.equals(currentTrackIdBefore)) {
                    boolean isFirstTrackGone = getCurrentTrackIndex() == 0 && currentTrackIndexBefore > 0;
                    cTrackIsGoneRunnable.run(isFirstTrackGone);
                }
            }
        });
    }

    /**
     * Starts the current track through the playback bridge. It returns early on a missing track or
     * on a stream held back by the connection settings, picks the start position, records whether
     * an audiobook plays so repeat can account for it, and passes the origin type and id derived
     * from the mode.
     */
    @Override
    public void playCurrentContent(boolean animateFirstTrack) {
        // Needed in case of switching to tracklist mode from radio after
        // going offline
        if (cMode instanceof TracklistSequencerMode) {
            // With this cleared, coming back online does not switch to the remembered station once
            // a track list is playing.
            cRadioStationIdToRestoreOnline = null;
        }

        Track currentTrack = getCurrentTrack();
        // Nothing is played or broadcast when there is no current track, which also covers the
        // offline case where getCurrentTrack returns null because the context cannot continue
        // offline.
        if (currentTrack == null) {
            if (Logger.LOG_ENABLED) {
                Logger.error(TAG, "An error occurred during playback. No current track!!!");
            }
            return;
        }
        RhapsodyApplication app = RhapsodyApplication.getInstance();
        // A streamed track is held back when the connection is restricted and not allowed right
        // now. The notice is shown and nothing plays.
        if (!isTrackDownloaded(currentTrack) && ConnectivityChecker.isRestricted(ConnectionSettings.getInstance())
                && !ConnectivityChecker.isConnectionAllowed(app)) {
            ConnectivityChecker.showRestrictionNotice();
            return;
        }
        int startTimeMillis = 0;
        // resumePosition is consumed and reset to 0, so it applies to the next call only; e.g.
        // playWithResume with 90000 starts that track at 90 s and later tracks at their stored or
        // zero position.
        if (resumePosition > 0) {
            startTimeMillis = resumePosition;
            resumePosition = 0;
        } else {
            String trackId = currentTrack.getId();
            // The resume point saved by PositionDelayRunnable applies only when it was stored for
            // this very track id.
            if (PlayerStorage.isThisTrackTheOneToResume(trackId)) {
                startTimeMillis = PlayerStorage.getTrackStartTimeMillis();
            }
        }
        AudiobookDetector detector = DependenciesManager.get().getAudiobookDetector();
        // A disabled detector short-circuits the check, so the repeat manager is told no audiobook
        // is playing.
        boolean isAudiobook = detector.isEnabled() && detector.isAudiobook(currentTrack,getPlayContext());
        repeatManager.setIsAudioBookPlaying(isAudiobook);
        // The last argument tells the bridge an alarm is playing; origin type and id come from the
        // helpers below, which read the mode as it is now.
        playbackBridge.play(cContext, cPlayerHelper, cDataService, cDatabase,
                new Clock(), DependenciesManager.get().getLoginManager(), getPlaybackValidationContext(),
                DependenciesManager.get().getDevice(), currentTrack,
                AppSettings.getAccountId(),
                getPlaybackOriginSourceType(), getPlaybackOriginSourceId(),
                startTimeMillis, animateFirstTrack, isAlarmMode());
    }

    /**
     * A null status counts as not downloaded, so such tracks go through the restricted-connection
     * check.
     */
    private boolean isTrackDownloaded(Track currentTrack) {
        DownloadStatus status = DownloadChecker.getDownloadStatus(currentTrack.getTrackId(), null, false);
        return status != null && status.isDownloaded();
    }

    /**
     * clear() first stops playback and resets to the empty track-list mode, then the alarm mode
     * replaces it; the stored resume point is dropped and the player sought to 0 before starting,
     * so a saved resume point cannot apply to the alarm.
     */
    @Override
    public void playAlarm(Track track) {
        clear();
        AlarmPlayContext context = new AlarmPlayContext(track);
        cMode = new AlarmSequencerMode(context);
        seekToBeginning();
        playCurrentContent(false);
        saveModeSetting();
        triggerQueueChangedIntents(false);
    }

    /**
     * No effect outside alarm mode; in it, the player goes back to its default volume and the
     * alarm mode is flagged to resume its container.
     */
    @Override
    public void resumeAlarmContainer() {
        if (isAlarmMode()) {
            cPlayerHelper.useDefaultVolume();
            ((AlarmSequencerMode) cMode).setShouldResumeAlarmContainer(true);
        }
    }

    @Override
    public boolean isAlarmMode() {
        return cMode instanceof AlarmSequencerMode;
    }

    /**
     * A sample wraps the current mode so clearFullTrackSamplePlay can restore it; a second sample
     * while one is active only swaps the track, keeping the original mode as the one to return to.
     */
    @Override
    public void playFullTrackSample(Track track) {
        if (isFullTrackSampleSequencerMode()) {
            ((FullTrackSampleSequencerMode) cMode).setTrack(track);
        } else {
            cPlayerHelper.stop(cContext);
            cMode = new FullTrackSampleSequencerMode(cMode, track);
        }

        triggerQueueChangedIntents(false);

        playCurrentContent(true);
    }

    /**
     * Broadcasts with refresh true, so the queue receiver reloads the restored mode; outside
     * sample mode nothing happens.
     */
    @Override
    public void clearFullTrackSamplePlay() {
        if (isFullTrackSampleSequencerMode()) {
            FullTrackSampleSequencerMode mode = (FullTrackSampleSequencerMode) cMode;
            cPlayerHelper.stop(cContext);
            cMode = mode.getPreviousMode();
            triggerQueueChangedIntents(true);
        }
    }

    /**
     * Returns null when offline and the play context cannot continue offline, even if the mode
     * still holds a track, which stops playCurrentContent and the position loop in that case.
     */
    @Override
    public Track getCurrentTrack() {
        if (isPlayContextUnavailable()) {
            return null;
        }

        if (cMode == null) {
            return null;
        }

        return cMode.getCurrentTrack();
    }

    /**
     * @return true if the tracks of the current play context can not be
     *         played
     */
    private boolean isPlayContextUnavailable() {
        PlayContext playContext = getPlayContext();
        boolean isOffline = cOfflineStatusManager.isOffline();
        boolean shouldContinuePlayingOffline = playContext.shouldContinuePlayingOffline();
        // E.g. offline with a context that should continue offline gives false; online it is false
        // whatever the context.
        boolean cantContinuePlaying = isOffline && !shouldContinuePlayingOffline;
        return cantContinuePlaying;
    }

    @Override
    public Track getPreviousTrack() {
        if (cMode != null) {
            return cMode.getPreviousTrack();
        }
        return null;
    }

    @Override
    public Track getNextTrack() {
        if (cMode != null) {
            return cMode.getNextTrack();
        }
        return null;
    }

    @Override
    public List<Track> getTrackList() {
        // Non-list modes such as radio yield a new empty list, so callers can iterate without a
        // type check.
        if (cMode instanceof TracklistSequencerMode) {
            return ((TracklistSequencerMode) cMode).getTrackList();
        }
        return new ArrayList<Track>();
    }

    /**
     * Goes back to the previous track, or restarts the current one when it
     * has played long enough or repeat one is on.
     */
    @Override
    public void previous(boolean allowRestartTrack) {
        if (cMode == null) {
            return;
        }
        // 4000 ms is the same threshold PositionDelayRunnable uses for the previous button; e.g.
        // at 5 s with restart allowed the track restarts, at 3 s it goes back.
        boolean repeatThisTrack = (allowRestartTrack && cPlayerHelper.getCurrentPosition(cContext) > 4000);
        if (!repeatThisTrack) {
            // Repeat one also restarts instead of going back, at any position.
            repeatThisTrack = (repeatManager.getRepeatMode(getPlayContext()) == Repeat.REPEAT_ONE);
        }
        if (repeatThisTrack) {
            // In player state 1 the track is started anew through playCurrentContent; in any other
            // state seeking to 0 is enough. Neither path broadcasts, since the track does not
            // change.
            if (cPlayerHelper.getState(cContext) == 1) {
                playCurrentContent(true);
            } else {
                seekToBeginning();
            }
            return;
        }
        // At the start of the list with no restart condition, nothing happens.
        if (getPreviousTrack() == null) {
            return;
        }
        cMode.previous();
        playCurrentContent(true);
        triggerQueueChangedIntents(false);
    }

    /**
     * Clears the stored resume point first, so a later playCurrentContent does not jump back to
     * the old position.
     */
    private void seekToBeginning() {
        PlayerStorage.clearTrackAndTimeToResume();
        cPlayerHelper.seek(cContext, 0);
    }

    /**
     * Under repeat one outside radio, next replays the same track instead of advancing: the
     * initial repeat round flag is cleared, the player stops and seeks to 0, and playback restarts
     * only if animateFirstTrack is true. Otherwise the mode advances when a next track exists and
     * that track plays.
     */
    @Override
    public void next(boolean animateFirstTrack) {
        if (cMode == null) {
            return;
        }

        if (repeatManager.getRepeatMode(getPlayContext()) == Repeat.REPEAT_ONE && !isRadioMode()) {
            PlayerRepeatModeStorage.setInitialRepeatRound(false);
            cPlayerHelper.stop(cContext);
            seekToBeginning();
            if (animateFirstTrack) {
                playCurrentContent(true);
            }
            return;
        }
        if (getNextTrack() == null) {
            return;
        }
        cMode.next(animateFirstTrack);
        playCurrentContent(animateFirstTrack);
        triggerQueueChangedIntents(false);
    }

    /**
     * Records the station id and name before playInPlace so setUpTrackSequencerMode can build the
     * cached station mode from them, and broadcasts the playback state intent with false first.
     */
    @Override
    public void playCachedStation(PlayContext playContext, int index,
                                  boolean isCurrentTheSameTrackAndContext, List<Track> initialTracks,
                                  boolean refreshCache, String startPlayingOriginSourceType,
                                  Runnable playbackRunnable, String stationId, String stationName) {
        cCachedStationId = stationId;
        cCachedStationName = stationName;
        cContext.sendBroadcast(RhapsodyApplication.createPlaybackStateIntent(false));
        playInPlace(playContext, index, isCurrentTheSameTrackAndContext, initialTracks, refreshCache,
                startPlayingOriginSourceType, playbackRunnable);
    }

    /**
     * Stores the start position for playCurrentContent to consume, then goes straight to
     * standardPlayInPlace without the album check of playInPlace.
     */
    @Override
    public void playWithResume(PlayContext playContext, int position, boolean isCurrentTheSameTrackAndContext, List<Track> initialTracks,
                               boolean refreshCache, int resumePosition, String startPlayingOriginSourceType, Runnable playbackRunnable) {
        this.resumePosition = resumePosition;
        standardPlayInPlace(playContext, position, isCurrentTheSameTrackAndContext, initialTracks, refreshCache,
                startPlayingOriginSourceType, playbackRunnable);

    }

    /**
     * Album contexts are handed to AlbumPlaybackHelper; everything else goes through
     * standardPlayInPlace.
     */
    @Override
    public void playInPlace(PlayContext playContext, int originalIndex,
                            boolean isCurrentTheSameTrackAndContext, List<Track> initialTracks,
                            boolean refreshCache, String startPlayingOriginSourceType,
                            Runnable playbackRunnable) {
        if (AlbumPlaybackHelper.isAlbumPlayback(playContext)) {
            AlbumPlaybackHelper.playInPlace(playContext, originalIndex, isCurrentTheSameTrackAndContext,
                    initialTracks, refreshCache, startPlayingOriginSourceType, playbackRunnable);
        } else {
            standardPlayInPlace(playContext, originalIndex, isCurrentTheSameTrackAndContext,
                    initialTracks, refreshCache, startPlayingOriginSourceType, playbackRunnable);
        }
    }

    /**
     * Starts a context. Radio-only accounts with track radio enabled get the radio of the chosen
     * track instead, except for favorites and empty contexts. Otherwise shuffle and repeat are
     * adjusted, the player stops, a track-list mode is built for the context and its tracks are
     * loaded, and the loaded-runnable starts playback. originalIndex -1 means the whole context
     * with no chosen track; the session is told whether a track was chosen.
     */
    @Override
    public void standardPlayInPlace(PlayContext playContext, int originalIndex,
                              boolean isCurrentTheSameTrackAndContext, List<Track> initialTracks,
                              boolean refreshCache, String startPlayingOriginSourceType,
                              Runnable playbackRunnable) {
        PlayerRepeatModeStorage.setInitialRepeatRound(true);
        AppDependencies depMgr = DependenciesManager.get();
        PlayContext.Type playContextType = playContext.getType();
        boolean radioIfPos = depMgr.getFeatureFlags().isTrackRadioEnabled()
                && playContextType != PlayContext.Type.FAVORITE_TRACKS
                && playContextType != PlayContext.Type.NONE
                && depMgr.getUserAccount().isRadioOnly();
        // E.g. a playlist on a radio-only account with the flag on goes to playTrackRadio, and
        // nothing below runs, including the playback report.
        if (radioIfPos) {
            playTrackRadio(playContext, originalIndex, initialTracks);
            return;
        }
        updateShuffle(playContext, originalIndex, isCurrentTheSameTrackAndContext);
        updateRepeat(playContext, originalIndex);
        cPlayerHelper.stop(cContext);
        // switchToTrackMode returns early when a track-list mode is already active, so
        // setUpTrackSequencerMode is called again to build a mode for this context in every case.
        switchToTrackMode(playContext, false);
        setUpTrackSequencerMode(playContext);

        PlaybackSession.start(playContext, startPlayingOriginSourceType,
                originalIndex != -1);

        Runnable runAfterTracksLoaded = createTracksLoadedRunnable(playContext,
                originalIndex, playbackRunnable);

        // Three load paths: given tracks with refreshCache load only those and broadcast at once;
        // given tracks without it load first and then complete the tracklist; no tracks refresh to
        // the complete tracklist directly. Each path ends in runAfterTracksLoaded.
        if (initialTracks != null) {
            if (refreshCache) {
                ((TracklistSequencerMode) cMode).loadInitialTracks(initialTracks,
                        runAfterTracksLoaded);
                triggerQueueChangedIntents(false);
            } else {
                // Load the given tracks first, then load the complete
                // tracklist of the context.
                ((TracklistSequencerMode) cMode).loadInitialTracks(initialTracks,
                        new Runnable() {
                            @Override
                            public void run() {
                                cMode.refresh(
                                        RefreshReason.COMPLETE_TRACKLIST_AFTER_INITIAL_LOAD,
                                        runAfterTracksLoaded);
                            }
                        });
            }
        } else {
            cMode.refresh(RefreshReason.COMPLETE_TRACKLIST_AFTER_INITIAL_LOAD,
                    runAfterTracksLoaded);
        }
        reportPlaybackStarted(playContext, originalIndex, initialTracks,
                startPlayingOriginSourceType);
    }

    /**
     * For a whole context (index -1) the shuffle setting is stored as
     * isCurrentTheSameTrackAndContext; for a chosen track, shuffle is reset to off only when the
     * context differs from the current one, and otherwise stays as it was.
     */
    private void updateShuffle(PlayContext playContext, int originalIndex,
                               boolean isCurrentTheSameTrackAndContext) {
        if (originalIndex == -1) {
            AppSettings.putBoolean(
                    "/Player/Shuffle", isCurrentTheSameTrackAndContext);
        } else if (!playContext.equals(getPlayContext())) {
            // context changed, reset shuffle
            AppSettings.putBoolean("/Player/Shuffle", false);
        }
    }

    private void updateRepeat(PlayContext playContext, int originalIndex) {
        // When repeating one track and starting a whole non-track context,
        // switch to repeating all
        if (repeatManager.getRepeatMode(getPlayContext()) == Repeat.REPEAT_ONE
                && playContext.getType() != PlayContext.Type.TRACK
                && originalIndex == -1) {
            // setRepeatMode touches only the outgoing mode, so the repeat manager is set too, and
            // setUpTrackSequencerMode later hands its value to the new mode.
            setRepeatMode(Repeat.REPEAT_ALL);
            repeatManager.setRepeatMode(Repeat.REPEAT_ALL);
        }
    }

    /**
     * Built before loading and run when the mode finishes. It marks the list done, then either
     * jumps to the chosen index, where setTrackIndex broadcasts, or broadcasts for a whole
     * context; it then starts playback, runs the caller's callback and records the context with
     * its current track.
     */
    private Runnable createTracksLoadedRunnable(final PlayContext playContext,
                                                final int originalIndex, final Runnable playbackStartedRunnable) {
        return new Runnable() {
            @Override
            public void run() {
                ((TracklistSequencerMode) cMode).onTrackListDone();
                if (originalIndex != -1) {
                    // a specific track was chosen, update the index based on
                    // the complete list
                    setTrackIndex(originalIndex);
                    playCurrentContent(true);
                }

                if (originalIndex == -1) {
                    triggerQueueChangedIntents(false);
                    playCurrentContent(true);
                }

                if (playbackStartedRunnable != null) {
                    playbackStartedRunnable.run();
                }

                PlaybackTracker.trackPlayContext(playContext, getCurrentTrack());
            }
        };
    }

    // Plays the radio of the track at the given index of the context.
    private void playTrackRadio(final PlayContext playContext,
                                final int originalIndex, final List<Track> initialTracks) {
        // Negative indices, including -1 for a whole context, use the first track; e.g. -1 with
        // three initial tracks plays the radio of track 0 without a network call.
        int index = originalIndex;
        if (index < 0) {
            index = 0;
        }
        if (initialTracks != null && initialTracks.size() > index) {
            // The track is already loaded, no need to call the backend.
            playRadio(initialTracks.get(index).getTrackId());
        } else {
            // Otherwise the track is fetched from the context; on error nothing happens and the
            // previous mode stays active.
            playContext.getSingleTrack(index, new NetworkCallback<Track>() {
                @Override
                public void onSuccess(Track track) {
                    playRadio(track.getTrackId());
                }

                @Override
                public void onError(Exception exception) {
                }
            });
        }
    }

    /**
     * Picks the report shape from the index: -1 reports the context, an index inside the initial
     * tracks reports that track, anything else only the source type; e.g. index 5 with three
     * initial tracks falls back to the source. It then sends the play events, tells the library
     * tracker whether library or catalog content played, and shows the intro once.
     */
    private void reportPlaybackStarted(PlayContext playContext,
                                       int originalIndex, List<Track> initialTracks,
                                       String startPlayingOriginSourceType) {
        PlaybackReportEvent event;
        if (originalIndex == -1) {
            event = PlaybackReportEvent.forPlayContext(startPlayingOriginSourceType, playContext);
        } else if (initialTracks != null && originalIndex >= 0
                && originalIndex < initialTracks.size()) {
            event = PlaybackReportEvent.forTrack(startPlayingOriginSourceType, initialTracks
                    .get(originalIndex), playContext);
        } else {
            event = PlaybackReportEvent.forSource(startPlayingOriginSourceType);
        }
        event.setEarPrintApplied(hasAppliedEarPrint());
        eventReportingManager.send(new AppboyPlayEvent());
        eventReportingManager.reportPlayback(event);

        if (playContext.isLibraryPlayback()) {
            RhapsodyApplication.getLibraryPlaybackTracker().onLibraryPlayback();
        } else {
            RhapsodyApplication.getLibraryPlaybackTracker().onCatalogPlayback();
        }

        EarPrintManager earPrintMgr = DependenciesManager.get().getEarPrintManager();
        if (earPrintMgr.isAvailable(cContext) && earPrintMgr.isApplied()) {
            eventReportingManager.send(new EarPrintEvent());
        }

        EarPrintIntroManager earPrintIntroMgr = DependenciesManager
                .get().getEarPrintIntroManager();
        // The shown flag is set right after showing, so later playbacks skip the intro.
        if (!(earPrintIntroMgr.wasShown())) {
            earPrintIntroMgr.show(cContext);
            earPrintIntroMgr.setShown(true);
        }
    }

    private boolean hasAppliedEarPrint() {
        EarPrintManager earPrintMgr = DependenciesManager.get().getEarPrintManager();
        return earPrintMgr.isAvailable(cContext) && earPrintMgr.isApplied();
    }

    /**
     * Builds the track-list mode for a context: null restores the standard list from settings,
     * OFFLINE_RADIO_TRACKS builds a cached station mode with repeat all and shuffle forced on, and
     * anything else builds a standard list. The two non-station modes sit inside the offline
     * wrapper, and each of the three inside the shuffle wrapper. Only the standard case saves the
     * mode setting here.
     */
    private void setUpTrackSequencerMode(final PlayContext playContext) {
        if (playContext == null) {
            boolean isOfflineEnabled = DependenciesManager.get().getUserAccount().isOfflineEnabled();
            cOfflineWrapper = new OfflineSequencerModeWrapper(cContext,
                    cDatabase, StandardTrackListSequencerMode
                    .instantiateFromSettings(cContext, cQueue),
                    isOfflineEnabled);
            cMode = new ShuffleSequencerModeWrapper(cOfflineWrapper);
        } else if(playContext.getType().equals(PlayContext.Type.OFFLINE_RADIO_TRACKS)) {
            CachedStationMode stationMode = new CachedStationMode(cContext,
                    cQueue, playContext, cCachedStationId, cCachedStationName);
            ShuffleSequencerModeWrapper wrappedStationMode = new ShuffleSequencerModeWrapper(stationMode);
            wrappedStationMode.setRepeat(Repeat.REPEAT_ALL);
            wrappedStationMode.setShuffleEnabled(true);
            cMode = wrappedStationMode;
            stationMode.savePlayContext();
        } else {
            boolean isOfflineEnabled = DependenciesManager.get().getUserAccount().isOfflineEnabled();
            StandardTrackListSequencerMode standardMode = new StandardTrackListSequencerMode(
                    cContext, cQueue, playContext);
            cOfflineWrapper = new OfflineSequencerModeWrapper(cContext,
                    cDatabase, standardMode, isOfflineEnabled);
            cMode = new ShuffleSequencerModeWrapper(cOfflineWrapper);
            standardMode.savePlayContext();
            saveModeSetting();
        }
        // Non-station lists take repeat from the repeat manager, which already reads the new
        // mode's context through getPlayContext, and shuffle from settings; a cached station keeps
        // the repeat all and shuffle set above. Both get the gone-runnable.
        if (cMode instanceof TracklistSequencerMode && (playContext ==  null || !playContext.getType().equals(PlayContext.Type.OFFLINE_RADIO_TRACKS))) {
            ((TracklistSequencerMode) cMode)
                    .setTrackIsGoneRunnable(cTrackIsGoneRunnable);
            cMode.setRepeat(repeatManager.getRepeatMode(getPlayContext()));
            cMode.setShuffleEnabled(AppSettings.isShuffleEnabled());
        } else if(playContext.getType().equals(PlayContext.Type.OFFLINE_RADIO_TRACKS)) {
            ((TracklistSequencerMode) cMode)
                    .setTrackIsGoneRunnable(cTrackIsGoneRunnable);
        }
    }

    @Override
    public void playRadio(String stationId) {
        playRadio(stationId, null /* startId */, true /*
         * refreshCacheUsingUrl
         */);
    }

    @Override
    public void playRadio(String stationId, boolean animateFirstTrack) {
        playRadio(stationId, null /* startId */, true
         /* refreshCacheUsingUrl */
                , false, animateFirstTrack, false /* artist radio */);
    }

    @Override
    public void playArtistRadio(String stationId) {
        playRadio(stationId, null /* startId */, true
         /* refreshCacheUsingUrl */
                , false, false, true /* artist radio */);
    }

    /**
     * The given track becomes the radio's first track, so the station continues from it.
     */
    @Override
    public void playRadioContinuingCurrentTrack(String stationId, Track track) {
        playRadio(stationId, track /* startId */, true
         /* refreshCacheUsingUrl */
        );
    }

    @Override
    public void playRadioStartingWithNextTrack(String stationId) {
        // Skips the playback state broadcast and advances once the first track is ready, so
        // playback moves on to the station's next track right after starting.
        playRadio(stationId, null /* startId */, false
         /* refreshCacheUsingUrl */
                , true, false, false /* artist radio */);
    }

    @Override
    public void playRadioInPlace(String stationId) {
        playRadio(stationId, null /* startId */,
                false /* refreshCacheUsingUrl */);
    }

    private void playRadio(String stationId, Track firstTrack,
                           boolean refreshCacheUsingUrl) {
        playRadio(stationId, firstTrack, refreshCacheUsingUrl, false
                /* shouldStartWithNextTrack */
                , false, false /* artist radio */);
    }

    /**
     * Wraps the given track-list mode in the endless mode from EndlessPlaybackMode.getInstance.
     * Playback starts only when the listener reports the first load, and each later load
     * broadcasts that the next button may have changed; stopEndlessPlayback unwraps it.
     */
    @Override
    public void playEndless(TracklistSequencerMode mode) {
        cPlayerHelper.stop(cContext);

        EndlessPlaybackMode.TrackLoadListener listener = new EndlessPlaybackMode.TrackLoadListener() {
            @Override
            public void onFirstLoad() {
                triggerQueueChangedIntents(false);
                playCurrentContent(true);
                sendBroadcast("com.prirara.SWITCHING_TO_ENDLESS");
            }

            @Override
            public void onMoreTracksLoaded() {
                sendBroadcast("com.prirara.NEXT_BUTTON_CHANGED");
            }
        };
        cMode = EndlessPlaybackMode.getInstance(mode, listener);
    }

    private void sendBroadcast(String actionName) {
        Intent sendIntent = new Intent(actionName);
        cContext.sendBroadcast(sendIntent);
    }

    @Override
    public void stopEndlessPlayback() {
        if (cMode instanceof EndlessPlaybackMode) {
            cMode = ((EndlessPlaybackMode) cMode).getTracklistMode();
            playCurrentContent(true);
        }
    }

    /**
     * Clears any active playlist radio, then subscribes to the new mode's track loading, whose
     * callback plays and broadcasts. The mode itself is installed, saved, reported and broadcast
     * right away, so the UI sees it before its tracks arrive. Errors go to the shared Rx error
     * handler.
     */
    @Override
    public void playPlaylistRadio(final Playlist playlist, final boolean isOfflinePlaylist, final boolean shouldShuffle, Screen source) {
        cPlayerHelper.stop(cContext);
        if (isInPlaylistRadioMode()) {
            ((PlaylistRadioSequencerMode) cMode).clear();
        }
        PlaylistRadioSequencerMode playlistRadioMode = new PlaylistRadioSequencerMode(playlist, isOfflinePlaylist, shouldShuffle);
        playlistRadioMode.loadTracks()
                .subscribe(concatenatedTracks -> {
                    playCurrentContent(true);
                    triggerQueueChangedIntents(false);
                    PlaybackTracker.trackRadio(playlist.getId(), playlist.getName());
                }, RxSchedulers.errorHandler());
        cMode = playlistRadioMode;
        saveModeSetting();

        // The screen name serves as the origin source type for both the session and the playback
        // report.
        PlaybackSession.start(cMode.getPlayContext(), source.screenName, false);
        triggerQueueChangedIntents(false);
        reportPlaybackStarted(cMode.getPlayContext(), -1, null, source.screenName);
    }

    /**
     * Each radio entry point ends here: the player stops, a radio session starts, and a
     * RadioSequencerMode replaces the current mode, seeded with firstTrack when one is given; its
     * ready callback starts playback. The mode setting is saved so the constructor can restore
     * radio on the next start, and track stations are marked as played.
     */
    private void playRadio(String stationId, Track firstTrack,
                           boolean refreshCacheUsingUrl, boolean shouldStartWithNextTrack,
                           boolean isPlaybackScreen, boolean isArtistRadio) {
        final ContentIdType type = ContentIdType.fromId(stationId);
        cPlayerHelper.stop(cContext);

        PlaybackSession.startRadio(isArtistRadio, isPlaybackScreen);

        if (firstTrack != null) {
            cMode = new RadioSequencerMode(cContext, firstTrack,
                    new Clock(), cDataService, stationId,
                    new Runnable() {
                        @Override
                        public void run() {
                            onPlayRadioTrackReady(shouldStartWithNextTrack);
                        }
                    });
        } else {
            cMode = new RadioSequencerMode(cContext, new Clock(),
                    cDataService, stationId, new Runnable() {
                @Override
                public void run() {
                    onPlayRadioTrackReady(shouldStartWithNextTrack);
                }
            });
        }

        saveModeSetting();
        triggerQueueChangedIntents(false);

        boolean trackStation = (type == ContentIdType.TRACK || type == ContentIdType.TRACK_STATION);
        if (trackStation) {
            AppSettings.markTrackRadioPlayed();
        }

        // Only entry points that refresh by url send this intent; playRadioInPlace and
        // playRadioStartingWithNextTrack pass false and skip it.
        if (refreshCacheUsingUrl) {
            cContext.sendBroadcast(RhapsodyApplication.createPlaybackStateIntent(false));
        }
    }

    /**
     * Runs from the radio mode's ready callback: it plays, optionally skips one track, broadcasts
     * and reports. With no current track at that point, only a station-level report goes out;
     * otherwise a track report and a play event are sent.
     */
    private void onPlayRadioTrackReady(boolean shouldStartWithNextTrack) {
        playCurrentContent(true);
        if (shouldStartWithNextTrack) {
            next(false);
        }
        triggerQueueChangedIntents(false);
        PlaybackTracker.trackRadio(getRadioId(), getRadioName());
        Track currentTrack = getCurrentTrack();
        if (currentTrack == null) {
            eventReportingManager.reportPlayback(
                    PlaybackReportEvent.forRadio(getRadioId(), getRadioName()));
        } else {
            eventReportingManager.send(new AppboyPlayEvent());
            eventReportingManager.reportPlayback(PlaybackReportEvent.forRadioTrack(getRadioId(), getRadioName(),
                    currentTrack));
        }
    }

    /**
     * Used when coming back online: installs the station without a ready callback, so nothing
     * calls playCurrentContent for it here.
     */
    private void setRadio(String stationId) {
        RadioSequencerMode radioMode = new RadioSequencerMode(cContext,
                new Clock(), cDataService, stationId, null);
        cPlayerHelper.stop(cContext);
        cMode = radioMode;
        saveModeSetting();
        triggerQueueChangedIntents(false);
    }

    @Override
    public String getRadioId() {
        String radioId = null;
        if (cMode instanceof RadioSequencerMode) {
            radioId = ((RadioSequencerMode) cMode).getStationId();
        }
        return radioId;
    }

    /**
     * Empty rather than null outside radio mode; the radio reports receive this value as the name.
     */
    private String getRadioName() {
        String radioName = "";
        if (cMode instanceof RadioSequencerMode) {
            radioName = ((RadioSequencerMode) cMode).getStationName();
        }
        return radioName;
    }

    /**
     * Offline cached stations count as radio even though their mode is a track list, so next and
     * playback completion ignore repeat one there.
     */
    @Override
    public boolean isRadioMode() {
        return cMode instanceof RadioSequencerMode ||
                (getPlayContext() != null && getPlayContext().getType() == PlayContext.Type.OFFLINE_RADIO_TRACKS);
    }

    @Override
    public SequencerMode getMode() {
        return cMode;
    }

    @Override
    public PlayContext getPlayContext() {
        return cMode == null ? null : cMode.getPlayContext();
    }

    /**
     * 0 for modes without an index, such as radio, so callers cannot tell the first track from no
     * index.
     */
    @Override
    public int getCurrentTrackIndex() {
        int trackIndex = 0;
        if (cMode instanceof TracklistSequencerMode) {
            trackIndex = ((TracklistSequencerMode) cMode).getCurrentTrackIndex();
        } else if (isAlarmMode()) {
            trackIndex = ((AlarmSequencerMode) cMode).getCurrentTrackIndex();
        }
        return trackIndex;
    }

    /**
     * Maps the mode to the origin type given to the bridge. The checks run in order, so endless
     * and playlist radio match before the general track-list case; radio asks the station for its
     * current track's origin, track lists split into favorites, offline station, album and
     * playlist by context type and content id, and any other mode reports ALBUM.
     */
    private String getPlaybackOriginSourceType() {
        String playbackOriginSourceType = null;
        if (cMode instanceof RadioSequencerMode) {
            playbackOriginSourceType = ((RadioSequencerMode) cMode)
                    .getCurrentTrackOriginSourceType();
        } else if (isInEndlessPlaybackMode()) {
            playbackOriginSourceType = "ENDLESS";
        } else if (isInPlaylistRadioMode()) {
            playbackOriginSourceType = "PLAYLISTRADIO";
        } else if (cMode instanceof TracklistSequencerMode) {
            PlayContext playContext = cMode.getPlayContext();
            if (playContext.getType() == PlayContext.Type.FAVORITE_TRACKS) {
                playbackOriginSourceType = "FAVORITES";
            } else if(playContext.getType() == PlayContext.Type.OFFLINE_RADIO_TRACKS) {
                playbackOriginSourceType = "STATION";
            } else {
                String contentId = playContext.getContentId();
                if (ContentIdType.isOfType(contentId, ContentIdType.ALBUM)) {
                    playbackOriginSourceType = "ALBUM";
                } else if (ContentIdType.isPlaylist(contentId)) {
                    playbackOriginSourceType = "PLAYLIST";
                } else {
                    playbackOriginSourceType = "ALBUM";
                }
            }
        } else {
            playbackOriginSourceType = "ALBUM";
        }
        return playbackOriginSourceType;
    }

    /**
     * Pairs with the type above: station id for radio; track id for alarm, samples and favorites;
     * the current track's album id for endless and unrecognised content ids; the content id for
     * playlist radio, albums and playlists. Other modes, and cases without a current track, give
     * null.
     */
    private String getPlaybackOriginSourceId() {
        String playbackOriginSourceId = null;
        if (cMode instanceof RadioSequencerMode) {
            RadioSequencerMode radio = (RadioSequencerMode) cMode;
            playbackOriginSourceId = radio.getStationId();
        } else if (isAlarmMode() || isFullTrackSampleSequencerMode()) {
            Track currentTrack = cMode.getCurrentTrack();
            if (currentTrack != null) {
                playbackOriginSourceId = currentTrack.getTrackId();
            }
        } else if (isInEndlessPlaybackMode()) {
            Track currentTrack = cMode.getCurrentTrack();
            if (currentTrack != null) {
                playbackOriginSourceId = currentTrack.getAlbumId();
            }
        } else if (isInPlaylistRadioMode()) {
            PlayContext playContext = cMode.getPlayContext();
            playbackOriginSourceId = playContext.getContentId();
        } else if (cMode instanceof TracklistSequencerMode) {
            PlayContext playContext = cMode.getPlayContext();
            if (playContext.getType() == PlayContext.Type.FAVORITE_TRACKS) {
                Track currentTrack = cMode.getCurrentTrack();
                if (currentTrack != null) {
                    playbackOriginSourceId = currentTrack.getTrackId();
                }
            } else {
                String contentId = playContext.getContentId();
                if (ContentIdType.isOfType(contentId, ContentIdType.ALBUM)) {
                    playbackOriginSourceId = contentId;
                } else if (ContentIdType.isPlaylist(contentId)) {
                    playbackOriginSourceId = contentId;
                } else {
                    Track currentTrack = cMode.getCurrentTrack();
                    if (currentTrack != null) {
                        playbackOriginSourceId = currentTrack.getAlbumId();
                    }
                }
            }
        }

        return playbackOriginSourceId;
    }

    /**
     * Tells the UI that the track and the queue changed.
     */
    private void triggerQueueChangedIntents(boolean refresh) {
        Intent trackChangeUpdate = new Intent("com.prirara.TRACK_CHANGED");
        Intent queueUpdate = new Intent("com.prirara.QUEUE_CHANGED");
        // The queue receiver reloads the mode only when this is true; senders that already updated
        // the mode pass false.
        queueUpdate.putExtra(INTENT_EXTRA_REQUIRES_SEQUENCER_REFRESH, refresh);
        cContext.sendBroadcast(trackChangeUpdate);
        cContext.sendBroadcast(queueUpdate);
    }

    /**
     * Acts only when the mode accepts the change, as setRepeat's return value reports; it then
     * starts a new initial repeat round and broadcasts. The repeat manager is not updated here.
     */
    @Override
    public void setRepeatMode(final Repeat mode) {
        if (cMode.setRepeat(mode)) {
            PlayerRepeatModeStorage.setInitialRepeatRound(true);
            cMode.setRepeat(mode);
            triggerQueueChangedIntents(false);
        }
    }

    @Override
    public void enableShuffle(boolean shouldEnable) {
        // Broadcasts only when the mode reports that shuffle actually changed.
        if (cMode.setShuffleEnabled(shouldEnable)) {
            triggerQueueChangedIntents(false);
        }
    }

    /**
     * Steps run in order: going offline stops a context that cannot continue offline; radio
     * remembers its station and falls back to the saved track list; coming online restores a
     * remembered station; finally the offline wrapper, if any, is toggled and the mode refreshed
     * with GOING_OFFLINE or NORMAL, broadcasting when done. playContext is read before any switch,
     * so the repeat applied is the one for the old context.
     */
    private void enableOfflineMode(final boolean enabled) {
        PlayContext playContext = getPlayContext();
        if (enabled && playContext != null && !playContext.shouldContinuePlayingOffline()) {
            cPlayerHelper.stop(cContext);
        }
        if (isRadioMode() && enabled) {
            cRadioStationIdToRestoreOnline = getRadioId();
            switchToTrackMode(null, true);
        }
        if (!enabled && cRadioStationIdToRestoreOnline != null) {
            setRadio(cRadioStationIdToRestoreOnline);
        }
        if (cOfflineWrapper != null) {
            cOfflineWrapper.setOfflineEnabled(enabled);
            RefreshReason refreshReason = enabled ? RefreshReason.GOING_OFFLINE
                    : RefreshReason.NORMAL;
            cMode.setRepeat(RepeatManager.getInstance().getRepeatMode(playContext));
            cMode.refresh(refreshReason, new Runnable() {
                @Override
                public void run() {
                    triggerQueueChangedIntents(false);
                }
            });
        }
    }

    /**
     * Ends the session, turns shuffle off, stops the player and rebuilds around the empty context;
     * the CLEAR_SEQUENCER refresh then runs the loaded-runnable as for a whole context, which
     * broadcasts and calls playCurrentContent.
     */
    @Override
    public void clear() {
        PlaybackSession.end();
        AppSettings.putBoolean("/Player/Shuffle", false);
        cPlayerHelper.stop(cContext);
        EmptyPlayContext emptyPC = EmptyPlayContext.INSTANCE;
        switchToTrackMode(emptyPC, false);
        setUpTrackSequencerMode(emptyPC);
        cMode.refresh(RefreshReason.CLEAR_SEQUENCER,
                createTracksLoadedRunnable(emptyPC, -1, null /*
                 * playbackStartedRunnable
                 */));
    }

    @Override
    public boolean isInEndlessPlaybackMode() {
        return cMode instanceof EndlessPlaybackMode;
    }

    @Override
    public boolean isInPlaylistRadioMode() {
        return cMode instanceof PlaylistRadioSequencerMode;
    }

    @Override
    public boolean isInPersonalizedTracksMode() {
        return cMode instanceof PersonalizedTracksSequencerMode;
    }

    /**
     * Ignored outside track-list modes, including its broadcast.
     */
    @Override
    public void setTrackIndex(int index) {
        if (cMode instanceof TracklistSequencerMode) {
            ((TracklistSequencerMode) cMode).setTrackIndex(index);
            triggerQueueChangedIntents(false);
        }
    }

    /**
     * The helper decides the play context from the item and calls back into this sequencer.
     */
    @Override
    public void play(ContentItem contentItem, boolean inLibrary,
                     boolean downloadsMode, boolean isCurrentTheSameTrackAndContext, String startPlayingOriginSourceType) {
        PlayerContentSequencerHelper.play(this, contentItem, inLibrary,
                downloadsMode, isCurrentTheSameTrackAndContext, startPlayingOriginSourceType);
    }

    /**
     * Reacts to the current track leaving the list. Nothing happens in player state 1; otherwise
     * the player stops, and only in states 2 and 3 playback restarts on the new current track,
     * except that a vanished first track at index 0 restarts only under repeat all. A refreshing
     * queue broadcast follows in every state but 1. As a field initializer it exists before the
     * constructor registers the listeners that use it.
     */
    private TrackIsGoneRunnable cTrackIsGoneRunnable = new TrackIsGoneRunnable() {
        @Override
        public void run(boolean isFirstTrackGone) {
            if (!isCurrentSequencer()) {
                return;
            }
            int state = cPlayerHelper.getState(cContext);
            if (state == 1)
                return;

            cPlayerHelper.stop(cContext);

            if (state == 3 || state == 2) {
                if (cMode instanceof TracklistSequencerMode) {
                    if (isFirstTrackGone
                            && ((TracklistSequencerMode) cMode)
                            .getCurrentTrackIndex() == 0) {
                        if (repeatManager.getRepeatMode(getPlayContext()) == Repeat.REPEAT_ALL) {
                            playCurrentContent(true);
                        }
                    } else {
                        playCurrentContent(true);
                    }
                } else {
                    playCurrentContent(true);
                }
            }
            triggerQueueChangedIntents(true);
        }
    };

    /**
     * Registered runnables are called on each pass of PositionDelayRunnable, every 500 ms while in
     * state 3; duplicates are kept and each removal drops only the first match.
     */
    @Override
    public void registerOnPositionChangedRunnable(Runnable runnable) {
        cPositionChangedRunnables.add(runnable);
    }

    @Override
    public void unregisterOnPositionChangedRunnable(Runnable runnable) {
        cPositionChangedRunnables.remove(runnable);
    }

    /**
     * One pass reads the position, flips the previous-button flag across the 4000 ms threshold
     * with a broadcast only on change, saves the resume point while in state 3 and reschedules
     * itself 500 ms later only in that state; the position listeners run on every pass.
     */
    public class PositionDelayRunnable implements Runnable {
        @Override
        public void run() {
            int currentPosition = cPlayerHelper.getCurrentPosition(cContext);
            // E.g. at 2500 ms with the flag true it becomes false; at 4000 ms or more with the
            // flag false it becomes true; any other combination sends nothing.
            if (cPreviousButtonGoesToBeginningOfTrack
                    && currentPosition < 4000) {
                cPreviousButtonGoesToBeginningOfTrack = false;
                Intent prevChanged = new Intent("com.prirara.PREVIOUS_BUTTON_CHANGED");
                cContext.sendBroadcast(prevChanged);
            } else if (!cPreviousButtonGoesToBeginningOfTrack
                    && currentPosition >= 4000) {
                cPreviousButtonGoesToBeginningOfTrack = true;
                Intent prevChanged = new Intent("com.prirara.PREVIOUS_BUTTON_CHANGED");
                cContext.sendBroadcast(prevChanged);
            }

            // save state of track if playing
            if (cPlayerHelper.getState(cContext) == 3) {
                Track currentTrack = getCurrentTrack();
                String trackId = currentTrack == null ? null : currentTrack.getTrackId();
                // Full-track samples are left out so they never become the stored resume point of
                // the real queue.
                if (trackId != null && currentPosition != 0 && !isFullTrackSampleSequencerMode()) {
                    // only save if position is greater than 0, otherwise
                    // there isn't anything to resume
                    PlayerStorage.setTrackAndTimeToResume(trackId, currentPosition);
                }

                // wait another 1/2 second, then run again
                startDelay();
            }

            for (Runnable cPositionChangedRunnable : cPositionChangedRunnables) {
                cPositionChangedRunnable.run();
            }

        }

        /**
         * Rescheduling goes through the delayed executor; the receiver nulls
         * cPositionDelayRunnable on any other state, but an already scheduled pass still runs once
         * and then stops because the state check fails.
         */
        private void startDelay() {
            DependenciesManager.get().getDelayedExecutor().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PositionDelayRunnable.this.run();
                }
            }, 500);
        }
    }

    private boolean isFullTrackSampleSequencerMode() {
        return cMode instanceof FullTrackSampleSequencerMode;
    }

    /**
     * The completion broadcast carries no refresh extra, and the queue receiver reads a missing
     * extra as true.
     */
    @Override
    public void refresh() {
        if (cMode != null) {
            cMode.refresh(RefreshReason.NORMAL, new Runnable() {
                @Override
                public void run() {
                    Intent broadcastIntent = new Intent("com.prirara.QUEUE_CHANGED");
                    cContext.sendBroadcast(broadcastIntent);
                }
            });
        }
    }

    @Override
    public boolean isSamePlayContextAndTrack(PlayContext playContext,
                                             Track track, int trackIndex) {
        return isSamePlayContext(playContext)
                && isCurrentlyPlayingTrack(track, trackIndex);
    }

    /**
     * A null current context never matches; sameContainer is also given the offline status
     * manager.
     */
    @Override
    public boolean isSamePlayContext(PlayContext playContext) {
        return getPlayContext() != null
                && getPlayContext().sameContainer(
                DependenciesManager.get().getOfflineStatusManager(),
                playContext);
    }

    @Override
    public boolean isCurrentlyPlayingTrack(Track track, int trackIndex) {
        // Delegates to the mode; the index lets the mode compare positions as well as the track.
        return cMode.isCurrentTrack(track, trackIndex);
    }

    /**
     * Replaces the list of a track-list mode and broadcasts with refresh false, so the queue
     * receiver does not reload over the given tracks; other modes ignore the call.
     */
    @Override
    public void refresh(List<Track> tracks) {
        if (cMode != null && cMode instanceof TracklistSequencerMode) {
            ((TracklistSequencerMode) cMode).refresh(tracks,
                    RefreshReason.NORMAL, new Runnable() {
                        @Override
                        public void run() {
                            Intent broadcastIntent = new Intent(
                                    "com.prirara.QUEUE_CHANGED");
                            broadcastIntent.putExtra(
                                    INTENT_EXTRA_REQUIRES_SEQUENCER_REFRESH,
                                    false);
                            cContext.sendBroadcast(broadcastIntent);
                        }
                    });
        }
    }

    @Override
    public boolean isLoading() {
        return cMode != null && cMode.isLoading();
    }

    private PlaybackValidationContext getPlaybackValidationContext() {
        if (cMode == null) {
            return null;
        }
        return cMode.getPlaybackValidationContext();
    }

    @Override
    public boolean canTuneCurrentStation() {
        // Outside radio mode the id passed here is null.
        return !ContentIdType.isUntunableStation(getRadioId());
    }

    @Override
    public boolean okToFavoriteCurrentTrack() {
        // With no mode, favoriting is allowed.
        return cMode == null || cMode.isOkToFavoriteCurrentTrack();
    }

    /**
     * No-op when a track-list mode is already active, so an existing list and its position
     * survive; otherwise the player is stopped in states 3 and 4, the track mode is built for the
     * context and saved, and with refreshQueue it is reloaded and broadcast afterwards.
     */
    private void switchToTrackMode(final PlayContext playContext,
                                   boolean refreshQueue) {
        if (cMode instanceof TracklistSequencerMode) {
            return;
        }
        if (cPlayerHelper.getState(cContext) == 3
                || cPlayerHelper.getState(cContext) == 4) {
            cPlayerHelper.stop(cContext);
        }
        setUpTrackSequencerMode(playContext);
        saveModeSetting();

        if (refreshQueue) {
            cMode.refresh(RefreshReason.NORMAL, new Runnable() {
                @Override
                public void run() {
                    triggerQueueChangedIntents(false);
                }
            });
        }
    }

    /**
     * Settings key for the mode type name written by saveModeSetting and read back by the
     * constructor.
     */
    private final static String SETTING_CURRENT_MODE = "com.prirara.player.PlayerContentSequencer.SETTING_CURRENT_MODE";

    private void saveModeSetting() {
        AppSettings.putString(SETTING_CURRENT_MODE, cMode.getSequencerMode()
                .toString());
    }

    /**
     * Boolean extra on QUEUE_CHANGED; the queue receiver treats a missing extra as true.
     */
    private final static String INTENT_EXTRA_REQUIRES_SEQUENCER_REFRESH = "com.prirara.player.PlayerContentSequencer.INTENT_EXTRA_REQUIRES_SEQUENCER_REFRESH";

    /**
     * Reloads the mode on queue changes from any sender unless the sender passed false. A
     * removed-track intent refreshes with a reason carrying the removed index, any other intent
     * with NORMAL; no callback is given, so this reload sends no further broadcast.
     */
    private BroadcastReceiver createQueueChangedReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context ignored, Intent intent) {
                if (!isCurrentSequencer() || intent.getAction() == null) {
                    return;
                }
                if (intent.getAction().equals("com.prirara.QUEUE_CHANGED")) {
                    // refresh only when the sender asked for it
                    if (intent.getBooleanExtra(
                            INTENT_EXTRA_REQUIRES_SEQUENCER_REFRESH, true)) {
                        if (cMode != null) {
                            RefreshReason reason = Queue
                                    .isRemovedTrackIntent(intent) ? RefreshReason
                                    .getInstanceForRemovedTrack(Queue
                                            .getRemovedTrackIndex(intent))
                                    : RefreshReason.NORMAL;
                            cMode.refresh(reason, null /*
                                                                 * afterUiRefresh
                                                                 */);
                        }
                    }
                }
            }
        };
    }

    /**
     * cOfflineMode is updated before the current-sequencer check, so a transition seen while
     * another player is picked is consumed and is not acted on later.
     */
    private BroadcastReceiver createOfflineStateChangedReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context ignored, Intent intent) {
                if (intent.getAction() != null
                        && intent.getAction()
                        .equals("com.prirara.offline.offlinestatuschanged")) {
                    if (cOfflineMode != cOfflineStatusManager.isOffline()) {
                        cOfflineMode = cOfflineStatusManager.isOffline();
                        if (!isCurrentSequencer()) {
                            return;
                        }
                        enableOfflineMode(cOfflineStatusManager.isOffline());
                        triggerQueueChangedIntents(false);
                    }
                }
            }
        };
    }

    /**
     * Acts only while offline or in downloads mode: status changes are filtered per track, while
     * removals always make the mode recheck downloads and broadcast with refresh.
     */
    private BroadcastReceiver createDownloadStateChangedReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context ignored, Intent intent) {
                if (isCurrentSequencer()
                        && getPlayContext() != null
                        && intent.getAction() != null
                        && (cOfflineStatusManager.isOffline() || getPlayContext()
                        .isDownloadsMode())) {
                    String action = intent.getAction();
                    if (action
                            .equals("com.prirara.download.DownloadManager.DownloadStatusChanged")) {
                        String[] contentIds = intent
                                .getStringArrayExtra("contentId");
                        onDownloadStatusChanged(contentIds);
                    } else if (action
                            .equals("com.prirara.download.DownloadManager.DownloadsRemovedChanged")) {
                        cMode.onTrackDownloadedOrUndownloaded();
                        triggerQueueChangedIntents(true);
                    }
                }
            }
        };
    }

    /**
     * Only track ids count; a track with no status, or one neither in progress nor queued, makes
     * the mode recheck downloads and broadcast, once per such track. E.g. three finished tracks in
     * one broadcast give three rechecks and three broadcast pairs.
     */
    private void onDownloadStatusChanged(String[] contentIds) {
        for (String contentId : contentIds) {
            if (Track.isTrackId(contentId)) {
                DownloadStatus ds = DownloadChecker.getDownloadStatus(contentId,
                        getPlayContext().getContentId(),
                        false);
                if (ds == null || (!ds.isInProgress() && !ds.isQueued())) {
                    cMode.onTrackDownloadedOrUndownloaded();
                    triggerQueueChangedIntents(true);
                }
            }
        }
    }

    /**
     * True for the local player and the cast device; for any other pick the listeners and
     * receivers here ignore their events.
     */
    private boolean isCurrentSequencer() {
        PlayerPicker.Player player = PlayerPicker.pickPlayer();
        return player == PlayerPicker.Player.LOCAL
                || player == PlayerPicker.Player.CHROMECAST;
    }

    /**
     * On completion the stored resume point is cleared first. The no-next check comes before
     * repeat one, so at the end of a list without a next track playback stops even under repeat
     * one; otherwise repeat one outside radio replays the track and any other case advances with
     * next(false). On state change the mode is told first and the position loop is started or
     * dropped.
     */
    private BroadcastReceiver createPlaystateChangedReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context ignored, Intent intent) {
                if (!isCurrentSequencer() || intent.getAction() == null) {
                    return;
                }
                if (intent.getAction().equals(
                        "com.torraria.player.PLAYBACK_COMPLETE")) {
                    // clear both these values since we are advancing track or
                    // stopping playback
                    PlayerStorage.clearTrackAndTimeToResume();
                    // Stopping also resets the position and marks the list done, so a later play
                    // starts from the top rather than the end of the last track.
                    if (getNextTrack() == null) {
                        cPlayerHelper.stop(cContext);
                        cPlayerHelper.resetPosition(cContext);
                        if (cMode instanceof TracklistSequencerMode) {
                            // we are done with our tracklist
                            ((TracklistSequencerMode) cMode)
                                    .onTrackListDone();
                        }
                        triggerQueueChangedIntents(true);
                    } else if (repeatManager.getRepeatMode(getPlayContext()) == Repeat.REPEAT_ONE && !isRadioMode()) {
                        playCurrentContent(false);
                    } else {
                        next(false);
                    }
                } else if (intent.getAction().equals(
                        "com.torraria.player.STATE_CHANGE")) {
                    // -1 when the extra is missing, which matches none of the states checked below
                    // and so stops the position loop.
                    int stateName = intent.getIntExtra(
                            "com.torraria.player.STATE_NAME", -1);
                    if (cMode != null) {
                        cMode.onPlaystateChanged(stateName);
                    }

                    // A non-radio mode reaching state 3 or 4 forgets the station remembered when
                    // going offline, so coming online will not switch back to it.
                    if (!isRadioMode()) {
                        if (stateName == 3
                                || stateName == 4) {
                            cRadioStationIdToRestoreOnline = null;
                        }
                    }

                    if (stateName == 3) {
                        // The null check keeps one loop per stretch of state 3, so repeated state
                        // 3 broadcasts do not start a second chain.
                        if (cPositionDelayRunnable == null) {
                            cPositionDelayRunnable = new PositionDelayRunnable();
                            cPositionDelayRunnable.run();
                        }
                    } else {
                        cPositionDelayRunnable = null;
                    }
                }
            }
        };
    }
}

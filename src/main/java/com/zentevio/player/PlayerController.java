/*
 * Mediates between callers and the PlayerManager for queueing and playback: it converts
 * PlayerTrackConvertible items into PlayerTrack objects with ids from a single counter, remembers
 * the current PlayContext, and notifies play-context and track-list-load listeners. Playing a
 * request stops and resets first, sets the new context, then subscribes to the context's paged
 * loader on the main thread. Each page either starts playback or is appended to the queue. The
 * queue is capped at QUEUE_MAX_SIZE; manual additions turn the queue into an ad-hoc one with an
 * empty context, and radio contexts get a RadioSequencer registered as a player listener.
 * Transport calls go to a networked speaker when one is picked, otherwise to the PlayerManager.
 */
package com.zentevio.player;

import errors.ErrorConsumers;

import streams.ValueStream;

import audiobooks.AudiobookManager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.torraria.player.player_v2.model.PlayerState;
import com.torraria.player.player_v2.model.PlayerTrack;
import com.torraria.player.player_v2.model.RepeatMode;
import com.zentevio.R;
import com.zentevio.player.components.PlayerScreenLauncher;
import com.zentevio.player.loader.PlayerTrackConvertible;
import com.zentevio.player.loader.TrackListLoadResult;
import com.zentevio.player.playcontext.EmptyPlayContext;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.player.reporting.QueueLimitReporter;
import com.zentevio.player.sequencers.RadioSequencer;
import com.zentevio.player.sequencers.RadioSequencerFactory;
import com.zentevio.player.storage.PlaybackOriginStorage;
import com.zentevio.player.storage.SavedPlayback;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.ListUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import media.MediaInfo;

import player.AudioFormat;
import player.PlayerEventListener;
import player.PlayerManager;
import player.TrackProgressListener;

/**
 * This class represents an interface to the player system.
 * In order to access or delegate instructions to the player, use the playerManager
 * attribute. Enqueuing tracks and playback related logic
 * should be done using the methods here.
 */
public class PlayerController {

    /**
     * Current context, which decides radio mode, station state and the origin id. Within this
     * class it only changes through setPlayContext, which notifies listeners only when the new
     * context differs by equals.
     */
    @NonNull PlayContext playContext = EmptyPlayContext.INSTANCE;

    private final PlayerManager playerManager;
    private final AudiobookManager audiobookManager;
    private final RadioSequencerFactory radioSequencerFactory;
    private final PlayerScreenLauncher playerScreenLauncher;
    private final Toaster toaster;
    private final QueueLimitReporter queueLimitReporter;
    private final PlaybackOriginStorage playbackOriginStorage;
    /**
     * Holds the track-page loads and the audiobook position lookup; resetInternalValues clears it,
     * so the pending pages of a stopped or replaced playback stop arriving.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Copy-on-write lists let a listener add or remove listeners while a notification loop is
     * iterating, without a ConcurrentModificationException.
     */
    private final List<TrackListLoadListener> trackListLoadListeners = new CopyOnWriteArrayList<>();
    private final List<PlayContextChangeListener> playContextChangeListeners =
            new CopyOnWriteArrayList<>();

    /**
     * Last id handed out; toPlayerTrack pre-increments it, so the first converted track gets 0.
     * Restoring a saved playback whose highest id is 9 makes the next new track get 10, so ids
     * never collide with restored ones.
     */
    private long nextMediaId = -1;
    /**
     * Set only by setupRadioSequencer while the context is a radio type, and registered as a
     * player listener; resetSequencer clears it, unregisters it and nulls it.
     */
    private RadioSequencer radioSequencer;
    /**
     * True from a LOADING notification until the next SUCCESS or ERROR notification or a reset;
     * while it is set, getPlayerState reports LOADING whatever the player says.
     */
    private boolean isLoadingPlayerTracks;

    /**
     * Queue cap. add trims the tracks being added, playNext drops the last track, and
     * addEndlessTracks drops tracks from the front to stay within it.
     */
    static final int QUEUE_MAX_SIZE = 5000;
    /**
     * Source type given to tracks added by addEndlessTracks, in place of a play-context type name.
     */
    public static final String ENDLESS_PLAYBACK_SOURCE_TYPE = "Endless";

    /**
     * Fills the remaining collaborators with new default instances and the audiobook manager from
     * the dependency registry.
     */
    public PlayerController(
            PlayerManager playerManager, PlaybackOriginStorage playbackOriginStorage) {
        this(
                playerManager, DependenciesManager.get().getAudiobookManager(), new RadioSequencerFactory(),
                new PlayerScreenLauncher(), new Toaster(), new QueueLimitReporter(),
                playbackOriginStorage);
    }

    /**
     * Takes every collaborator, so each one can be substituted when the controller is built.
     */
    public PlayerController(PlayerManager playerManager, AudiobookManager audiobookManager,
            RadioSequencerFactory radioSequencerFactory,
            PlayerScreenLauncher playerScreenLauncher, Toaster toaster,
            QueueLimitReporter queueLimitReporter,
            PlaybackOriginStorage playbackOriginStorage
    ) {
        this.playerManager = playerManager;
        this.audiobookManager = audiobookManager;
        this.radioSequencerFactory = radioSequencerFactory;
        this.playerScreenLauncher = playerScreenLauncher;
        this.toaster = toaster;
        this.queueLimitReporter = queueLimitReporter;
        this.playbackOriginStorage = playbackOriginStorage;
    }

    /**
     * Adds all the tracks in the PlayContext to the end of the queue.
     */
    public void add(@NonNull PlayContext playContext) {
        // With nothing loaded, adding behaves like playing the context paused, so the context's
        // tracks become the whole queue and the context is kept rather than replaced with an empty
        // one.
        if (getCurrentTrack() == null) {
            play(PlaybackRequest.withBuilder(playContext).playWhenReady(false).build());
            return;
        }

        // Checked before any loading starts; a full queue shows a toast, reports the limit and
        // loads nothing.
        if (getNumOfTracks() >= QUEUE_MAX_SIZE) {
            toaster.show(R.string.playback_queue_full_msg);
            queueLimitReporter.report(QueueLimitReporter.Type.ADD_TO_QUEUE);
            return;
        }

        // Loads from offset 0 without shuffle. Each emitted list goes separately through the list
        // add, so every page gets its own casting filter, cap trimming and toast. Load errors go
        // to the default consumer, and no toast is shown.
        disposables.add(playContext
                .loadPlayerTracks(0, false)
                .observeOn(schedulers.AppSchedulers.mainThread())
                .subscribe(tracks -> this.add(tracks, playContext), ErrorConsumers.defaultConsumer()));
    }

    /**
     * Plays the context with every other request option at its builder default.
     */
    public void play(PlayContext playContext) {
        play(PlaybackRequest.withBuilder(playContext).build());
    }

    public void play(@NonNull PlaybackRequest playbackRequest) {
        // Refused before stop, so while casting a request that cannot be cast leaves the current
        // playback untouched.
        if (isCasting() && !canCast(playbackRequest)) {
            toaster.show(R.string.cannot_play_on_det_type);
            return;
        }
        // stop clears pending loads, the sequencer and the context before the new context is set,
        // so pages from an earlier request cannot reach the new queue. The origin is then set to
        // the new context's content id.
        stop();
        setPlayContext(playbackRequest.playContext, true);
        PlayContext playContext = playbackRequest.playContext;
        if (playContext.shouldOpenFspOnPlaybackStart()) {
            playerScreenLauncher.launchPlayerScreen();
        }
        // Tracks given with the request start playing at once, and the loader's pages are only
        // appended later. Without them, listeners see LOADING until the first page arrives.
        if (!playbackRequest.convertibles.isEmpty()) {
            onTrackListLoaded(toPlayerTracks(playbackRequest.convertibles, playContext),
                    playbackRequest);
        } else {
            notifyTrackListLoadListeners(TrackListLoadResult.State.LOADING);
        }
        // The loader is subscribed in both cases; the observer from createLoadingObserver decides,
        // page by page, whether to start playback, skip duplicates or append.
        disposables.add(playbackRequest.playContext.loadPlayerTracks(
                playbackRequest.initialOffset, playbackRequest.isShuffleOn)
                .observeOn(schedulers.AppSchedulers.mainThread()).subscribeWith(
                createLoadingObserver(playbackRequest)));
    }

    /**
     * On an empty player the single track is played paused through playOne, which sets an empty
     * context. Otherwise the track goes through the list add with its queue rules.
     */
    public void add(@NonNull PlayerTrackConvertible convertible, @NonNull PlayContext playContext) {
        if (getCurrentTrack() == null) {
            playOne(toPlayerTrack(convertible, playContext), false);
            return;
        }
        add(ListUtils.listOf(convertible), playContext);
    }

    /**
     * When a networked speaker is picked, the unpause goes through the player helper with the
     * application context, and the PlayerManager is not called.
     */
    public void resume() {
        if (onSpeaker()) {
            new TorrariaPlayerHelperController().unpause(app());
        } else {
            playerManager.resume();
        }
    }

    /**
     * Restores only when the player is idle and the saved playback is valid; in any other case it
     * does nothing. getPlayerState reports LOADING during a load, so it also does nothing then.
     */
    public void resume(@NonNull SavedPlayback savedPlayback, boolean playWhenReady) {
        if (isPlayerIdle() && savedPlayback.isValid()) {
            // Set first, so tracks converted after the restore get ids above every restored id.
            nextMediaId = findHighestId(savedPlayback.getOriginalTracks());
            // The origin is not updated, so the stored origin id is kept. The context must be set
            // before setupRadioSequencer, because that method reads the current context to decide
            // on radio mode.
            setPlayContext(savedPlayback.getPlayContext(), false);
            setupRadioSequencer(savedPlayback.getPlayContext());
            playerManager.setRepeatMode(savedPlayback.getRepeatMode());
            // The queue is restored in shuffled form exactly when a shuffled list was saved,
            // because the last argument is true only if that list is non-null.
            playerManager.setTracks(
                    savedPlayback.getOriginalTracks(), savedPlayback.getShuffledTracks(),
                    savedPlayback.getIndex(), playWhenReady, savedPlayback.getSeekTime(),
                    savedPlayback.getShuffledTracks() != null);
        }
    }

    public void add(@NonNull List<PlayerTrackConvertible> convertibles,
            @NonNull PlayContext playContext) {
        // With nothing loaded, the list is played paused as a request that already carries its
        // tracks, so the context's loader still appends the rest of it.
        if (getCurrentTrack() == null) {
            play(PlaybackRequest.withBuilder(playContext).convertibles(convertibles)
                    .playWhenReady(false).build());
            return;
        }
        // Every convertible is converted, consuming an id, before the casting filter drops
        // unplayable tracks. When not casting, every track is kept.
        List<PlayerTrack> tracks = toPlayerTracks(convertibles, playContext).stream()
                .filter(t -> playerManager.isCasting() ? t.isPlayable() : true)
                .collect(Collectors.toList());
        // Shown when casting has filtered out every track; the queue and context stay unchanged.
        if (tracks.isEmpty()) {
            toaster.show(R.string.no_playable_tracks_msg);
            return;
        }
        // A station added while radio is running is appended with no context change, sequencer
        // reset, queue cap or toast.
        if (isRadioMode() && playContext.getType() == PlayContext.Type.STATION) {
            playerManager.addTracks(tracks, true);
            return;
        }
        // Read before the context is replaced, because isRadioMode looks at the current context.
        boolean isAddingToRadio = isRadioMode();
        // Any manual addition makes the queue ad hoc: the context becomes empty and the origin is
        // updated to the empty context's id.
        setPlayContext(EmptyPlayContext.INSTANCE, true);
        // Example: with 4990 queued and 25 added, limitAddedListSize keeps the first 10. The sizes
        // then differ, so the queue-full toast is shown and those 10 are added.
        int lengthBeforeLimiting = tracks.size();
        limitAddedListSize(tracks);

        // Empty here only if the queue was already at the cap, since this list add can be reached
        // without the earlier size check.
        if (tracks.isEmpty()) {
            toaster.show(R.string.playback_queue_full_msg);
            return;
        }

        if (lengthBeforeLimiting != tracks.size()) {
            toaster.show(R.string.playback_queue_full_msg);
        } else {
            toaster.show(R.string.added_to_queue);
        }
        // Adding into radio playback drops the sequencer and replaces the whole queue with the
        // added tracks, instead of appending them.
        if (isAddingToRadio) {
            addAndClearRadioPlayback(tracks);
        } else {
            playerManager.addTracks(tracks, true);
        }
    }

    private void addAndClearRadioPlayback(@NonNull List<PlayerTrack> tracks) {
        // The sequencer is cleared and removed from the player's listeners before the queue is
        // replaced.
        resetSequencer();
        playerManager.clearAndAddTracks(tracks);
    }

    /**
     * Atmos album and playlist contexts never pass. A request without given tracks passes, because
     * its tracks come later from the loader. At START_INDEX any castable track is enough.
     * Otherwise, or if none is castable, the track at the request index must be castable, and an
     * index out of range fails through getOrNull.
     */
    private boolean canCast(@NonNull PlaybackRequest playbackRequest) {
        PlayContext.Type playContextType = playbackRequest.playContext.getType();
        if (playContextType == PlayContext.Type.ATMOS_ALBUM
                || playContextType == PlayContext.Type.ATMOS_PLAYLIST) {
            return false;
        }
        if (playbackRequest.convertibles.isEmpty()) {
            return true;
        }
        if (playbackRequest.index == PlayerManager.START_INDEX) {
            for (PlayerTrackConvertible convertible : playbackRequest.convertibles) {
                if (convertible.getCanCast()) {
                    return true;
                }
            }
        }
        final PlayerTrackConvertible trackAtPlaybackRequestIndex =
                ListUtils.getOrNull(playbackRequest.index, playbackRequest.convertibles);
        return trackAtPlaybackRequestIndex != null && trackAtPlaybackRequestIndex.getCanCast();
    }

    private DisposableSubscriber<List<PlayerTrackConvertible>> createLoadingObserver(
            @NonNull final PlaybackRequest playbackRequest) {
        // Each emission is one page of tracks. The request's shape picks one of three paths: no
        // given tracks, given tracks loaded from offset 0, or given tracks loaded from a later
        // offset.
        return new DisposableSubscriber<List<PlayerTrackConvertible>>() {

            // Tracks already given with the request are skipped when they arrive again in the loaded pages.
            private int tracksToSkip = playbackRequest.convertibles.size();
            // Counts every page received, empty ones included; a count of 0 marks the first page.
            private int pageCounter = 0;

            public void onNext(List<PlayerTrackConvertible> tracks) {
                // Without given tracks, the first page starts playback through onTrackListLoaded,
                // where an empty first page becomes a load error. Each later non-empty page is
                // appended.
                if (playbackRequest.convertibles.isEmpty()) {
                    if (pageCounter == 0) {
                        var playerTracks = toPlayerTracks(tracks, playbackRequest.playContext);
                        onTrackListLoaded(playerTracks, playbackRequest);
                    } else {
                        if (!tracks.isEmpty()) {
                            playerManager.addTracks(
                                    toPlayerTracks(tracks, playbackRequest.playContext),
                                    false);
                        }
                    }
                } else if (playbackRequest.initialOffset == 0) {
                    // The given tracks were already played, and a load from offset 0 sends them
                    // again, so the first tracksToSkip loaded tracks are dropped from a copy.
                    // Example: 30 given, pages of 20. Page one is cleared entirely and the count
                    // falls to 10. Page two loses 10 tracks, appends 10, and the count falls to
                    // -10, so later pages are appended whole.
                    List<PlayerTrackConvertible> tracksCopy = new ArrayList<>(tracks);
                    if (tracksToSkip > 0) {
                        tracksCopy.subList(0, Math.min(tracksToSkip, tracks.size())).clear();
                        tracksToSkip -= tracks.size();
                    }
                    if (!tracksCopy.isEmpty()) {
                        playerManager
                                .addTracks(toPlayerTracks(tracksCopy, playbackRequest.playContext),
                                        false);
                    }
                } else if (!tracks.isEmpty()) {
                    // With given tracks and a non-zero offset the pages do not repeat them, so
                    // every non-empty page is appended whole.
                    playerManager.addTracks(
                            toPlayerTracks(tracks, playbackRequest.playContext), false);
                }
                // Incremented after handling, so a failure after the first page is seen in onError
                // as pageCounter above 0.
                pageCounter++;
            }

            @Override
            public void onError(Throwable e) {
                // An error only becomes an ERROR notification, a reset and a toast while nothing
                // is playing yet, meaning no given tracks and no page received. Later errors are
                // dropped and the tracks already queued stay.
                if (playbackRequest.convertibles.isEmpty() && pageCounter == 0) {
                    onLoadPlayableTrackListError(e, R.string.load_play_content_error_msg);
                }
            }

            @Override
            public void onComplete() {
                // Only logs; the queue was already built page by page in onNext.
                log("Finished loading track list.");
            }
        };
    }

    /**
     * Returns -1 for an empty list, so the next converted track gets id 0.
     */
    private static long findHighestId(@NonNull List<PlayerTrack> newList) {
        long nextId = -1;
        for (PlayerTrack playerTrack: newList) {
            long currentId = playerTrack.uniqueId;
            if (currentId > nextId) {
                nextId = currentId;
            }
        }
        return nextId;
    }

    private PlayerTrack toPlayerTrack(
            PlayerTrackConvertible convertible, PlayerTrack.Source source) {
        // Pre-increment on the shared counter gives each converted track a new id, one above the
        // last.
        nextMediaId++;
        return convertible.toPlayerTrack(nextMediaId, source);
    }

    private PlayerTrack toPlayerTrack(
            PlayerTrackConvertible convertible, PlayContext playContext) {
        // The Source carries the context's content id, its name and the name of its type enum
        // constant.
        var source = new PlayerTrack.Source(
                playContext.getContentId(), playContext.getContentName(),
                playContext.getType().name());
        return toPlayerTrack(convertible, source);
    }

    private List<PlayerTrack> toPlayerTracks(
            List<PlayerTrackConvertible> convertibles, PlayContext playContext) {
        // One Source is built and shared by every track converted in this call.
        var source = new PlayerTrack.Source(
                playContext.getContentId(), playContext.getContentName(),
                playContext.getType().name());
        return toPlayerTracks(convertibles, source);
    }

    private List<PlayerTrack> toPlayerTracks(
            List<PlayerTrackConvertible> convertibles, PlayerTrack.Source source) {
        // Converts in list order, so the ids rise with the position in the list.
        var result = new ArrayList<PlayerTrack>();
        for (var convertible : convertibles) {
            result.add(toPlayerTrack(convertible, source));
        }
        return result;
    }

    private void limitAddedListSize(@NonNull List<PlayerTrack> tracks) {
        // Trims from the end of the given list in place. Example: 4990 queued and 25 added gives
        // toRemove = 15, so the first 10 are kept. The limit is reported once per trimmed add.
        if (tracks.size() + getNumOfTracks() > QUEUE_MAX_SIZE) {
            int toRemove = tracks.size() + getNumOfTracks() - QUEUE_MAX_SIZE;
            tracks.subList(tracks.size() - toRemove, tracks.size()).clear();
            queueLimitReporter.report(QueueLimitReporter.Type.ADD_TO_QUEUE);
        }
    }

    private void notifyPlayContextChanged(@NonNull PlayContext playContext) {
        // Listeners run synchronously on the calling thread, in registration order.
        for (PlayContextChangeListener listener : playContextChangeListeners) {
            listener.onPlayContextChanged(playContext);
        }
    }

    private void notifyTrackListLoadListeners(TrackListLoadResult.State state) {
        // The flag is updated before listeners run, so a listener calling getPlayerState already
        // sees the new state.
        isLoadingPlayerTracks = (state == TrackListLoadResult.State.LOADING);
        for (TrackListLoadListener listener : trackListLoadListeners) {
            listener.onTrackListLoadingStateChanged(state);
        }
    }

    private void onLoadPlayableTrackListError(@NonNull Throwable throwable, int errorResId) {
        // Listeners hear ERROR first. The reset then empties the context, drops the sequencer,
        // clears the loading flag and clears the subscriptions, including the one delivering
        // pages, before the toast is shown.
        notifyTrackListLoadListeners(TrackListLoadResult.State.ERROR);
        log("onLoadPlayableTrackListError - " + throwable.getMessage());
        resetInternalValues();
        toaster.show(errorResId);
    }

    private void onTrackListLoaded(@NonNull List<PlayerTrack> trackList,
            @NonNull PlaybackRequest playbackRequest) {
        // An empty list is an error, and the message is the context's own empty-list text rather
        // than the generic load error.
        if (trackList.isEmpty()) {
            onLoadPlayableTrackListError(
                    new Throwable("PlayContext loaded empty track list."),
                    playbackRequest.playContext.getTracksListEmptyTextResId());
            return;
        }
        notifyTrackListLoadListeners(TrackListLoadResult.State.SUCCESS);
        // Starts from the request index and switches to the first track whose trackId equals
        // idToPlay. Without a match the request index stays.
        int startIndex = playbackRequest.index;
        if (playbackRequest.idToPlay != null) {
            for (int i = 0; i < trackList.size(); i++) {
                if (playbackRequest.idToPlay.equals(trackList.get(i).trackId)) {
                    startIndex = i;
                    break;
                }
            }
        }
        // Only the first track decides whether the list is treated as an audiobook.
        boolean isAudiobook = trackList.get(0).isAudiobookChapter();
        // The sequencer is set up for the context already current; in radio mode repeat is then
        // forced off.
        setupRadioSequencer(playbackRequest.playContext);
        if (isRadioMode()) {
            playerManager.setRepeatMode(RepeatMode.REPEAT_OFF);
        }
        // An audiobook started at the default index resumes from its saved position. An explicit
        // index skips that lookup, and the audiobook path does not use the idToPlay index.
        if (isAudiobook && playbackRequest.index == PlayerManager.START_INDEX) {
            resumeAudioBook(trackList, playbackRequest);
            return;
        }
        // No precomputed shuffled list is passed; only the request's shuffle flag goes to the
        // player.
        playerManager.setTracks(
                trackList, null,
                startIndex, playbackRequest.playWhenReady, playbackRequest.seekTime,
                playbackRequest.isShuffleOn);
    }

    private void playOne(@NonNull PlayerTrack track, boolean playWhenReady) {
        // Stops and resets first, then builds a one-track request with an empty context, so the
        // track goes through the same loaded-list path as a full request.
        stop();
        PlayContext emptyPlayContext = EmptyPlayContext.INSTANCE;
        setPlayContext(emptyPlayContext, true);
        var result = ListUtils.listOf(track);
        var request = PlaybackRequest.withBuilder(emptyPlayContext)
                .playWhenReady(playWhenReady)
                .build();
        onTrackListLoaded(result, request);
    }

    /**
     * Used on stop and on load errors. The origin is updated to the empty context's id. Clearing
     * the composite disposes its loads but leaves it usable for the next request.
     */
    private void resetInternalValues() {
        log("resetInternalValues");
        setPlayContext(EmptyPlayContext.INSTANCE, true);
        resetSequencer();
        isLoadingPlayerTracks = false;
        disposables.clear();
    }

    private void resetSequencer() {
        // Does nothing when no sequencer is set.
        if (radioSequencer != null) {
            log("resetSequencer");
            radioSequencer.clear();
            playerManager.removeListener(radioSequencer);
            radioSequencer = null;
        }
    }

    private void resumeAudioBook(
            List<PlayerTrack> tracks, PlaybackRequest playbackRequest) {
        // Looks up the saved position by the context's content id, and the result is handled on
        // the main thread.
        disposables.add(
                audiobookManager.getPlaybackPosition(playbackRequest.playContext.getContentId())
                        .observeOn(schedulers.AppSchedulers.mainThread())
                        .subscribe(
                                info -> {
                                    // By default playback starts at index 0 with the request's
                                    // seek time. A saved position whose trackId matches a track
                                    // switches to that index and the saved seek time.
                                    int seekToIndex = 0;
                                    long seekTime = playbackRequest.seekTime;
                                    if (info != null) {
                                        for (int i = 0; i < tracks.size(); i++) {
                                            PlayerTrack track = tracks.get(i);
                                            if (track.trackId.equals(info.trackId)) {
                                                seekToIndex = i;
                                                seekTime = info.seekTime;
                                                break;
                                            }
                                        }
                                    }
                                    // Audiobooks always play with repeat off and without shuffle.
                                    playerManager.setRepeatMode(RepeatMode.REPEAT_OFF);
                                    playerManager.setTracks(
                                            tracks, null,
                                            seekToIndex, playbackRequest.playWhenReady, seekTime,
                                            false);
                                },
                                ex -> {
                                    // On a lookup failure the book starts at START_INDEX with the
                                    // request's seek time. Shuffle is off, and the repeat mode is
                                    // left as it was.
                                    playerManager.setTracks(
                                            tracks, null, PlayerManager.START_INDEX,
                                            playbackRequest.playWhenReady, playbackRequest.seekTime,
                                            false);
                                }));
    }

    private void setPlayContext(@NonNull PlayContext playContext, boolean updateOrigin) {
        // Listeners are told only when the context changes by equals. The origin update below runs
        // whether or not it changed.
        if (!playContext.equals(this.playContext)) {
            this.playContext = playContext;
            notifyPlayContextChanged(playContext);
        }
        if (updateOrigin) {
            playbackOriginStorage.setOriginId(playContext.getContentId());
        }
    }

    private void setupRadioSequencer(@NonNull PlayContext playContext) {
        // Reads radio mode from the current context, not from the argument, so callers must set
        // the context before calling it.
        radioSequencer = isRadioMode() ? radioSequencerFactory.create(this, playContext) : null;
        if (radioSequencer != null) {
            playerManager.addListener(radioSequencer);
        }
    }

    public void addEndlessTracks(List<PlayerTrackConvertible> convertibles) {
        // The context becomes empty but the origin is kept, because each endless track is tagged
        // with the stored origin id and the Endless source type.
        setPlayContext(EmptyPlayContext.INSTANCE, false);
        var source = new PlayerTrack.Source(
                playbackOriginStorage.getOriginId(), null, ENDLESS_PLAYBACK_SOURCE_TYPE);
        var tracks = toPlayerTracks(convertibles, source);
        // The count is taken before adding, so the loop compares the new tracks plus the old count
        // against the cap.
        int count = getNumOfTracks();
        playerManager.addTracks(tracks, true);
        boolean didRemove = false;
        // Trims from the front after adding. Example: 4990 queued and 20 added gives 5010, so 10
        // tracks are removed from index 0. The limit is reported once if anything was removed.
        while (tracks.size() + count > QUEUE_MAX_SIZE) {
            playerManager.removeTrack(0);
            count--;
            didRemove = true;
        }
        if (didRemove) {
            queueLimitReporter.report(QueueLimitReporter.Type.ENDLESS_PLAYBACK);
        }
    }

    public void addListener(PlayerEventListener listener) {
        playerManager.addListener(listener);
    }

    public void addPlayContextChangeListener(@NonNull PlayContextChangeListener listener) {
        playContextChangeListeners.add(listener);
    }

    public void addTrackListLoadListener(TrackListLoadListener listener) {
        trackListLoadListeners.add(listener);
    }

    public void addTrackProgressListener(TrackProgressListener listener) {
        playerManager.addTrackProgressListener(listener);
    }

    public void detachPlayerView(@NonNull StyledPlayerView playerView) {
        playerManager.detachPlayerView(playerView);
    }

    public String getCastSessionName() {
        return playerManager.getCastSessionName();
    }

    public ValueStream<AudioFormat> getCurrentFormat() {
        return playerManager.getCurrentFormat();
    }

    public PlayerTrack getCurrentTrack() {
        return playerManager.getCurrentTrack();
    }

    /** The station that plays: the play context's, while a station plays; else null. */
    public com.zentevio.content.ContentStation getCurrentStation() {
        if (!hasStation()) {
            return null;
        }
        return new com.zentevio.content.ContentStation(playContext.getContentId(), playContext.getContentName(), null, null);
    }

    public boolean hasStation() {
        return playContext.getType() == PlayContext.Type.STATION;
    }

    public boolean isPlaying() {
        return getPlayerState() == PlayerState.PLAYING;
    }

    public int getCurrentTrackIndex() {
        return playerManager.getCurrentTrackIndex();
    }

    public MediaInfo getCurrentTrackMediaInfo() {
        return playerManager.getCurrentTrackMediaInfo();
    }

    public long getDurationMillis() {
        return playerManager.getDurationMillis();
    }

    public PlayerTrack getNextTrack() {
        return playerManager.getNextTrack();
    }

    public MediaInfo getNextTrackMediaInfo() {
        return playerManager.getNextTrackMediaInfo();
    }

    public int getNumOfTracks() {
        return playerManager.getNumOfTracks();
    }

    @NonNull
    public PlayContext getPlayContext() {
        return playContext;
    }

    public PlayerManager getPlayerManager() {
        return playerManager;
    }

    public PlayerState getPlayerState() {
        // While a load is running this reports LOADING, so isPlaying and isPlayerIdle are false
        // during that time even if the player is idle or playing.
        return isLoadingPlayerTracks ? PlayerState.LOADING : playerManager.getPlayerState();
    }

    public PlayerTrack getPreviousTrack() {
        return playerManager.getPreviousTrack();
    }

    @NonNull
    public RepeatMode getRepeatMode() {
        return playerManager.getRepeatMode();
    }

    public long getTrackProgressMilis() {
        return playerManager.getTrackProgressMillis();
    }

    /** The playing track's name; null when there is none. */
    public String getTrackName(Context context) {
        PlayerTrack track = getCurrentTrack();
        return track == null ? null : track.trackName;
    }

    /** The format name of the stream that the player plays; null when no track is loaded. */
    public String getTrackFormat(Context context) {
        // The context argument is not used; the value comes from the current format stream.
        AudioFormat format = getPlayingFormat();
        return format == null ? null : format.format;
    }

    /** The bitrate of the stream that the player plays; 0 when no track is loaded. */
    public int getTrackBitrate() {
        AudioFormat format = getPlayingFormat();
        return format == null ? 0 : format.bitrate;
    }

    private AudioFormat getPlayingFormat() {
        // The format stream is read only when there is a current track; with no track the result
        // is null.
        return getCurrentTrack() == null ? null : getCurrentFormat().getValue();
    }

    @NonNull
    public List<PlayerTrack> getTracks() {
        return playerManager.getTracks();
    }

    @NonNull
    public List<PlayerTrack> getUnshuffledTracks() {
        return playerManager.getUnshuffledTracks();
    }

    public boolean isLoadingPlayerTracks() {
        return isLoadingPlayerTracks;
    }

    public boolean isLastTrack() {
        return playerManager.isLastTrack();
    }

    public boolean isPlayerIdle() {
        return getPlayerState() == PlayerState.IDLE;
    }

    public boolean hasPrevious() {
        return playerManager.hasPrevious();
    }

    public boolean isCasting() {
        return playerManager.isCasting();
    }

    /**
     * Checks if the current PlayContext is of a radio type, which means this class
     * is running in Radio Mode. In this mode, some operations are disabled.
     */
    public boolean isRadioMode() {
        return playContext.getType().isRadio();
    }

    /**
     * Checks if seeking is enabled in the current PlayContext. Seeking is disabled in Radio Mode
     * according to {@link PlayerController#isRadioMode()}
     */
    public boolean isSeekingEnabled() {
        return !isRadioMode();
    }

    /** Shuffle doesn't apply in radio mode. */
    public boolean isShuffleLocked() {
        return isRadioMode();
    }

    public boolean isShuffleEnabled() {
        return playerManager.isShuffleEnabled();
    }

    public void move(int oldPosition, int newPosition) {
        // Queue edits are refused in radio mode by throwing. Otherwise the move makes the queue ad
        // hoc with an empty context.
        if (isRadioMode()) {
            throw new IllegalStateException(
                    "Moving tracks is not supported during Radio Playback.");
        }
        setPlayContext(EmptyPlayContext.INSTANCE, true);
        playerManager.move(oldPosition, newPosition);
    }

    public void next(boolean playWhenReady) {
        // On a networked speaker the speaker's own next is used, and playWhenReady does not apply.
        if (onSpeaker()) {
            DependenciesManager.get().getAllPlay().getPlayer().next();
        } else {
            playerManager.next(playWhenReady);
        }
    }

    public void pause() {
        if (onSpeaker()) {
            new TorrariaPlayerHelperController().pause(app());
        } else {
            playerManager.pause();
        }
    }

    public void playNext(@NonNull PlayerTrackConvertible newTrack, @NonNull PlayContext playContext) {
        // Shows the play-next toast by default.
        playNext(newTrack, playContext, true);
    }

    public void playNext(
            @NonNull PlayerTrackConvertible newTrack,
            @NonNull PlayContext playContext,
            boolean showToast) {

        // Converted first, so an id is consumed even when the track is later refused.
        var track = toPlayerTrack(newTrack, playContext);
        // Unlike add, an empty player starts this single track playing at once.
        if (getCurrentTrack() == null) {
            playOne(track, true);
            return;
        }

        // While casting, an unplayable track is refused with a toast and the queue is not changed.
        if (playerManager.isCasting() && !track.isPlayable()) {
            toaster.show(R.string.no_playable_tracks_msg);
            return;
        }

        // At exactly the cap the limit is reported. If the current track is the last one the
        // request is refused; otherwise the last queued track is removed to make room.
        if (getNumOfTracks() == QUEUE_MAX_SIZE) {
            queueLimitReporter.report(QueueLimitReporter.Type.PLAY_NEXT);
            if (playerManager.isLastTrack()) {
                toaster.show(R.string.playback_queue_full_msg);
                return;
            }

            playerManager.removeTrack(getNumOfTracks() - 1);
        }

        // Read before the context becomes empty, because isRadioMode reads the current context.
        boolean isAddingToRadio = isRadioMode();
        setPlayContext(EmptyPlayContext.INSTANCE, true);

        // The toast wording depends on whether the track is a video.
        if (showToast) {
            if (track.isVideo()) {
                toaster.show(R.string.play_next_text_video);
            } else {
                toaster.show(R.string.play_next_text);
            }
        }
        // In radio mode the sequencer is dropped and the queue becomes this single track;
        // otherwise the track is inserted through addNext.
        if (isAddingToRadio) {
            addAndClearRadioPlayback(ListUtils.listOf(track));
        } else {
            playerManager.addNext(ListUtils.listOf(track));
        }

    }

    public void previous(boolean shouldForwardOnJump) {
        // On a networked speaker the speaker's own previous is used, and shouldForwardOnJump does
        // not apply.
        if (onSpeaker()) {
            DependenciesManager.get().getAllPlay().getPlayer().previous();
        } else {
            playerManager.previous(shouldForwardOnJump);
        }
    }

    public void remove(int index) {
        // Removing in radio mode keeps the radio context; otherwise the queue becomes ad hoc.
        if (!isRadioMode()) {
            setPlayContext(EmptyPlayContext.INSTANCE, true);
        }
        playerManager.removeTrack(index);
    }

    public void removeListener(PlayerEventListener listener) {
        playerManager.removeListener(listener);
    }

    public void removePlayContextChangeListener(@NonNull PlayContextChangeListener listener) {
        playContextChangeListeners.remove(listener);
    }

    public void removeTrackListLoadListener(TrackListLoadListener listener) {
        trackListLoadListeners.remove(listener);
    }

    public void removeTrackProgressListener(TrackProgressListener listener) {
        playerManager.removeTrackProgressListener(listener);
    }

    /**
     * Tells the listeners the player's current queue and state again (home calls it when it comes
     * to the front).
     */
    public void refresh() {
        playerManager.refresh();
    }

    public void restartPlaybackFromCurrentTrack() {
        playerManager.restartPlaybackFromCurrentTrack();
    }

    public void restartPlaybackFromNextTrack() {
        playerManager.restartPlaybackFromNextTrack();
    }

    public boolean seekBackToStartIfThresholdExceeded() {
        return playerManager.seekBackToStartIfThresholdExceeded();
    }

    public void seekTo(long position) {
        // Seeking is ignored entirely in radio mode. On a speaker the position is passed on as an
        // int.
        if (isSeekingEnabled() && onSpeaker()) {
            new TorrariaPlayerHelperController().seek(app(), (int) position, false);
        } else if (isSeekingEnabled()) {
            playerManager.seekTo(position);
        }
    }

    public void setVolumeNormaliseFactor(float volume) {
        playerManager.setVolumeNormaliseFactor(volume);
    }

    public void setupPlayerView(@NonNull StyledPlayerView playerView) {
        playerManager.setupPlayerView(playerView);
    }

    public void skipToTrack(long queueItemId) {
        // The index is the number of non-matching tracks seen before the match. Example: ids [7,
        // 9, 12] and queueItemId 12 give skipToIndex(2). Without a match nothing happens.
        List<PlayerTrack> tracks = playerManager.getTracks();
        int toRemove = 0;
        for (PlayerTrack track : tracks) {
            if (track.uniqueId == queueItemId) {
                playerManager.skipToIndex(toRemove);
            } else {
                toRemove++;
            }
        }
    }

    public void stop() {
        // Internal state is reset before the player is stopped, so pending loads are cancelled
        // before the queue empties.
        resetInternalValues();
        playerManager.stop();
    }

    public void stopCasting() {
        playerManager.stopCasting();
    }

    public void togglePlayPause() {
        // On a speaker the toggle goes through the player helper with the application context.
        if (onSpeaker()) {
            new TorrariaPlayerHelperController().togglePause(app());
        } else {
            playerManager.togglePlayPause();
        }
    }

    /**
     * A networked speaker is chosen (PlayerPicker.pickPlayer(context) gives ALLPLAY): the transport goes to it, through
     * the player helper (TorrariaPlayerHelperController picks the speaker's) and the speaker's next/previous.
     */
    private static boolean onSpeaker() {
        return PlayerPicker.pickPlayer(app()) == PlayerPicker.Player.ALLPLAY;
    }

    private static Context app() {
        // Every speaker call uses the application context from the dependency registry.
        return DependenciesManager.get().getApplicationContext();
    }

    /**
     * Cycles through repeat modes. The switch order is defined in {@link RepeatMode}.
     */
    public void toggleRepeatMode() {
        // Does nothing in radio mode, where repeat is forced off when playback starts.
        if (!isRadioMode()) {
            RepeatMode currentRepeatMode = playerManager.getRepeatMode();
            playerManager.setRepeatMode(currentRepeatMode.next());
        }
    }

    public void toggleShuffleMode() {
        playerManager.toggleShuffleMode();
    }

    private static void log(String s) {
        // Every message is logged under the PlayerController tag.
        com.zentevio.util.Logger.log("PlayerController", s);
    }

}

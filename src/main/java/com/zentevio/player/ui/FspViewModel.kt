/*
 * Derives the state a player screen shows from the shared player controller and republishes it as
 * LiveData. Each player, sleep-timer or play-context callback rebuilds immutable snapshots (menu,
 * shuffle, repeat, thumbs, media type, artwork) by reading the controller afresh and writing them
 * into private MutableLiveData, which are exposed through distinctUntilChanged so observers see
 * only real changes. User taps either call the controller directly or set a GuestPrompt value that
 * the screen observes as a one-shot event. Construction either asks the screen to close at once or
 * registers the listeners that onCleared later removes.
 */
package com.zentevio.player.ui

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.torraria.player.player_v2.model.PlayerState
import com.torraria.player.player_v2.model.PlayerTrack
import com.torraria.player.player_v2.model.PlayerTrack.MediaType
import com.torraria.player.player_v2.model.RepeatMode
import com.zentevio.R
import com.zentevio.artist.ArtistDetailsParams
import com.zentevio.content.RhapsodyContentType
import com.zentevio.player.PlayContextChangeListener
import com.zentevio.player.SleepTimer
import com.zentevio.player.feedback.PlaybackFeedback
import com.zentevio.player.loader.TrackListLoadResult
import com.zentevio.player.playcontext.PlayContext
import com.zentevio.player.ui.model.PlayerContextMenuParams
import com.zentevio.player.ui.model.PlayerMenuData
import com.zentevio.player.ui.model.RepeatModeState
import com.zentevio.player.ui.model.ShuffleModeState
import com.zentevio.player.ui.model.ThumbsState
import com.zentevio.player.ui.model.getPlayerTracks
import com.zentevio.reporting.amplitude.events.EventName
import com.zentevio.util.dependencies.DependenciesManager
import com.zentevio.content.Track
import episode.EpisodeContentMapper
import equalizer.EqualizerController
import event.GuestPrompt
import artwork.AlbumArtData
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce
import livedata.ObservableLiveData
import local.LocalTrackContentMapper
import reporting.PlayerRepeatTapReporter

/**
 * Emissions of the track list arriving within 50 ms of each other collapse into the last one
 * before reaching LiveData.
 */
private const val PLAYER_TRACKS_DEBOUNCE_MS = 50L

/**
 * Each overridden player callback below calls super first, so the base class state is current
 * before the snapshots here are rebuilt.
 */
class FspViewModel(application: Application) :
    MiniPlayerViewModel(application),
    SleepTimer.SleepTimerListener,
    PlayContextChangeListener {

    // dependencies
    private val sleepTimer = DependenciesManager.get().playerDependencies.sleepTimer
    private val offlineStatusManager = DependenciesManager.get().offlineStatusManager
    private val equalizerWrapper = EqualizerController.getInstance()
    private val playerRepeatTapReporter = PlayerRepeatTapReporter()
    /**
     * The stored gyro lock is read once to seed _isGyroLocked and written back on every toggle.
     */
    private val fspSettings = DependenciesManager.get().fspSettings

    // preferences
    private val _isGyroLocked = MutableLiveData(fspSettings.gyroLocked)
    val isGyroLocked = _isGyroLocked.distinctUntilChanged()

    // states
    private val _playerMenuData = MediatorLiveData<PlayerMenuData>().apply {
        // Rebuilds the menu from controller state on each gyro-lock emission; the mediator only
        // receives these while playerMenuData has an active observer.
        addSource(_isGyroLocked) {
            updatePlayerMenuData()
        }
    }
    val playerMenuData: LiveData<PlayerMenuData> = _playerMenuData.distinctUntilChanged()
    private val _shuffleModeState = MutableLiveData<ShuffleModeState>()
    val shuffleModeState: LiveData<ShuffleModeState> = _shuffleModeState.distinctUntilChanged()
    private val _repeatModeState = MutableLiveData<RepeatModeState>()
    val repeatModeState: LiveData<RepeatModeState> = _repeatModeState.distinctUntilChanged()
    private val _thumbsState = MutableLiveData<ThumbsState>()
    val thumbsState: LiveData<ThumbsState> = _thumbsState.distinctUntilChanged()
    private val _currentTrackMediaType = MutableLiveData<MediaType?>()
    val currentTrackMediaType: LiveData<MediaType?> = _currentTrackMediaType.distinctUntilChanged()
    /**
     * Seeded with the controller's current context so title has a value before the first
     * onPlayContextChanged call.
     */
    private val _playContextLiveData = MutableLiveData<PlayContext>(playerController.playContext)
    val playContextLiveData = _playContextLiveData.distinctUntilChanged()

    /**
     * Recomputed on each context emission: a context whose type is none gets the fixed no-station
     * string, and any other context gets its container name.
     */
    val title: LiveData<String> =
        _playContextLiveData.map { playContext ->
            when {
                playContext.type.isNone ->
                    application.getString(R.string.fsp_frame_title_no_station)
                else ->
                    playContext.getContainerName(application)
            }
        }

    val currentFormat = ObservableLiveData(playerController.currentFormat)
    /**
     * Inside apply, this is the mediator itself; either source emitting recomputes the flag from
     * both current values.
     */
    val videoPlaybackInProgress = MediatorLiveData<Boolean>().apply {
        addSource(playerState) {
            updateVideoPlaybackInProgress(this)
        }
        addSource(currentTrackMediaType) {
            updateVideoPlaybackInProgress(this)
        }
    }.distinctUntilChanged()

    private val _currentTrackImageDescriptor = MutableLiveData<AlbumArtData?>()
    val currentTrackImageDescriptor: LiveData<AlbumArtData?> =
        _currentTrackImageDescriptor.distinctUntilChanged()

    // events
    val exitFullScreenAction = GuestPrompt<Unit>()
    /**
     * Each event fires by assigning a value, Unit where there is no payload.
     */
    val backAction = GuestPrompt<Unit>()
    val previousAction = GuestPrompt<Unit>()
    val titleAction = GuestPrompt<PlayContext>()
    val openArtistDetailsAction = GuestPrompt<ArtistDetailsParams>()
    val openContextMenuAction = GuestPrompt<PlayerContextMenuParams>()
    val playerQueueAction = GuestPrompt<Unit>()
    val showLosslessInformationAction = GuestPrompt<Unit>()
    val showDolbyAtmosInformationAction = GuestPrompt<Unit>()

    /**
     * Collected in viewModelScope's context, so collection stops when the view model is cleared.
     */
    @FlowPreview
    val playerTracks = playerController.getPlayerTracks()
        .debounce(PLAYER_TRACKS_DEBOUNCE_MS)
        .asLiveData(viewModelScope.coroutineContext)

    /**
     * Remembers which side of the 4000 ms position threshold the last progress update fell on.
     */
    private var isTrackPlayingForFourSecs: Boolean = false

    init {
        // With no current track and an idle player there is nothing to show, so back is requested
        // and no listeners are registered.
        if (shouldCloseImmediately()) {
            onBackClick()
        } else {
            sleepTimer.addListener(this)
            playerController.addPlayContextChangeListener(this)
            updatePlayerMenuData()
            updateShuffleRepeatAndThumbs()
            updateCurrentTrackMediaType()
            updateCurrentTrackImageDescriptor()
        }
    }

    /**
     * The menu depends only on the current track: 2D video sets only the enter-fullscreen flag, 3D
     * video only hides cast, and other media set equalizer, share and cast from the track. With no
     * current track the builder's defaults are used unchanged.
     */
    private fun createPlayerMenuData(): PlayerMenuData {
        val currentTrack = playerController.currentTrack

        return when (currentTrack?.mediaType) {
            MediaType.VIDEO_2D -> {
                PlayerMenuData.Builder()
                    .shouldShowEnterFullscreen(true)
                    .build()
            }
            MediaType.VIDEO_3D -> {
                PlayerMenuData.Builder()
                    .shouldShowCast(false)
                    .build()
            }
            else -> {
                PlayerMenuData.Builder()
                    .apply {
                        if (currentTrack != null) {
                            shouldShowEqualizer(equalizerWrapper.isAvailable())
                            shouldShowShare(offlineStatusManager.isOnline())
                            shouldShowCast(!currentTrack.isLocal)
                        }
                    }
                    .build()
            }
        }
    }

    /**
     * Repeat, like shuffle below, is enabled only when the current track takes no feedback, the
     * context is not offline radio, and no track list is loading; a track with feedback available
     * therefore disables both.
     */
    private fun createRepeatModeState(): RepeatModeState =
        RepeatModeState(
            isEnabled = !playbackFeedback.isFeedbackAvailable(playerController.currentTrack) &&
                !isOfflineRadioPlayContext() &&
                !playerController.isLoadingPlayerTracks(),
            mode = playerController.repeatMode
        )

    private fun createShuffleModeState(): ShuffleModeState =
        ShuffleModeState(
            isEnabled = !playbackFeedback.isFeedbackAvailable(playerController.currentTrack) &&
                !isOfflineRadioPlayContext() &&
                !playerController.isLoadingPlayerTracks(),
            on = playerController.isShuffleEnabled()
        )

    /**
     * Enabled exactly when feedback is available, the opposite of the first condition for shuffle
     * and repeat.
     */
    private fun createThumbsState(): ThumbsState {
        val currentTrack = playerController.currentTrack

        return ThumbsState(
            isEnabled = playbackFeedback.isFeedbackAvailable(currentTrack),
            thumbedUp = playbackFeedback.wasTrackThumbedUp(currentTrack)
        )
    }

    /**
     * Looked up through DependenciesManager on every access instead of being held in a field.
     */
    private val playbackFeedback: PlaybackFeedback
        get() = DependenciesManager.get().playerDependencies.playbackFeedbackManager.playbackFeedback

    private fun isOfflineRadioPlayContext(): Boolean =
        playerController.playContext.type == PlayContext.Type.OFFLINE_RADIO_TRACKS

    private fun shouldCloseImmediately(): Boolean =
        playerController.currentTrack == null &&
            playerController.playerState.isIdle

    /**
     * Artwork is published only for non-video tracks; a video track or no track at all yields
     * null.
     */
    private fun updateCurrentTrackImageDescriptor() {
        _currentTrackImageDescriptor.value =
            playerController.currentTrack?.let { track ->
                if (!track.mediaType.isVideo) {
                    AlbumArtData.from(track)
                } else {
                    null
                }
            }
    }

    private fun updateCurrentTrackMediaType() {
        _currentTrackMediaType.value =
            playerController.currentTrack?.mediaType
    }

    private fun updatePlayerMenuData() {
        _playerMenuData.value = createPlayerMenuData()
    }

    private fun updateShuffleRepeatAndThumbs() {
        _shuffleModeState.value = createShuffleModeState()
        _repeatModeState.value = createRepeatModeState()
        _thumbsState.value = createThumbsState()
    }

    /**
     * Example: a VIDEO_2D track in PLAYING gives true; the same track when PAUSED, or any
     * non-video track, gives false.
     */
    private fun updateVideoPlaybackInProgress(target: MutableLiveData<Boolean>) {
        val state = playerState.value
        val mediaType = currentTrackMediaType.value

        target.value =
            mediaType?.isVideo == true &&
            (state == PlayerState.LOADING || state == PlayerState.PLAYING)
    }

    fun changeTrackIfNotCurrentlyPlayingIndex(index: Int) {
        playerController.playerManager.changeTrackIfNotCurrentlyPlaying(index)
    }

    /**
     * An unset lock value counts as locked here, so this is true only when the lock is explicitly
     * false and the track is 3D video.
     */
    fun isVideo3dWithGyroUnlocked(): Boolean =
        _isGyroLocked.value == false &&
        _currentTrackMediaType.value == MediaType.VIDEO_3D

    fun onBackClick() {
        backAction.value = Unit
    }

    override fun hasPrevious(): Boolean {
        return playerController.hasPrevious()
    }

    /**
     * Unregisters the two listeners added in init.
     */
    override fun onCleared() {
        super.onCleared()

        sleepTimer.removeListener(this)
        playerController.removePlayContextChangeListener(this)
    }

    fun onExitFullScreenClick() {
        exitFullScreenAction.value = Unit
    }

    fun onNextClick() {
        playerController.next(true)
    }

    /**
     * Opens details only when the track's artist id is recognised as an artist id; offline
     * availability is taken from the current offline status.
     */
    fun onOpenArtistDetailsClick() {
        getCurrentTrack()?.let { track ->
            if (RhapsodyContentType.isArtist(track.artistId)) {
                openArtistDetailsAction.value =
                    ArtistDetailsParams(
                        artistId = track.artistId,
                        artistName = track.artistName,
                        isOfflineAvailable = offlineStatusManager.isOffline(),
                        eventName = EventName.PLAY_FULLSCREEN_PLAYER_SCREEN.eventName
                    )
            }
        }
    }

    fun onOpenContextMenuClick() {
        getCurrentTrack()?.let { track ->
            val stationId =
                if (playerController.playContext.type == PlayContext.Type.STATION) {
                    playerController.playContext.contentId
                } else {
                    null
                }
            val content =
                when {
                    // Episodes are checked before local tracks, and anything else becomes a
                    // catalogue Track.
                    track.isEpisode() ->
                        EpisodeContentMapper.map(track)
                    track.isLocal ->
                        LocalTrackContentMapper.map(track)
                    else ->
                        Track.Factory.fromPlayerTrack(track)
                }

            openContextMenuAction.value =
                PlayerContextMenuParams(
                    stationId = stationId,
                    isAudiobook = track.isAudiobook(),
                    content = content,
                    reportedEventContext = EventName.PLAY_FULLSCREEN_PLAYER_SCREEN.eventName,
                    albumId = track.albumId
                )
        }
    }

    override fun onPlayContextChanged(playContext: PlayContext) {
        _playContextLiveData.value = playContext
    }

    fun onPlayerQueueClick() {
        playerQueueAction.value = Unit
    }

    override fun onPlayerStateChanged(playerState: PlayerState) {
        super.onPlayerStateChanged(playerState)

        // The menu is rebuilt on every state change, and reaching IDLE also requests closing the
        // screen.
        updatePlayerMenuData()

        if (playerState == PlayerState.IDLE) {
            onBackClick()
        }
    }

    override fun onPlayerTrackChanged(
        playerTrack: PlayerTrack,
        itemTransition: Boolean
    ) {
        super.onPlayerTrackChanged(playerTrack, itemTransition)

        // A new track can change every per-track snapshot, so all of them are refreshed.
        updateShuffleRepeatAndThumbs()
        updateCurrentTrackMediaType()
        updateCurrentTrackImageDescriptor()
        updatePlayerMenuData()
    }

    override fun onPlayerTracksChanged(tracks: List<PlayerTrack>) {
        super.onPlayerTracksChanged(tracks)

        // A changed track list can end loading, which changes whether shuffle and repeat are
        // enabled.
        updateShuffleRepeatAndThumbs()
        _thumbsState.value = createThumbsState()
    }

    fun onPreviousClick() {
        previousAction.value = Unit
    }

    override fun onRepeatModeChanged(repeat: RepeatMode) {
        super.onRepeatModeChanged(repeat)

        _repeatModeState.value = createRepeatModeState()
    }

    fun onShowDolbyAtmosInformationClick() {
        showDolbyAtmosInformationAction.value = Unit
    }

    fun onShowLosslessInformationClick() {
        showLosslessInformationAction.value = Unit
    }

    override fun onShuffleModeChanged(on: Boolean) {
        super.onShuffleModeChanged(on)

        _shuffleModeState.value = createShuffleModeState()
    }

    override fun onSleepTimerStarted() {
        updatePlayerMenuData()
    }

    override fun onSleepTimerStopped() {
        updatePlayerMenuData()
    }

    fun onThumbsDownClick() {
        // The controller skips forward only when the thumbs-down was accepted.
        if (playbackFeedback.thumbDownTrack(playerController.currentTrack)) {
            playerController.next(true)
        }
    }

    fun onThumbsUpClick() {
        // The thumbs snapshot is refreshed only when the thumbs-up was accepted.
        if (playbackFeedback.thumbUpTrack(playerController.currentTrack)) {
            _thumbsState.value = createThumbsState()
        }
    }

    fun onTitleClick() {
        titleAction.value = playerController.playContext
    }

    fun onToggleGyroLockClick() {
        // The new value is true only when the current value is false; true or unset become false.
        // The setting is persisted before the LiveData is updated.
        val isGyroLocked = _isGyroLocked.value == false
        fspSettings.gyroLocked = isGyroLocked
        _isGyroLocked.value = isGyroLocked
    }

    fun onToggleRepeatModeClick() {
        // The tap is reported before toggling; the repeat snapshot is refreshed later by
        // onRepeatModeChanged, not here.
        playerRepeatTapReporter.report()
        playerController.toggleRepeatMode()
    }

    /**
     * The shuffle snapshot is refreshed by onShuffleModeChanged once the controller reports the
     * change.
     */
    fun onToggleShuffleModeClick() {
        playerController.toggleShuffleMode()
    }

    override fun onTrackListLoadingStateChanged(state: TrackListLoadResult.State) {
        super.onTrackListLoadingStateChanged(state)

        when (state) {
            // Loading rebuilds the menu and the snapshots that read isLoadingPlayerTracks, and a
            // load error closes the screen.
            TrackListLoadResult.State.LOADING -> {
                updatePlayerMenuData()
                updateShuffleRepeatAndThumbs()
            }
            TrackListLoadResult.State.ERROR -> {
                onBackClick()
            }
            else -> Unit
        }
    }

    override fun onTrackProgressChanged(position: Long, max: Long) {
        super.onTrackProgressChanged(position, max)

        // Example: positions 3500 then 4200 flip the flag to true and call updateHasPrevious once;
        // a later 4300 leaves the flag unchanged and makes no call.
        val isTrackPlayingForFourSecs = position > 4000
        if (isTrackPlayingForFourSecs != this.isTrackPlayingForFourSecs) {
            this.isTrackPlayingForFourSecs = isTrackPlayingForFourSecs
            updateHasPrevious()
        }
    }

    /**
     * Delegates to the controller and returns its result.
     */
    fun seekBackToStartIfThresholdExceeded(): Boolean =
        playerController.seekBackToStartIfThresholdExceeded()

    fun seekTo(progress: Int) {
        playerController.seekTo(progress)
    }
}

/*
 * Mirrors the player controller's state into LiveData for a compact player UI, and passes play,
 * pause, next and previous actions back to the controller. On construction it seeds every LiveData
 * from the controller's current values and then registers itself as player, progress,
 * track-list-load and casting listener; onCleared removes those same four registrations. Each
 * callback recomputes only the values it affects. Every public LiveData is filtered with
 * distinctUntilChanged, so observers are notified only when a value actually differs. Values are
 * set through LiveData.value, so callbacks must arrive on the main thread.
 */
package com.zentevio.player.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import com.torraria.player.player_v2.model.PlayerState
import com.torraria.player.player_v2.model.PlayerTrack
import com.torraria.player.player_v2.model.RepeatMode
import com.torraria.player.player_v2.service.PlaybackService
import com.zentevio.R
import com.zentevio.player.PlayerController
import com.zentevio.player.TrackListLoadListener
import com.zentevio.player.loader.TrackListLoadResult
import com.zentevio.player.ui.model.CurrentTrackInfo
import com.zentevio.player.ui.model.TrackProgress
import com.zentevio.util.dependencies.DependenciesManager
import errors.PlayerError
import media.isLossless
import playback.CastingListener
import player.PlayerEventListener
import player.TrackProgressListener

internal open class MiniPlayerViewModel(
    private val application: Application
) : AndroidViewModel(application), PlayerEventListener, TrackProgressListener,
    TrackListLoadListener, CastingListener {

    /**
     * Fetched once at construction; all listeners are attached to this instance and removed from
     * it again in clearListeners.
     */
    val playerController: PlayerController = DependenciesManager.get().getPlayerController()

    private val _hasPrevious = MutableLiveData<Boolean>()
    val hasPrevious: LiveData<Boolean> = _hasPrevious.distinctUntilChanged()

    private val _hasNext = MutableLiveData<Boolean>()
    val hasNext: LiveData<Boolean> = _hasNext.distinctUntilChanged()

    private val _trackProgress = MutableLiveData<TrackProgress>()
    val trackProgress: LiveData<TrackProgress> = _trackProgress.distinctUntilChanged()

    private val _playerState = MutableLiveData<PlayerState>()
    val playerState: LiveData<PlayerState> = _playerState.distinctUntilChanged()

    /**
     * Read straight from the controller on every access rather than held in LiveData, so reading
     * it does not notify anyone.
     */
    val currentTrack: PlayerTrack?
        get() = playerController.currentTrack

    private val _currentTrackInfo = MutableLiveData<CurrentTrackInfo>()
    val currentTrackInfo: LiveData<CurrentTrackInfo> = _currentTrackInfo.distinctUntilChanged()

    /**
     * Starts at false, but setupInitialValues overwrites it from the controller during init.
     */
    private val _isCasting = MutableLiveData<Boolean>(false)
    val isCasting: LiveData<Boolean> = _isCasting.distinctUntilChanged()

    /**
     * This runs after all the property initializers above. Seeding comes before registration so
     * observers start from the controller's current values before any callback can arrive.
     */
    init {
        setupInitialValues()
        addListeners()
    }

    private fun addListeners() {
        playerController.apply {
            addListener(this@MiniPlayerViewModel)
            addTrackProgressListener(this@MiniPlayerViewModel)
            addTrackListLoadListener(this@MiniPlayerViewModel)
        }
        // The casting listener lives on playerManager rather than on the controller, so
        // clearListeners has to mirror this call separately.
        playerController.playerManager.addCastingListener(this)
    }

    private fun clearListeners() {
        playerController.apply {
            removeListener(this@MiniPlayerViewModel)
            removeTrackProgressListener(this@MiniPlayerViewModel)
            removeTrackListLoadListener(this@MiniPlayerViewModel)
        }
        playerController.playerManager.removeCastingListener(this)
    }

    /**
     * A null track gives empty id and name, not explicit, no AC-4 and no art. While casting, the
     * artist line shows the cast session name and art is always off, even for a real track.
     */
    private fun createCurrentTrackInfo(track: PlayerTrack?): CurrentTrackInfo {
        val trackId = track?.trackId ?: ""
        val trackName = track?.trackName ?: ""
        val artistName = when {
            playerController.isCasting -> playerController.castSessionName
            else -> track?.artistName ?: ""
        }
        val hasArt = track != null && !playerController.isCasting
        val isExplicit = track?.isExplicit ?: false
        val hasAc4 = track?.hasAc4 == true
        // When the track is null, this is asked about the empty id.
        val isLossless = isLossless(trackId)
        return CurrentTrackInfo(trackId, trackName, artistName, hasArt, isExplicit, hasAc4, isLossless)
    }

    private fun isLossless(trackId: String?): Boolean {
        return playerController.currentTrackMediaInfo.isLossless(trackId)
    }

    /**
     * Downloads mode always shows the no-downloads message. Otherwise the message is the
     * invalidated-offline-tracks text when tracks are invalidated, and the not-in-your-country
     * text when they are not.
     */
    private fun setMediaSessionError() {
        val context = application.applicationContext
        var borderError = context.getString(R.string.all_not_in_your_country)
        if (DependenciesManager.get().getOfflineTracksManager().areTracksInvalidated()) {
            borderError = context.getString(R.string.all_offline_tracks_invalidated)
        }
        val msg =
            if (playerController.playContext.isDownloadsMode) {
                context.getString(R.string.all_no_downloaded_tracks)
            } else {
                borderError
            }
        PlaybackService.setMediaSessionError(context, msg)
    }

    private fun setupInitialValues() {
        updateHasPrevious()
        updateHasNext()
        updatePlayerState(playerController.playerState)
        updateCurrentTrackInfo(playerController.currentTrack)
        updateTrackProgress(
            TrackProgress(
                playerController.trackProgressMilis,
                playerController.durationMillis,
                playerController.isSeekingEnabled
            )
        )
        // This also rebuilds currentTrackInfo, so the track info ends up reflecting the casting
        // state as well.
        onCastingChanged(playerController.isCasting)
    }

    private fun updateCurrentTrackInfo(track: PlayerTrack?) {
        _currentTrackInfo.value = createCurrentTrackInfo(track)
    }

    private fun updateHasNext() {
        _hasNext.value = playerController.nextTrack != null
    }

    fun updateHasPrevious() {
        _hasPrevious.value = hasPrevious()
    }

    /**
     * Open so subclasses can change the rule. Both the controller's hasPrevious and a non-null
     * previousTrack are needed.
     */
    protected open fun hasPrevious(): Boolean {
        return playerController.hasPrevious() && playerController.previousTrack != null
    }

    private fun updatePlayerState(state: PlayerState) {
        _playerState.value = state
    }

    private fun updateTrackProgress(progress: TrackProgress) {
        _trackProgress.value = progress
    }

    fun playNext() {
        playerController.next(true)
    }

    fun playPrevious(forceRestart: Boolean) {
        playerController.previous(forceRestart)
    }

    fun onTogglePlayPauseClick() {
        playerController.togglePlayPause()
    }

    override fun onCastingChanged(isCasting: Boolean) {
        _isCasting.value = isCasting
        updateCurrentTrackInfo(playerController.currentTrack)
    }

    override fun onCleared() {
        super.onCleared()
        clearListeners()
    }

    override fun onPlayerError(playerError: PlayerError) {
        // Only these two errors change the shown state. A paused player keeps showing PAUSED
        // instead of dropping to IDLE.
        if (playerError == PlayerError.PLAYBACK_FAILED || playerError == PlayerError.SOURCE_FAILED) {
            if (playerController.playerState != PlayerState.PAUSED) {
                updatePlayerState(PlayerState.IDLE)
            }
        }
    }

    override fun onPlayerStateChanged(playerState: PlayerState) {
        updatePlayerState(playerState)
        _currentTrackInfo.apply {
            // Only isLossless is recomputed, and only for the track id already stored. If no info
            // is set, the safe call skips copy and its arguments, so the !! is never reached on
            // null.
            value = value?.copy(isLossless = isLossless(value!!.trackId))
        }
    }

    override fun onPlayerTrackChanged(playerTrack: PlayerTrack, isNewTrack: Boolean) {
        // Repeat, shuffle and track-list changes can all change the neighbours of the current
        // track, so each of those callbacks refreshes both flags.
        updateHasPrevious()
        updateHasNext()
        updateCurrentTrackInfo(playerTrack)
    }

    override fun onPlayerTracksChanged(tracks: List<PlayerTrack>) {
        updateHasPrevious()
        updateHasNext()
    }

    override fun onRepeatModeChanged(repeat: RepeatMode) {
        updateHasPrevious()
        updateHasNext()
    }

    override fun onShuffleModeChanged(isShuffle: Boolean) {
        updateHasPrevious()
        updateHasNext()
    }

    override fun onTrackListLoadingStateChanged(state: TrackListLoadResult.State) {
        when (state) {
            // Clears progress and shows LOADING while a new track list loads, and refreshes the
            // neighbour flags and track info from whatever the controller currently holds.
            TrackListLoadResult.State.LOADING -> {
                updatePlayerState(PlayerState.LOADING)
                updateHasPrevious()
                updateHasNext()
                updateCurrentTrackInfo(playerController.currentTrack)
                updateTrackProgress(TrackProgress.EMPTY)
            }
            TrackListLoadResult.State.ERROR -> {
                // The error message is pushed to the media session before the UI falls back to
                // IDLE. SUCCESS changes nothing here.
                setMediaSessionError()
                updatePlayerState(PlayerState.IDLE)
            }
            TrackListLoadResult.State.SUCCESS -> {
                // noop
            }
        }
    }

    override fun onTrackProgressChanged(position: Long, duration: Long) {
        // The seeking flag is not part of the callback, so it is read from the controller on each
        // progress tick.
        updateTrackProgress(
            TrackProgress(
                position.toInt(),
                duration.toInt(),
                playerController.isSeekingEnabled
            )
        )
    }
}

/*
 * Base view model for live video screens, fed by a player listener registered at construction and
 * removed in onCleared. Title and subtitle start from whatever track is current when the model is
 * created, then follow track changes. playbackInProgress is true for LOADING or PLAYING and,
 * through distinctUntilChanged, notifies observers only when that boolean actually flips.
 */
package com.zentevio.player.ui.livevideo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import com.torraria.player.player_v2.model.PlayerState
import com.torraria.player.player_v2.model.PlayerTrack
import com.zentevio.player.PlayerController
import com.zentevio.util.dependencies.DependenciesManager
import player.PlayerEventListener

open class LiveVideoViewModel : ViewModel() {

    /**
     * Public so subclasses and callers can read currentTrack and other controller state directly.
     */
    val playerController: PlayerController = DependenciesManager.get().getPlayerController()

    private val _eventTitle = MutableLiveData(playerController.currentTrack?.trackName)
    val eventTitle = _eventTitle as LiveData<String?>

    private val _eventSubtitle = MutableLiveData(playerController.currentTrack?.artistName)
    val eventSubtitle = _eventSubtitle as LiveData<String?>

    private val _eventElapsedTime = MutableLiveData("12.34")
    val eventElapsedTime = _eventElapsedTime as LiveData<String>

    private val _playbackInProgress = MutableLiveData(false)
    val playbackInProgress = _playbackInProgress.distinctUntilChanged()

    private val playerEventListener = object : PlayerEventListener {
        override fun onPlayerStateChanged(playerState: PlayerState) {
            // Uses setValue, which LiveData allows only on the main thread, so these callbacks
            // must be delivered there.
            _playbackInProgress.value =
                playerState == PlayerState.LOADING || playerState == PlayerState.PLAYING
        }

        override fun onPlayerTrackChanged(playerTrack: PlayerTrack, isAutoPlay: Boolean) {
            _eventTitle.value = playerTrack.trackName
            _eventSubtitle.value = playerTrack.artistName
        }
    }

    init {
        playerController.addListener(playerEventListener)
    }

    /**
     * Removing the listener before clearing stops the controller from holding and calling into a
     * cleared view model.
     */
    override fun onCleared() {
        playerController.removeListener(playerEventListener)
        super.onCleared()
    }
}

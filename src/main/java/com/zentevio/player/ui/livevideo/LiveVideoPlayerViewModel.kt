/*
 * Turns share and artist taps into GuestPrompt events built from the player's current track; when
 * there is no current track, neither action emits anything.
 */
package com.zentevio.player.ui.livevideo

import com.zentevio.artist.ArtistDetailsParams
import com.zentevio.reporting.amplitude.events.EventName
import com.zentevio.util.dependencies.DependenciesManager
import prompt.GuestPrompt

class LiveVideoPlayerViewModel : LiveVideoViewModel() {

    private val offlineStatusManager = DependenciesManager.get().getOfflineStatusManager()

    val showArtistDetails = GuestPrompt<ArtistDetailsParams>()

    val shareLiveVideo = GuestPrompt<String?>()

    /**
     * Emits only the track id; building the share content is left to whoever observes
     * shareLiveVideo.
     */
    fun onShareItem() {
        playerController.currentTrack?.let {
            shareLiveVideo.value = it.trackId
        }
    }

    /**
     * The offline flag is sampled at tap time, so the details screen gets the connectivity status
     * from that moment rather than one cached earlier.
     */
    fun onShowArtistDetails() {
        playerController.currentTrack?.let {
            showArtistDetails.value = ArtistDetailsParams(
                it.artistId,
                it.artistName,
                isOfflineMode = offlineStatusManager.isOffline(),
                eventListSource = EventName.PLAY_FULLSCREEN_PLAYER_SCREEN.eventName
            )
        }
    }
}

/*
 * Builds the station list for a single genre from navigation parameters kept in the saved state,
 * and inherits the shared station-screen behaviour from the base view model. The genre id selects
 * both the station source and the fetched genre name, and the name fetcher is released when the
 * view model is cleared.
 */
package com.zentevio.stations.genre

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import com.zentevio.content.ContentStation
import com.zentevio.player.PlayerController
import com.zentevio.reporting.event.screen.Screen
import gj.PlaybackReporter
import pl.ContentSource
import qe.GenreNameFetcher
import sk.BaseStationsViewModel
import tk.StationFactory
import uk.ContextMenu

class GenreStationsViewModel(
    savedStateHandle: SavedStateHandle,
    playbackReporter: PlaybackReporter,
    playerController: PlayerController,
    factory: StationFactory,
    private val genreNameFetcher: GenreNameFetcher,
    contextMenu: ContextMenu,
) : BaseStationsViewModel(playbackReporter, playerController, contextMenu) {

    /**
     * The !! makes construction fail with a NullPointerException when no "params" entry was saved.
     */
    private val params: GenreStationsParams =
        savedStateHandle["params"]!!

    override val stations: ContentSource<ContentStation> = factory.create(params.genreId)
    override val screenName = Screen.GENRE_RADIO_SCREEN
    override val genreId: String = params.genreId
    val genreName: LiveData<String> = genreNameFetcher.fetch(params.genreId, params.screenViewSource)
    override val isSearchActive: Boolean = false

    override fun onCleared() {
        super.onCleared()
        genreNameFetcher.release()
    }
}

/*
 * Computes a genre's params, whether it has new audiobooks, the screen to report and its name
 * once, at construction, from the saved state. The name fetcher is released when the view model is
 * cleared.
 */
package com.zentevio.albumlist.genre

import ae.AudiobookManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.zentevio.reporting.event.screen.Screen
import qe.GenreNameFetcher

class GenreAlbumsViewModel(
    savedStateHandle: SavedStateHandle,
    audiobookManager: AudiobookManager,
    private val genreNameFetcher: GenreNameFetcher
) : ViewModel() {
    /**
     * The !! throws if the saved state has no "params" entry.
     */
    val params : GenreAlbumsParams = savedStateHandle.get<GenreAlbumsParams>("params")!!
    val hasNewAudiobooks : Boolean = audiobookManager.hasNewAudiobooks(params.genreId)
    /**
     * The reported screen depends on whether new audiobooks exist for the genre.
     */
    val screen : Screen = if (hasNewAudiobooks) Screen.GENRE_MAIN_SCREEN_NEW_AUDIOBOOKS_SCREEN else Screen.GENRE_NEW_SCREEN
    val genreName : LiveData<String> = genreNameFetcher.fetch(params.genreId, params.source)

    override fun onCleared() {
        genreNameFetcher.release()
    }
}

package com.zentevio.tracklist.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.zentevio.content.Track
import com.zentevio.player.playcontext.PlayContext
import com.zentevio.player.playcontext.PlayContextFactory
import com.zentevio.reporting.amplitude.events.EventName
import com.zentevio.ui.list.ListState
import com.zentevio.ui.list.ListStore
import com.zentevio.ui.list.pageOf
import common.ContentManager

/**
 * The popular tracks of the genre in the fragment's "GenreId" argument (of the whole catalog without
 * one), page by page from the service, with the row to scroll to ("scrollToTrackPos", -1: none).
 */
class PopularGenreTracksViewModel(handle: SavedStateHandle) : ViewModel() {

    val genreId: String? = handle.get<String>("GenreId")

    val genreName: String? = handle.get<String>("GenreName")

    private val scrollToTrackPos: Int = handle.get<Int>("scrollToTrackPos") ?: -1

    /** The play context that the list's tracks play in. */
    val playContext: PlayContext = PlayContextFactory.create(PlayContext.Type.POPULAR_GENRE_TRACKS, genreId, false)

    /** The screen that the plays started from the list are reported for. */
    val playbackLogContext: String =
        if (genreId == null) EventName.SEARCH_POPULAR_SCREEN.eventName else EventName.GENRE_POPULAR_SCREEN.eventName

    private val tracks = ListStore<Track>(PAGE_SIZE) { offset, count ->
        pageOf { ContentManager.getInstance().getPopularGenreTracks(genreId, offset, count, it) }
    }

    val state: LiveData<ListState> = tracks.state.map { loadState ->
        ListState(loadState, scrollToTrackPos.takeIf { it >= 0 })
    }

    fun refresh() = tracks.refresh()

    fun retry() = tracks.retry()

    override fun onCleared() {
        tracks.clear()
    }

    private companion object {
        const val PAGE_SIZE = 100
    }
}

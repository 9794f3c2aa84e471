package com.zentevio.artistlist

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.zentevio.content.Artist
import com.zentevio.reporting.amplitude.events.EventName
import com.zentevio.ui.list.ListStore
import com.zentevio.ui.list.pageOf
import common.ContentManager

/**
 * The popular artists of the genre in the fragment's "GenreId" argument (of the whole catalog without
 * one), page by page from the service.
 */
class PopularGenreArtistsViewModel(handle: SavedStateHandle) : ViewModel() {

    val genreId: String? = handle.get<String>("GenreId")

    /** The screen that the artists are opened from. */
    val sourceName: String =
        if (genreId == null) EventName.SEARCH_POPULAR_SCREEN.eventName else EventName.GENRE_POPULAR_SCREEN.eventName

    val listStore = ListStore<Artist>(PAGE_SIZE) { offset, count ->
        pageOf { ContentManager.getInstance().getPopularGenreArtists(genreId, offset, count, false, it) }
    }

    override fun onCleared() {
        listStore.clear()
    }

    private companion object {
        const val PAGE_SIZE = 50
    }
}

package com.zentevio.albumlist

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.zentevio.content.Album
import com.zentevio.ui.list.ListStore
import com.zentevio.ui.list.pageOf
import common.ContentManager

/**
 * The popular albums of the genre in the fragment's "GenreId" argument (of the whole catalog without
 * one), page by page from the service.
 */
class PopularGenreAlbumsViewModel(handle: SavedStateHandle) : ViewModel() {

    val genreId: String? = handle.get<String>("GenreId")

    val paginatedContent = ListStore<Album>(PAGE_SIZE) { offset, count ->
        pageOf { ContentManager.getInstance().getPopularGenreAlbums(genreId, offset, count, it) }
    }

    override fun onCleared() {
        paginatedContent.clear()
    }

    private companion object {
        const val PAGE_SIZE = 50
    }
}

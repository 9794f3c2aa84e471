package com.zentevio.albumlist

import com.zentevio.content.Album
import com.zentevio.ui.list.ListStore
import com.zentevio.ui.list.pageOf
import common.ContentManager
import io.reactivex.rxjava3.core.Single

/** The albums that the list's params name, page by page from the service. */
class PagedAlbumsFactory {

    fun create(params: AlbumsParams): ListStore<Album> = when (params) {
        is AlbumsParams.EmbeddedAlbums -> ListStore(PAGE_SIZE) { offset, count ->
            // The post names all its albums: one page.
            if (offset > 0) Single.just(emptyList())
            else pageOf { ContentManager.getInstance().loadAlbums(params.albumIds, it) }
        }
        is AlbumsParams.ListeningHistoryAlbums -> ListStore(PAGE_SIZE) { offset, count ->
            pageOf { ContentManager.getInstance().fetchRecentAlbums(offset, count, it) }
        }
    }

    private companion object {
        const val PAGE_SIZE = 50
    }
}

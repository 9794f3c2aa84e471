/*
 * Builds the paged album source for each kind of album list: create picks a loader by the params'
 * case and wraps it in a ListStore of PAGE_SIZE. Each loader gets the offset and count of the page
 * wanted and returns that page as a Single, adapting the service's callback calls through pageOf.
 */
package com.zentevio.albumlist

import com.zentevio.content.Album
import com.zentevio.ui.list.ListStore
import com.zentevio.content.ContentConverter
import com.zentevio.ui.list.pageOf
import com.zentevio.util.dependencies.DependenciesManager
import common.ContentManager
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/** The albums that the list's params name, page by page from the service. */
class PagedAlbumsFactory {

    /**
     * EmbeddedAlbums loads all the post's ids at offset 0 and answers an empty page for any later
     * offset. NewForYouReleases converts each ContentConverter to an Album. Audiobooks takes the
     * first genre list, then asks each genre in order for count albums at the same offset and
     * joins the results. With 3 genres and count 50, one page can hold up to 150 albums. An empty
     * genre stream or a failing genre fails the whole page.
     */
    fun create(params: AlbumsParams): ListStore<Album> = when (params) {
        is AlbumsParams.EmbeddedAlbums -> ListStore(PAGE_SIZE) { offset, count ->
            // The post names all its albums: one page.
            if (offset > 0) Single.just(emptyList())
            else pageOf { ContentManager.getInstance().loadAlbums(params.albumIds, it) }
        }
        is AlbumsParams.ListeningHistoryAlbums -> ListStore(PAGE_SIZE) { offset, count ->
            pageOf { ContentManager.getInstance().fetchRecentAlbums(offset, count, it) }
        }
        is AlbumsParams.BestNewReleases -> ListStore(PAGE_SIZE) { offset, count ->
            pageOf { ContentManager.getInstance().getNewReleases(null as android.content.Context?, offset, count, it) }
        }
        is AlbumsParams.NewForYouReleases -> ListStore(PAGE_SIZE) { offset, count ->
            pageOf<ContentConverter> { ContentManager.getInstance().getPersonalizedNewReleases(offset, count, it) }
                .map { ContentConverter.Albums.from(it) }
        }
        is AlbumsParams.Audiobooks -> ListStore(PAGE_SIZE) { offset, count ->
            DependenciesManager.get().getGenreService().getGenres().firstOrError().flatMap { genres ->
                Observable.fromIterable(genres)
                    .concatMapSingle { genre ->
                        pageOf<Album> { ContentManager.getInstance().getNewReleases(genre.genreId, offset, count, it) }
                    }
                    .toList()
                    .map { pages -> pages.flatten() }
            }
        }
    }

    private companion object {
        /**
         * The page size of every store built here.
         */
        const val PAGE_SIZE = 50
    }
}

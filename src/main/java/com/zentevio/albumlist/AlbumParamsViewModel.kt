/*
 * Builds an album list view model whose settings all come from parameters in the saved state. The
 * screen name and display flags are copied straight from those parameters, and a paged album store
 * is created from them. The store's data is then mapped into list items for display.
 */
package com.zentevio.albumlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import com.zentevio.reporting.event.screen.Screen
import com.zentevio.content.Album as AlbumItem
import com.zentevio.ui.list.ListStore as PagedAlbums
import com.zentevio.ui.list.Resource

class AlbumParamsViewModel(
    savedStateHandle: SavedStateHandle,
    contextMenu: ContextMenuController,
    factory: PagedAlbumsFactory
) : AlbumListViewModel(contextMenu) {
    /**
     * Construction throws IllegalArgumentException when the saved state has no entry under this
     * key, so the caller must store the params there before the view model is created.
     */
    val params: AlbumsParams = savedStateHandle.get<AlbumsParams>("albums_extra_params") ?:
        throw IllegalArgumentException("albums_extra_params required")

    override val screenName: Screen = params.screenName

    override val pagedAlbums: PagedAlbums<AlbumItem>

    override val showsAlbumRank: Boolean = params.showsAlbumRank

    override val showsAlbumRankSecond: Boolean = params.showsAlbumRankSecond

    override val showsAlbumIndex: Boolean = params.showsAlbumIndex

    override val albumItems: LiveData<Resource<AlbumListItem>>

    /**
     * pagedAlbums has to be assigned before albumItems, because the mapping reads its data.
     */
    init {
        pagedAlbums = factory.create(params)
        albumItems = pagedAlbums.data.map {
            // Numbering is one-based: the third album gets 3. When showsItemNumbers is false,
            // every item gets null instead.
            it.mapIndexed { index, item ->
                AlbumItemFactory.create(
                    item = item,
                    index = if (params.showsItemNumbers) index + 1 else null,
                    showExtendedInfo = params.showExtendedInfo
                )
            }
        }
    }
}

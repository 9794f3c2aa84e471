package com.zentevio.albumlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.zentevio.content.Album
import com.zentevio.reporting.event.screen.Screen
import com.zentevio.ui.list.ListStore
import com.zentevio.ui.list.Resource

/** An album list's data (BaseEpoxyFragment shows it): the albums page by page, and how their rows look. */
abstract class AlbumListViewModel(val contextMenu: ContextMenuController) : ViewModel() {

    abstract val screenName: Screen

    abstract val pagedAlbums: ListStore<Album>

    abstract val showsAlbumRank: Boolean

    abstract val showsAlbumRankSecond: Boolean

    abstract val showsAlbumIndex: Boolean

    abstract val albumItems: LiveData<Resource<AlbumListItem>>

    override fun onCleared() {
        pagedAlbums.clear()
    }
}

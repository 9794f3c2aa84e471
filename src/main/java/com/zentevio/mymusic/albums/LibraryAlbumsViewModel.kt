/*
 * Backs a library albums screen with a paged album list. A LibraryAlbumsPageSource built from the
 * library filter, settings and downloads database feeds a PagedLoader, which is exposed as albums.
 * Search prefix changes go straight to that page source. The init block links the loader to the
 * same filter, and the reporting screen is picked from online and downloads-only state.
 */
package com.zentevio.mymusic.albums

import androidx.lifecycle.SavedStateHandle
import com.zentevio.mymusic.LibraryContentViewModel
import com.zentevio.mymusic.MyMusicSettings
import com.zentevio.reporting.event.screen.Screen
import pl.PagedLoader
import pl.observeSource
import pl.setLogTag
import com.zentevio.downloads.DownloadStateService
import com.zentevio.downloads.Downloader
import com.zentevio.downloads.DownloadsDatabase
import ue.AlbumItem

class LibraryAlbumsViewModel(
    handle: SavedStateHandle,
    private val myMusicSettings: MyMusicSettings,
    private val downloadStateService: DownloadStateService,
    private val downloadsDatabase: DownloadsDatabase,
    private val downloader: Downloader,
) : LibraryContentViewModel<AlbumItem>(handle) {

    /**
     * Offline is checked first, so a view that is both offline and downloads-only still reports
     * the offline albums screen.
     */
    override val screen: Screen
        get() = if (!isOnline()) {
            Screen.OFFLINE_ALBUMS_SCREEN
        } else if (isDownloadsOnly()) {
            Screen.MY_MUSIC_DOWNLOADS_ALBUMS
        } else {
            Screen.MY_MUSIC_LIBRARY_ALBUMS
        }

    private val albumsPager = LibraryAlbumsPageSource(libraryFilter(), myMusicSettings, downloadsDatabase)
    private val albumsData = PagedLoader(albumsPager)

    override val albums: PagedLoader<AlbumItem>
        get() = albumsData

    override fun onSearchPrefixChanged(searchPrefix: String) {
        albumsPager.setSearchPrefix(searchPrefix)
    }

    var isOfflineSyncEnabled: Boolean
        get() = myMusicSettings.isOfflineSyncEnabled()
        set(value) {
            myMusicSettings.setOfflineSyncEnabled(value)
        }

    /**
     * Ties the loader to the filter with refreshOnChange set, so a filter change asks for a
     * refresh of the albums; the log tag labels this loader's logging.
     */
    init {
        // The second parameter keeps its default value
        albumsData.observeSource(source = libraryFilter(), refreshOnChange = true)
        albumsData.setLogTag("CONTENT_ALBUM")
    }
}

/*
 * Shows an artist's library albums as rows. newInstance stores the artist and downloads flag as
 * fragment arguments. The view model reads them back through its SavedStateHandle, which
 * viewModels fills from those arguments, and pages the albums from the service. showListStore
 * turns each loaded list into album rows, and a tap opens the album with the downloads flag.
 */
package com.zentevio.artist.library.albums

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.zentevio.R
import com.zentevio.content.Album
import com.zentevio.reporting.amplitude.events.EventName
import com.zentevio.ui.list.ListStore
import com.zentevio.ui.list.pageOf
import com.zentevio.ui.list.showListStore
import common.ContentManager
import items.albumItem
import navigation.AlbumNavigator

/** The albums tab of an artist's library screen: the artist's albums in the member's library; a tap opens the album. */
class ArtistAlbumsFragment : Fragment(R.layout.shared_epoxy_recycler_view) {

    private val viewModel by viewModels<ArtistAlbumsViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rebuilds all rows from the albums loaded so far each time the list changes.
        showListStore(view, viewModel.albums) { albums ->
            albums.forEachIndexed { index, album ->
                albumItem {
                    // Rows are keyed by album id, so rows keep their identity as pages load.
                    id(album.id)
                    album(album)
                    // Rows are numbered from 1.
                    position(index + 1)
                    downloadStatus(album.downloadStatus)
                    // The tapped row's own album is opened, with the downloads flag and the albums
                    // tab's event as its source.
                    onClick { model, _, _, _ ->
                        AlbumNavigator.open(context, model.album(), true, viewModel.downloadsOnly,
                            EventName.CONTENT_ARTIST_LIBRARY_ALBUMS_AND_TRACKS_SCREEN_ALBUMS_TAB.eventName)
                    }
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(artistId: String?, downloadsOnly: Boolean) = ArtistAlbumsFragment().apply {
            arguments = Bundle().apply {
                // These keys must match the ones ArtistAlbumsViewModel reads; a mismatch leaves it
                // with a null artist and the false default.
                putString("ArtistId", artistId)
                putBoolean("DownloadsOnly", downloadsOnly)
            }
        }
    }
}

/** The artist's albums in the member's library ("ArtistId" argument), page by page. */
class ArtistAlbumsViewModel(handle: SavedStateHandle) : ViewModel() {

    private val artistId: String? = handle.get<String>("ArtistId")

    /**
     * A missing argument counts as false.
     */
    val downloadsOnly: Boolean = handle.get<Boolean>("DownloadsOnly") ?: false

    /**
     * Pages of 50; the same artist id, possibly null, is passed on every page.
     */
    val albums = ListStore<Album>(50) { offset, count ->
        pageOf { ContentManager.getInstance().getLibraryArtistAlbums(artistId, offset, count, it) }
    }

    override fun onCleared() {
        // Releases the store when the view model goes away.
        albums.clear()
    }
}

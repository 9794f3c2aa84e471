package com.zentevio.artist.library.albums

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.airbnb.epoxy.EpoxyRecyclerView
import com.zentevio.R
import com.zentevio.content.Album
import com.zentevio.reporting.amplitude.events.EventName
import com.zentevio.ui.list.ListStore
import com.zentevio.ui.list.attachSwipeToRefresh
import com.zentevio.ui.list.pageOf
import common.ContentManager
import items.albumItem
import navigation.AlbumNavigator
import pagination.withPaginatedContentState

/** The albums tab of an artist's library screen: the artist's albums in the member's library; a tap opens the album. */
class ArtistAlbumsFragment : Fragment(R.layout.shared_epoxy_recycler_view) {

    private val viewModel by viewModels<ArtistAlbumsViewModel>()
    private lateinit var recyclerView: EpoxyRecyclerView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.epoxyRecyclerView)!!
        recyclerView.attachSwipeToRefresh { viewModel.albums.refresh() }
        viewModel.albums.state.observe(viewLifecycleOwner) { state ->
            recyclerView.withPaginatedContentState<Album>(state) {
                contentItems { albums ->
                    albums.forEachIndexed { index, album ->
                        albumItem {
                            id(album.id)
                            album(album)
                            position(index + 1)
                            downloadStatus(album.downloadStatus)
                            onClick { model, _, _, _ ->
                                AlbumNavigator.open(context, model.album(), true, viewModel.downloadsOnly,
                                    EventName.CONTENT_ARTIST_LIBRARY_ALBUMS_AND_TRACKS_SCREEN_ALBUMS_TAB.eventName)
                            }
                        }
                    }
                }
                onRetry { viewModel.albums.retry() }
            }
        }
    }

    override fun onDestroyView() {
        recyclerView.clear()
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(artistId: String?, downloadsOnly: Boolean) = ArtistAlbumsFragment().apply {
            arguments = Bundle().apply {
                putString("ArtistId", artistId)
                putBoolean("DownloadsOnly", downloadsOnly)
            }
        }
    }
}

/** The artist's albums in the member's library ("ArtistId" argument), page by page. */
class ArtistAlbumsViewModel(handle: SavedStateHandle) : ViewModel() {

    private val artistId: String? = handle.get<String>("ArtistId")

    val downloadsOnly: Boolean = handle.get<Boolean>("DownloadsOnly") ?: false

    val albums = ListStore<Album>(50) { offset, count ->
        pageOf { ContentManager.getInstance().getLibraryArtistAlbums(artistId, offset, count, it) }
    }

    override fun onCleared() {
        albums.clear()
    }
}

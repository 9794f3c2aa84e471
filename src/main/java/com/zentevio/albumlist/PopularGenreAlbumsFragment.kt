/*
 * Shows a paginated, swipe-to-refresh list of albums for one genre in an Epoxy recycler view. Once
 * the view exists, the fragment observes the view model's paginated content load state and
 * rebuilds the list from each state, one album item per album. A swipe calls refresh and the retry
 * action calls retry on that same paginated content. Taps open the album and long presses show an
 * item menu, both passing the view model's genre id.
 */
package com.zentevio.albumlist

import items.AlbumItemModel
import items.albumItem
import menu.AlbumItemMenu
import navigation.AlbumNavigator
import pagination.PaginatedContentBuilder
import pagination.withPaginatedContentState
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.ModelCollector
import com.zentevio.R
import com.zentevio.reporting.amplitude.events.SearchSectionTitles
import com.zentevio.ui.dataload.DataLoadState
import com.zentevio.ui.list.attachSwipeToRefresh
import com.zentevio.content.Album

class PopularGenreAlbumsFragment : Fragment(R.layout.shared_epoxy_recycler_view) {

    companion object {
        /**
         * A null genre id leaves the fragment with no arguments; otherwise the id is stored under
         * the "GenreId" key.
         */
        fun newInstance(genreId: String?) = PopularGenreAlbumsFragment()
            .apply {
                if (genreId != null) {
                    arguments = Bundle().apply { putString("GenreId", genreId) }
                }
            }
    }

    private lateinit var epoxyRecyclerView: EpoxyRecyclerView
    private val viewModel: PopularGenreAlbumsViewModel by viewModels()

    private fun observeViewModel() {
        // Each emitted state is force-unwrapped, so the observer expects a non-null state; tying
        // it to viewLifecycleOwner stops updates once the view is destroyed.
        viewModel.paginatedContent.dataLoadState().observe(viewLifecycleOwner) { bindState(it!!) }
    }

    private fun bindState(state: DataLoadState) {
        epoxyRecyclerView.withPaginatedContentState<Album>(state) { configurePaginatedContent() }
    }

    private fun PaginatedContentBuilder<Album>.configurePaginatedContent() {
        contentItems { albums -> addAlbumModels(albums) }
        onRetry { retryLoad() }
    }

    private fun retryLoad() {
        viewModel.paginatedContent.retry()
    }

    private fun refreshAlbums() {
        viewModel.paginatedContent.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // widgets
        epoxyRecyclerView = view.findViewById(R.id.epoxyRecyclerView)!!
        epoxyRecyclerView.attachSwipeToRefresh { refreshAlbums() }
        // observe vm
        observeViewModel()
    }

    override fun onDestroyView() {
        epoxyRecyclerView.clear()
        super.onDestroyView()
    }

    private fun ModelCollector.addAlbumModels(albums: List<Album>) {
        albums.forEachIndexed { index, album ->
            albumItem {
                id(album.id)
                album(album)
                // Positions are 1-based, so the first album (index 0) shows position 1.
                position(index + 1)
                downloadStatus(album.downloadStatus)
                onClick { model, _, _, _ -> onAlbumClick(model) }
                // The zero-based index is passed on and the menu adds 1 again, so the third album
                // reports position 3.
                onLongClick { model, _, _, _ -> onAlbumLongClick(model, index) }
            }
        }
    }

    private fun onAlbumClick(model: AlbumItemModel) {
        AlbumNavigator.open(context, model.album(), false, false, viewModel.genreId)
    }

    private fun onAlbumLongClick(model: AlbumItemModel, position: Int) {
        AlbumItemMenu.create(requireContext()) {
            album(model.album())
            searchSectionTitles(SearchSectionTitles.create(viewModel.genreId, position + 1))
            source(viewModel.genreId)
        }.show()
    }

}

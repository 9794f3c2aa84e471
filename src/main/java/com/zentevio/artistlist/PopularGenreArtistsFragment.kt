/*
 * Fragment that shows a list of artist rows from its view model's list store, bound to the
 * fragment's view lifecycle. onViewCreated finds the recycler view, hooks pull-to-refresh to the
 * store's refresh and observes the store's state. Each state is drawn through
 * withPaginatedContentState with a row builder and a retry handler that asks the store to load
 * more. newInstance puts an optional genre id into the arguments under "GenreId". Clicking a row
 * opens that artist, using the view model's source name.
 */
package com.zentevio.artistlist

import artistrow.ArtistRowModel
import navigation.ArtistNavigator
import pagination.withPaginatedContentState
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyController
import com.zentevio.R
import com.zentevio.ui.dataload.DataLoadState
import com.zentevio.ui.list.ListRefreshHelper
import com.zentevio.content.Artist

class PopularGenreArtistsFragment : Fragment(R.layout.activity_content_list) {

    private val viewModel by viewModels<PopularGenreArtistsViewModel>()
    private lateinit var recyclerView: EpoxyRecyclerView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! makes a layout without recycler_view fail at once instead of at the first bind.
        recyclerView = view.findViewById<EpoxyRecyclerView>(R.id.recycler_view)!!.apply {
            ListRefreshHelper.setupRefresh(this) { onRefresh() }
        }
        // viewLifecycleOwner stops state delivery once the view is destroyed, and each new view
        // registers its own observer.
        viewModel.listStore.state.observe(viewLifecycleOwner) { state ->
            bindState(state)
        }
    }

    override fun onDestroyView() {
        // The fragment can outlive its view, so the list is cleared here, before super tears the
        // view down.
        recyclerView.clear()
        super.onDestroyView()
    }

    private fun onRefresh() {
        viewModel.listStore.refresh()
    }

    private fun bindState(state: DataLoadState) {
        recyclerView.withPaginatedContentState<Artist>(state) {
            contentItems { artists -> addArtistItems(this, artists) }
            onRetry { onRetryClicked() }
        }
    }

    private fun onRetryClicked() {
        viewModel.listStore.loadMore()
    }

    companion object {
        fun newInstance(genreId: String?) = PopularGenreArtistsFragment().apply {
            // With a null genreId no arguments bundle is set, so arguments stays null on the new
            // fragment.
            if (genreId != null) {
                arguments = Bundle().apply { putString("GenreId", genreId) }
            }
        }
    }

    private fun addArtistItems(builder: EpoxyController, artists: List<Artist>) {
        artists.forEachIndexed { index, artist ->
            builder.add(
                ArtistRowModel().apply {
                    id(artist.artistId)
                    artist(artist)
                    // One-based numbering: index 0 shows 1 and index 2 shows 3.
                    position(index + 1)
                    onClick { model, _, _, position ->
                        onArtistClicked(model, position)
                    }
                }
            )
        }
    }

    private fun onArtistClicked(model: ArtistRowModel, position: Int) {
        // The source is the view model's sourceName rather than a screen name, unlike the activity
        // list.
        ArtistNavigator.open(
            context,
            model.artistId(),
            false,
            false,
            viewModel.sourceName
        )
    }
}

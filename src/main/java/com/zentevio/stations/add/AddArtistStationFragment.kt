/*
 * Lists artists the user can pick for a station. The list is fed by ArtistStationViewModel, which
 * is scoped to the host activity so its state outlives this fragment. The fragment observes the
 * view model's content state and hands each emitted DataLoadState to PaginatedContentRenderer. The
 * renderer is configured with callbacks that add the artist rows, the empty-state row and the
 * retry action. Tapping an artist or retry sends the action back to the view model.
 */
package com.zentevio.stations.add

import pagination.PaginatedContentBuilder
import pagination.PaginatedContentRenderer
import stationui.BaseStationFragment
import artistitems.ArtistItem
import artistitems.ArtistItemHolder
import artistitems.ArtistItemModel
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.airbnb.epoxy.EpoxyController
import com.zentevio.R
import com.zentevio.browse.search.EmptyStateModel
import com.zentevio.ui.dataload.DataLoadState

class AddArtistStationFragment : BaseStationFragment() {

    private val viewModel: ArtistStationViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
        // renderer never writes into a stale content view.
        viewModel.contentState().observe(viewLifecycleOwner, ::handleUiState)
    }

    override fun loadContent() {
        viewModel.load()
    }

    private fun handleUiState(state: DataLoadState) {
        renderState(state)
    }

    private fun renderState(state: DataLoadState) {
        PaginatedContentRenderer.withPaginatedContentState(contentView(), state) { configureContent(this) }
    }

    private fun configureContent(builder: PaginatedContentBuilder) = with(builder) {
        contentItems(::addItems)
        emptyStateItem(::addEmptyState)
        onRetry(::onRetryClick)
    }

    private fun addItems(controller: EpoxyController, items: List<ArtistItem>) {
        items.forEach { item ->
            val model = ArtistItemModel()
                .id(item.id())
                .item(item)
                .clickListener(::onItemClick)
            controller.add(model)
        }
    }

    private fun onItemClick(
        model: ArtistItemModel,
        holder: ArtistItemHolder,
        view: View,
        position: Int
    ) {
        // The click only forwards the bound artist, and the view model decides what selecting it
        // means.
        viewModel.selectArtist(model.item())
    }

    private fun addEmptyState(controller: EpoxyController) {
        // A null or blank query adds no model, so an empty result shows nothing instead of a "no
        // results" message.
        if (viewModel.query().isNullOrBlank().not()) {
            val model = EmptyStateModel()
                .id("Empty")
                .title(
                    String.format(getString(R.string.station_search_empty), viewModel.query())
                )
                .subtitle(getString(R.string.station_search_suggestion))
            controller.add(model)
        }
    }

    private fun onRetryClick(view: View) {
        viewModel.retry()
    }
}

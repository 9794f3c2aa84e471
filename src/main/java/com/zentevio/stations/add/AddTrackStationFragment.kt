/*
 * Lists tracks the user can pick for a station, backed by TrackStationViewModel shared at activity
 * scope. Each DataLoadState the view model emits is passed to PaginatedContentRenderer. The
 * renderer gets callbacks that add track rows, an empty-state row and a retry action. A tap on a
 * track calls selectTrack, and a tap on retry calls the view model's retry.
 */
package com.zentevio.stations.add

import pagination.PaginatedContentBuilder
import pagination.PaginatedContentRenderer
import stationui.BaseStationFragment
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import trackitems.TrackItem
import trackitems.TrackItemHolder
import trackitems.TrackItemModel
import com.airbnb.epoxy.EpoxyController
import com.zentevio.R
import com.zentevio.browse.search.EmptyStateModel
import com.zentevio.ui.dataload.DataLoadState

class AddTrackStationFragment : BaseStationFragment() {

    private val viewModel: TrackStationViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tying the observer to viewLifecycleOwner means states stop arriving after the view is
        // torn down.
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

    private fun addItems(controller: EpoxyController, items: List<TrackItem>) {
        items.forEach { item ->
            val model = TrackItemModel()
                .id(item.id())
                .item(item)
                .clickListener(::onItemClick)
            controller.add(model)
        }
    }

    private fun onItemClick(
        model: TrackItemModel,
        holder: TrackItemHolder,
        view: View,
        position: Int
    ) {
        // The bound track item is passed straight to the view model, and the holder, view and
        // position are not used.
        viewModel.selectTrack(model.item())
    }

    private fun addEmptyState(controller: EpoxyController) {
        // The empty-state row is added only when the query has non-blank text; otherwise the empty
        // list stays bare.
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

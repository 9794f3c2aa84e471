/*
 * A tab that lists the user's favourite tracks so they can be added to a playlist. The list comes
 * from a paginator in the view model: the fragment observes its data state and renders each state
 * into the EpoxyRecyclerView that is its root view. The base class reports changes to the
 * playlist's tracks and refresh requests, and each of these triggers a new paginator load.
 */
package com.zentevio.playlist.details.builder.favorites

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.airbnb.epoxy.EpoxyRecyclerView
import com.zentevio.R
import com.zentevio.playlist.details.builder.BasePlaylistTabFragment
import com.zentevio.reporting.amplitude.events.playlist.PlaylistAddingTracksCompletedEvent
import com.zentevio.ui.dataload.DataLoadState
import com.zentevio.ui.list.ListRefreshHelper
import E7.DataState
import I7.EmptyStateModel_
import J7.withPaginatedContentState

class FavoritesTabFragment : BasePlaylistTabFragment(R.layout.fragment_add_track_list) {

    private val viewModel: FavoritesTabViewModel by viewModels()
    /**
     * Assigned in onViewCreated and cleared in onDestroyView, so it must not be read before the
     * view exists.
     */
    private lateinit var epoxyRecyclerView: EpoxyRecyclerView

    override fun getTrackSource(): PlaylistAddingTracksCompletedEvent.TrackSource {
        return PlaylistAddingTracksCompletedEvent.TrackSource.FAVORITES
    }

    /**
     * The favourites load only once the playlist's tracks are non-null, not while they are still
     * unknown.
     */
    override fun onTracksStateChanged(tracksState: DataState) {
        if (tracksState.tracks != null) {
            viewModel.paginator.load()
        }
    }

    override fun onTracksRefresh() {
        viewModel.paginator.load()
    }

    override fun onDestroyView() {
        // The list is cleared before super.onDestroyView runs, while the reference is still set.
        epoxyRecyclerView.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The root view of the layout is cast directly, so the layout's root must be an
        // EpoxyRecyclerView, or this throws a ClassCastException.
        epoxyRecyclerView = view as EpoxyRecyclerView
        ListRefreshHelper.attach(epoxyRecyclerView) {
            viewModel.paginator.refresh()
        }

        val trackList = viewModel.paginator.dataState

        // Observing with viewLifecycleOwner ends the subscription when the view is destroyed, even
        // though the fragment itself remains.
        trackList.observe(viewLifecycleOwner) { dataState ->
            renderState(dataState)
        }
    }

    private fun renderState(state: DataLoadState) {
        // The helper chooses among the content, empty and retry callbacks according to the load
        // state.
        withPaginatedContentState(epoxyRecyclerView, state) {
            contentItems { tracks ->
                addTracks(tracks)
            }
            emptyStateItem {
                add(EmptyStateModel_().apply {
                    id("Content empty view id")
                    icon(R.drawable.ic_heart)
                    title(getString(R.string.favorites_empty_list_title))
                    subtitle(getString(R.string.playlist_empty_track_list_subtitle))
                })
            }
            onEmptyRetry {
                // A retry from the empty or error view asks the paginator to try the failed load
                // again.
                viewModel.paginator.retry()
            }
        }
    }

    companion object
}

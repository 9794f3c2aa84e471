/*
 * Shows a list of recommended tracks inside a tab and keeps it in sync with a view model shared
 * with the parent fragment. Once the view is created, the fragment finds the recycler view, pushes
 * it down from the top, starts observing the tracks state and asks for the first load. Each state
 * is rendered as track items followed by a reload row. Tapping that row, or the state's own reload
 * hook, logs a refresh event and refreshes the list. Retries and track-state changes reported by
 * the base class trigger a reload.
 */
package com.zentevio.playlist.details.builder.recommended

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import appresources.R
import com.airbnb.epoxy.EpoxyRecyclerView
import com.zentevio.playlist.details.builder.BasePlaylistTabFragment
import com.zentevio.reporting.amplitude.AmplitudeTracker
import com.zentevio.reporting.amplitude.events.playlist.PlaylistAddingTracksCompletedEvent
import com.zentevio.reporting.amplitude.events.playlist.PlaylistRefreshListWizardEvent
import contentlist.withContentListState
import datastate.DataState
import reloaditem.ReloadItemModel_
import utils.DimensionUtils

class RecommendedTracksListFragment :
    BasePlaylistTabFragment(R.layout.fragment_recommended_tracks_list) {

    /**
     * Scoped to the parent fragment, so every fragment under the same parent that asks for this
     * class gets the same instance and the same loaded tracks.
     */
    private val viewModel
            by viewModels<RecommendedTracksViewModel>(
                ownerProducer = { requireParentFragment() }
            )
    private lateinit var recyclerView: EpoxyRecyclerView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = view.findViewById(R.id.recycler_view)

        applyTopMargin()
        observeTracks()
    }

    override fun onDestroyView() {
        // Clears the list before the view goes away, because this field outlives the view it came
        // from.
        recyclerView.clear()
        super.onDestroyView()
    }

    private fun observeTracks() {
        // Observation follows the view lifecycle, and the load is requested only after the
        // observer is attached, so the first result reaches the list.
        viewModel.tracksState().observe(viewLifecycleOwner) { state ->
            renderTracksState(state!!)
        }
        viewModel.loadTracks()
    }

    private fun applyTopMargin() {
        recyclerView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // 56 dp is converted to pixels for the current screen density.
            topMargin = DimensionUtils.dpToPx(56)
        }
    }

    private fun refreshRecommendedTracks() {
        // Logs the refresh before asking the view model for new tracks; both reload paths below go
        // through here.
        AmplitudeTracker.track(PlaylistRefreshListWizardEvent(PlaylistRefreshListWizardEvent.RefreshElement.LIST))
        viewModel.refresh()
    }

    override fun onRetry() {
        viewModel.reload()
    }

    private fun renderTracksState(state: DataState) {
        withContentListState(recyclerView, state) {
            contentItems { tracks ->
                addTrackItems(tracks)
                // The reload row is added after the tracks, so it always sits at the end of the
                // content list.
                add(
                    ReloadItemModel_().apply {
                        id("Reload recommended tracks view id")
                        onReloadClicked { _, _, _, _ ->
                            refreshRecommendedTracks()
                        }
                    }
                )
            }
            onReload {
                refreshRecommendedTracks()
            }
        }
    }

    override fun getTrackSource() = PlaylistAddingTracksCompletedEvent.TrackSource.RECOMMENDED_LIST

    override fun onTracksStateChanged(tracksState: DataState) {
        // Any change in the tracks state reported by the base class reloads the list, just as a
        // retry does.
        viewModel.reload()
    }
}

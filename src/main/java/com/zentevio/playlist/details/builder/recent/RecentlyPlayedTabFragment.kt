/*
 * Shows recently played tracks as a selectable list inside the playlist builder. The view model's
 * list state is observed and rendered by withContentListState as tracks, an empty-state message or
 * a retry action. The list reloads when the playlist's tracks change successfully or when a
 * refresh is requested. recyclerView exists only between onViewCreated and onDestroyView.
 */
package com.zentevio.playlist.details.builder.recent

import datastate.DataState
import emptystate.EmptyStateModel
import contentlist.withContentListState
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.airbnb.epoxy.EpoxyRecyclerView
import com.zentevio.R
import com.zentevio.playlist.details.builder.BasePlaylistTabFragment
import com.zentevio.reporting.amplitude.events.playlist.PlaylistAddingTracksCompletedEvent

class RecentlyPlayedTabFragment : BasePlaylistTabFragment(R.layout.fragment_recently_played_tab) {
    /**
     * Tags tracks added from this tab with the recently played source of
     * PlaylistAddingTracksCompletedEvent.
     */
    override val trackSource = PlaylistAddingTracksCompletedEvent.TrackSource.RECENTLY_PLAYED
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView: EpoxyRecyclerView
    private val viewModel: RecentlyPlayedViewModel by viewModels()

    override fun onTracksStateChanged(tracksState: DataState) {
        // Only a successful change of the playlist's tracks triggers a refresh of the list. Every
        // other state is ignored here.
        if (tracksState.isSuccess()) {
            viewModel.listViewModel().refresh()
        }
    }

    override fun onRefreshRequested() {
        viewModel.listViewModel().refresh()
    }

    override fun onDestroyView() {
        // Clears the list before the base class tears the view down.
        recyclerView.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.selectable_tracks_list_rv)
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so a cleared
        // recyclerView is never rebound.
        viewModel.listViewModel().state().observe(viewLifecycleOwner) {
            showTracksState(it)
        }
    }

    private fun showTracksState(state: DataState) {
        recyclerView.withContentListState(state) {
            contentItems { tracks -> bindTracks(this, tracks) }
            emptyStateItem {
                add(
                    EmptyStateModel().apply {
                        // A fixed id keeps the empty-state item stable across rebuilds.
                        id("Content empty view id")
                        setIcon(R.drawable.ic_empty_recently_played_list)
                        setMessage(getString(R.string.empty_state_message_recent_tab))
                    },
                )
            }
            onRetry { viewModel.listViewModel().retry() }
        }
    }

    companion object {
    }
}

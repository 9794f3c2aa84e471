/*
 * Shows the followed playlists in an Epoxy list. The view model's ContentStateLoader fetches one
 * page of up to 100 playlists and exposes its DataState as LiveData. The fragment observes that
 * state and turns it into playlist rows, an empty-state row or a retry. Both the list's refresh
 * and retry call loader.refresh. The sort comes from the argument that newInstance writes, read
 * back under the same key through SavedStateHandle.
 */
package com.zentevio.playlist.myplaylists

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.airbnb.epoxy.EpoxyRecyclerView
import com.torraria.service.network.types.PlaylistSortType
import com.zentevio.R
import com.zentevio.content.Playlist
import com.zentevio.download.DownloadStatus
import com.zentevio.reporting.event.screen.Screen
import com.zentevio.ui.dataload.ContentStateLoader
import com.zentevio.ui.list.ListRefreshHelper
import com.zentevio.ui.list.pageOf
import com.zentevio.util.AppSettings
import com.zentevio.util.SortSettings
import common.DataManager
import datastate.DataState
import downloads.toState
import emptystate.EmptyStateModel
import navigation.PlaylistNavigator
import pagination.withPaginatedContentState
import playlistitems.PlaylistItemModel

/** My playlists' second tab: the playlists that the member follows, in the sort handed in as "sortType". */
class FollowedPlaylistsFragment : Fragment(R.layout.f_my_playlists) {

    private val viewModel by viewModels<FollowedPlaylistsViewModel>()
    private lateinit var recyclerView: EpoxyRecyclerView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recycler_view)
        ListRefreshHelper.setupRefresh(recyclerView) { viewModel.loader.refresh() }
        // Observed with viewLifecycleOwner so the observer ends with the view, and a recreated
        // view gets a fresh observer instead of stacking a second one.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            recyclerView.withPaginatedContentState<Playlist>(state) {
                contentItems { playlists ->
                    playlists.forEach { playlist ->
                        add(PlaylistItemModel().apply {
                            // The row id is the playlist's id, so Epoxy matches the same
                            // playlist's row across state updates.
                            id(playlist.id)
                            playlist(playlist)
                            downloadStatus(DownloadStatus.copy(playlist.downloadStatus).toState())
                            // Opens the playlist bound to the clicked row's model, and reports
                            // this screen as the source.
                            clickListener { model, _, _, _ ->
                                PlaylistNavigator.openPlaylist(requireContext(), model.playlist(), false, viewModel.screenName)
                            }
                        })
                    }
                }
                emptyStateItem {
                    add(EmptyStateModel().apply {
                        // Fixed id, since there is at most one empty-state row.
                        id("Content empty view id")
                        image(R.drawable.ic_playlists_lg)
                        title(R.string.no_followed_playlists_header)
                    })
                }
                onRetry { viewModel.loader.refresh() }
            }
        }
    }

    override fun onDestroyView() {
        // Clears the Epoxy list before the view goes, so its rows are not kept after the view is
        // destroyed.
        recyclerView.clear()
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(sortType: PlaylistSortType): FollowedPlaylistsFragment = FollowedPlaylistsFragment().apply {
            // The key must match the one the view model reads; with viewModels(), the fragment's
            // arguments are what seed SavedStateHandle.
            arguments = Bundle().apply { putSerializable("sortType", sortType) }
        }
    }
}

/** The followed playlists of the signed-in member, as the service lists them. */
class FollowedPlaylistsViewModel(savedState: SavedStateHandle) : ViewModel() {

    val screenName: String = Screen.MY_FOLLOWED_PLAYLISTS.screenName

    /**
     * When there is no argument, the stored playlist sort is used.
     */
    private val sortType: PlaylistSortType = savedState.get<PlaylistSortType>("sortType") ?: SortSettings.getPlaylistSortType()

    /**
     * Each load asks for offset 0 and PAGE_SIZE items, so only the first 100 followed playlists
     * are shown.
     */
    internal val loader = ContentStateLoader {
        // The service's hash of the member's id (o.DeviceChecks.getChecksum, not in the tree) is left out.
        pageOf<Playlist> { DataManager.getInstance().fetchFollowedPlaylists(AppSettings.getUserId(), null, 0, PAGE_SIZE, sortType, it) }
    }

    val state: LiveData<DataState> = loader.state

    /**
     * Clears the loader when the view model is discarded, so no load outlives it.
     */
    override fun onCleared() {
        loader.clear()
    }

    private companion object {
        const val PAGE_SIZE = 100
    }
}

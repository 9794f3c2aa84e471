/*
 * Shows the user's playlists as an Epoxy list driven by the view model's state. The list holds a
 * leading create tile and one row per playlist, or an empty-state view when there are none. Each
 * state emission calls renderState, which rebuilds the list. The create tile and the empty-state
 * button both go through showCreatePlaylistOptions, which either offers an own/GPT choice or opens
 * creation directly. The create menu item's visibility is shared mutable state, written by
 * onPrepareOptionsMenu, the adapter observer and renderState; it stays null until
 * onCreateOptionsMenu runs, so earlier safe-call writes do nothing.
 */
package com.zentevio.playlist.myplaylists

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyController
import com.torraria.service.network.types.PlaylistSortType
import com.zentevio.R
import com.zentevio.playlist.details.CreatePlaylistFragment
import com.zentevio.profile.ProfileConnectivity
import com.zentevio.reporting.amplitude.AmplitudeTracker
import com.zentevio.reporting.amplitude.events.AmplitudeEvent as AmplitudeEvent2
import com.zentevio.reporting.amplitude.events.EventName
import com.zentevio.ui.list.ListRefreshHelper
import com.zentevio.util.dependencies.DependenciesManager
import com.zentevio.download.DownloadStatus
import emptystate.EmptyStateModel
import gpt.CreatePlaylistOptions
import itemmenu.playlistItemMenu
import downloads.toState
import com.zentevio.content.Playlist2
import navigation.PlaylistNavigator
import pagination.withPaginatedContentState
import playlistitems.CreatePlaylistItemModel
import playlistitems.PlaylistItemModel

class MyPlaylistsFragment : Fragment(R.layout.f_my_playlists) {
    /**
     * Resolved lazily through the viewModel getter, so it is created on first access and scoped to
     * this fragment.
     */
    private val viewModelLazy = viewModels<MyPlaylistsViewModel>()
    /**
     * Fetched once, when the fragment instance is constructed.
     */
    private val gptHelper = DependenciesManager.get().gptHelper()

    private lateinit var recyclerView: EpoxyRecyclerView
    /**
     * Null until onCreateOptionsMenu captures it; every write uses a safe call for that reason.
     */
    private var menuItem: MenuItem? = null

    private val viewModel
        get() = viewModelLazy.value

    /**
     * Read fresh on every access and gates only the empty-state button; the create tile uses
     * state.isGptAvailable instead.
     */
    private val isGptEnabled
        get() = DependenciesManager.get().featureConfig().isPlaylistGptEnabled()

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Without this call, onCreateOptionsMenu and onPrepareOptionsMenu are never invoked, and
        // menuItem stays null.
        setHasOptionsMenu(true)

        recyclerView = view.findViewById(R.id.recycler_view)
        // Pull-to-refresh reloads the paged playlist source.
        ListRefreshHelper.setupRefresh(recyclerView) { viewModel.playlists.refresh() }
        // The menu item is only shown while the list has items.
        recyclerView.adapter?.let { adapter ->
            adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    menuItem?.isVisible = adapter.itemCount > 0
                }
            })
        }

        // Tied to viewLifecycleOwner, so renders stop once onDestroyView has cleared the recycler.
        viewModel.state.observe(viewLifecycleOwner) { renderState(it) }
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {
        super.onCreateOptionsMenu(menu, inflater)
        // Only stores the reference; visibility is set later from list contents.
        menuItem = menu.findItem(R.id.menu_create_playlist)
    }

    override fun onDestroyView() {
        // Clears the recycler's models while the view still exists, before the base class tears it
        // down.
        recyclerView.clear()
        super.onDestroyView()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Uses the paged source's current emptiness at the moment the menu is prepared.
        menuItem?.isVisible = !viewModel.playlists.isEmpty()
    }

    private fun renderState(state: MyPlaylistsState) {
        // Builds content rows when data exists and the empty view when it does not; onRetryClick
        // retries the paged load after an error.
        recyclerView.withPaginatedContentState(state.contentState) {
            contentItems { playlists ->
                menuItem?.isVisible = true
                // Added first so the create tile sits above the playlist rows.
                buildCreatePlaylistItem(this, state)
                buildPlaylistItems(this, playlists)
            }
            emptyStateItem {
                menuItem?.isVisible = false
                buildEmptyView(this, state)
            }
            onRetryClick { viewModel.playlists.retry() }
        }
    }

    private fun buildCreatePlaylistItem(
        controller: EpoxyController,
        state: MyPlaylistsState
    ) {
        controller.add(CreatePlaylistItemModel().apply {
            // A constant id is enough because exactly one create tile is added per build.
            id("Create Playlist")
            gptAvailable(state.isGptAvailable)
            clickListener { _ ->
                showCreatePlaylistOptions(state)
            }
        })
    }

    private fun buildPlaylistItems(
        controller: EpoxyController,
        playlists: List<Playlist2>
    ) {
        playlists.forEach { playlist ->
            controller.add(PlaylistItemModel().apply {
                // The playlist id serves as the Epoxy id, so rows diff stably across rebuilds.
                id(playlist.id)
                // The row holds a simplified copy, and the click handlers below read that copy
                // back through model.playlist().
                this.playlist(Playlist2.createSimple(playlist))
                // The status is copied, then converted into the row's display state.
                downloadStatus(DownloadStatus.copy(playlist.downloadStatus).toState())
                // Connectivity is sampled when the row is built and changes only on the next
                // rebuild.
                connected(ProfileConnectivity.isConnected())
                clickListener { model, holder, view, position ->
                    val playlist = model.playlist()
                    openPlaylist(playlist)
                }
                overflowClickListener { model, holder, view, position ->
                    val playlist = model.playlist()
                    showPlaylistMenu(playlist)
                }
            })
        }
    }

    private fun showCreatePlaylistOptions(state: MyPlaylistsState) {
        if (state.isGptAvailable) {
            // Returns silently if the fragment is no longer attached.
            val context = context ?: return
            val options = CreatePlaylistOptions(
                onOwnPlaylist = { openCreatePlaylist() },
                onGptPlaylist = { openGptPlaylist(context) }
            )
            options.show(context)
        } else {
            // Opens creation directly, without logging the own-playlist event that
            // openCreatePlaylist records.
            CreatePlaylistFragment.show(viewModel.screenName)
        }
    }

    private fun buildEmptyView(
        controller: EpoxyController,
        state: MyPlaylistsState
    ) {
        controller.add(EmptyStateModel().apply {
            id("Content empty view id")
            image(R.drawable.ic_playlists_lg)
            title(R.string.no_playlists_to_show_header)
            subtitle(getString(R.string.no_playlists_to_show_subheader))
            // With the flag off, the empty view shows no button and offers no action.
            if (isGptEnabled) {
                buttonText(getString(R.string.gpt_playlist_type_button))
                buttonClickListener { showCreatePlaylistOptions(state) }
            }
        })
    }

    private fun showPlaylistMenu(playlist: Playlist2) {
        playlistItemMenu(requireContext()) {
            item(playlist)
            editable(true)
            // The same screen name is passed as both the current screen and the source screen.
            screenName(viewModel.screenName)
            sourceScreen(viewModel.screenName)
        }.show()
    }

    private fun openCreatePlaylist() {
        logEvent(EventName.PLAYLIST_CREATE_PLAYLIST_MENU_OWN_PLAYLIST)
        CreatePlaylistFragment.show(viewModel.screenName)
    }

    private fun openGptPlaylist(context: Context) {
        logEvent(EventName.PLAYLIST_CREATE_PLAYLIST_MENU_PLAYLIST_GPT)
        gptHelper.openPlaylistGpt(context)
    }

    private fun openPlaylist(playlist: Playlist2) {
        PlaylistNavigator.openPlaylist(requireContext(), playlist, false, viewModel.screenName)
    }

    private fun logEvent(name: EventName) {
        AmplitudeTracker.track(AmplitudeEvent2(name))
    }

    companion object {
        fun newInstance(sortType: PlaylistSortType): MyPlaylistsFragment {
            return MyPlaylistsFragment().apply {
                arguments = Bundle().apply {
                    // Stored in the arguments bundle, so the value survives when the fragment is
                    // recreated.
                    putSerializable("sortType", sortType)
                }
            }
        }
    }
}

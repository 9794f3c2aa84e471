/*
 * Shows the playlists from the listening history as an Epoxy list backed by the view model's
 * contentController. The fragment observes the controller's state and rebuilds the list on each
 * change through a paginated-content helper, which adds playlist rows, an empty state or a retry
 * action. Tapping a row opens that playlist, a long press shows its item menu, and the empty
 * state's button opens the featured-content screen. Swipe-to-refresh and retry both call the
 * controller's retry.
 */
package com.zentevio.listeninghistory.playlists

import downloads.toState
import emptystate.EmptyStateModel
import pagination.withPaginatedContentState
import itemmenu.PlaylistMenuBuilder
import itemmenu.playlistItemMenu
import playlistitems.PlaylistItemModel
import playlistitems.PlaylistItemView
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyController
import com.zentevio.R
import com.zentevio.activity.EditorialPostsActivity as FeaturedContentActivity
import com.zentevio.ui.dataload.DataLoadState
import com.zentevio.ui.list.attachSwipeToRefresh
import com.zentevio.util.UiUtils
import com.zentevio.content.Playlist
import navigation.PlaylistIntentBuilder
import com.zentevio.download.DownloadStatus

class ListeningHistoryPlaylistsFragment : Fragment(2131558840) {

    private val viewModel by viewModels<ListeningHistoryPlaylistsViewModel>()
    private lateinit var epoxyRecyclerView: EpoxyRecyclerView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = view.findViewById<EpoxyRecyclerView>(R.id.epoxy_recycler_view)
        recyclerView.attachSwipeToRefresh(
            onRefresh = { viewModel.contentController.retry() }
        )

        // Stored in a field because renderState and onDestroyView use it after onViewCreated
        // returns.
        epoxyRecyclerView = recyclerView

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so
        // renderState never touches a cleared recycler view.
        viewModel.contentController.state
            .observe(viewLifecycleOwner) { state ->
                renderState(state)
            }
    }

    private fun playAll() {
        viewModel.contentController.playAll()
    }

    private fun addEmptyState(epoxyController: EpoxyController) {
        EmptyStateModel().run {
            id("Content empty view id")
            setTitle(getString(2132017608))
            setIcon(2131231642)
            setDescription(2132017638)
            // openFeaturedContent takes a View so that it fits the click-listener signature; the
            // view is unused.
            setOnClick(listener = ::openFeaturedContent)
            epoxyController.add(this)
        }
    }

    private fun openFeaturedContent(view: View) {
        UiUtils.start(requireContext(), FeaturedContentActivity::class.java)
    }

    private fun addPlaylistItems(epoxyController: EpoxyController, items: List<Playlist>) {
        items.forEach { playlist ->
            PlaylistItemModel().run {
                val playlistUi = playlist
                // The playlist id is the Epoxy model id, which lets rows keep their identity
                // across rebuilds.
                id(playlist.id)
                setPlaylist(playlistUi)
                setDownloadStatus(DownloadStatus.copy(playlist.downloadStatus).toState())

                setOnClick { model: PlaylistItemModel, _: PlaylistItemView, _: View, _: Int ->
                    openPlaylist(model)
                }
                // The menu is built from the row view's context.
                setOnLongClick { model: PlaylistItemModel, parentView: PlaylistItemView, _: View, _: Int ->
                    showPlaylistMenu(model, parentView)
                }

                epoxyController.add(this)
            }
        }
    }

    private fun showPlaylistMenu(model: PlaylistItemModel, parentView: PlaylistItemView) {
        playlistItemMenu(parentView.context) {
            buildPlaylistMenu(model)
        }.show()
    }

    private fun PlaylistMenuBuilder.buildPlaylistMenu(model: PlaylistItemModel) {
        setPlaylist(model.playlist())
        // The same playlistActions object is passed as both the actions and the options of the
        // menu.
        setActions(viewModel.playlistActions)
        setOptions(viewModel.playlistActions)
    }

    private fun openPlaylist(model: PlaylistItemModel) {
        val playlist = model.playlist()
        PlaylistIntentBuilder()
            .playlist(playlist)
            .withSource(viewModel.playlistActions)
            .build(requireContext())
            .also(::startActivity)
    }

    private fun renderState(state: DataLoadState) {
        // Each state change rebuilds the list: loaded playlists become rows, an empty result shows
        // the empty-state model, and a failure offers a retry.
        epoxyRecyclerView.withPaginatedContentState(state) {
            contentItems { items ->
                addPlaylistItems(this, items)
            }

            emptyStateItem {
                addEmptyState(this)
            }

            onRetry {
                viewModel.contentController.retry()
            }
        }
    }

    override fun onDestroyView() {
        // Clearing before super releases the models and views held by the recycler view, since the
        // fragment itself can outlive its view.
        epoxyRecyclerView.clear()
        super.onDestroyView()
    }
}

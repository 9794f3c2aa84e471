/*
 * Renders the favorites track list from a view model shared across the activity. Once the view
 * exists, every emitted favorites state runs through handleState into renderState, which passes
 * the paginated content to withPaginatedContentState and registers builders for the content rows,
 * the empty state and the retry action. Content is built in a fixed order: optional toolbar,
 * optional expired-tracks header, then one row per track. Toolbar buttons, row clicks, long clicks
 * and retry are all forwarded back to the same view model, and loadContent asks it to load.
 */
package com.zentevio.track.favorites

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.epoxy.EpoxyController
import com.zentevio.R
import com.zentevio.browse.search.EmptyStateModel
import com.zentevio.mymusic.tracks.TracksToolbarModel
import emptystate.EmptyViewModel
import events.EventClickListeners
import expiredtracks.ExpiredTracksHeaderModel
import favoritetracks.FavoriteTrack
import favoritetracks.FavoriteTrackModel
import favoritetracks.TrackHolder
import flags.BuildFlags
import listscreen.RecyclerViewFragment
import pagination.PaginatedContentBuilder
import pagination.withPaginatedContentState

class FavoritesFragment : RecyclerViewFragment() {

    /**
     * activityViewModels scopes the instance to the host activity, so the factory runs only on
     * first access and later fragments of that activity get the same model.
     */
    private val viewModel by activityViewModels<DownloadStateListener> { createViewModelFactory() }

    /**
     * The listener is built from the same flag that sets the button text, so the button has
     * neither text nor handler when the call to action is hidden.
     */
    private fun createEventClickListener(shouldAddButton: Boolean): View.OnClickListener? {
        return if (shouldAddButton) {
            EventClickListeners.forEvent(viewModel.screen().eventName)
        } else {
            null
        }
    }

    private fun addEmptyState(controller: EpoxyController, state: FavoritesState) {
        val filterKeyword = state.filterQuery()
        // A null, empty or whitespace-only query means no filter is active and shows the generic
        // no-music view; any other query shows the filter-miss message instead.
        if (filterKeyword.isNullOrBlank()) {
            EmptyViewModel().apply {
                id("EmptyView")
                title(R.string.nomusic_title)
                body(R.string.nomusic_favorites_body)
                icon(R.drawable.glyph_128_favoritesstates_watermark_logged_out)
                val text = if (state.showCallToAction()) getString(R.string.cta_copy) else null
                buttonText(text)
                val clickListener = createEventClickListener(state.showCallToAction())
                buttonClickListener(clickListener)
            }.also {
                controller.add(it)
            }
        } else {
            EmptyStateModel().apply {
                id("SearchEmptyView")
                // String.format fills the query into the resource's format specifiers; a resource
                // without specifiers is returned unchanged.
                val text = getString(R.string.favorites_no_filter_results_body)
                    .format(state.filterQuery())
                message(text)
            }.also {
                controller.add(it)
            }
        }
    }

    private fun addExpiredTracksHeader(
        controller: EpoxyController,
        favoriteTracks: List<FavoriteTrack>
    ) {
        ExpiredTracksHeaderModel().apply {
            id("Expired tracks")
            // For example, five tracks with two expired give a count of 2; the header is still
            // added when the count is 0.
            val expiredTracksCount = favoriteTracks.count { track -> track.isExpired() }
            expiredCount(expiredTracksCount)
        }.also { controller.add(it) }
    }

    private fun handleState(state: FavoritesState?) {
        // A null emission throws a NullPointerException here instead of rendering.
        renderState(state!!)
    }

    private fun renderState(state: FavoritesState) {
        withPaginatedContentState(recyclerView(), state.content()) {
            bindPaginatedContent(state, paginatedContentBuilder = this)
        }
    }

    private fun bindPaginatedContent(
        state: FavoritesState,
        paginatedContentBuilder: PaginatedContentBuilder<FavoriteTrack>
    ) {
        paginatedContentBuilder.apply {
            // Inside these builders the receiver is the EpoxyController, passed on as the
            // controller the models are added to.
            contentItems { items ->
                addContentItems(state, this, items)
            }
            emptyStateItem {
                addEmptyStateItems(state, this)
            }
            retryClickListener { view -> onRetryClick(view) }
        }
    }

    private fun addContentItems(state: FavoritesState, controller: EpoxyController, items: List<FavoriteTrack>) {
        // Models appear in the order they are added, so the toolbar must come before the header
        // and the track rows.
        addToolbar(controller, state)
        if (BuildFlags.expiredTracksEnabled()) {
            addExpiredTracksHeader(controller, items)
        }
        // Each row's id comes from trackId, and Epoxy expects ids to be unique within one build.
        addTrackItems(controller, items)
        // Runs on every content render, after the rows have been added.
        scrollToTopIfAtStart()
    }

    private fun addEmptyStateItems(state: FavoritesState, controller: EpoxyController) =
        addEmptyState(controller, state)

    private fun onRetryClick(view: View) {
        viewModel.retry()
    }

    // Keeps the list at the top when it was already showing the first item.
    private fun scrollToTopIfAtStart() {
        val firstVisiblePosition = (recyclerView().layoutManager as LinearLayoutManager).y2()
        // Only an exact 0 triggers the scroll; any other value leaves the position as it is.
        if (firstVisiblePosition == 0) {
            recyclerView().scrollToPosition(0)
        }
    }

    private fun addToolbar(controller: EpoxyController, state: FavoritesState) {
        // When this is false, no toolbar model is added and the track rows start the list.
        if (state.showToolbar()) {
            TracksToolbarModel().apply {
                id("Toolbar")
                onPlayClick { view -> onPlayFavoritesClick(view) }
                shuffleClickListener { view -> onShuffleFavoritesClick(view) }
                data(state.toolbarData())
                clearClickListener { view -> onClearClick(view) }
                searchClickListener { view -> onSearchClick(view) }
            }.also { model -> controller.add(model) }
        }
    }

    private fun onPlayFavoritesClick(view: View) = viewModel.play(false)

    /**
     * Identical to the play button except for the flag, which is true here.
     */
    private fun onShuffleFavoritesClick(view: View) = viewModel.play(true)

    private fun onClearClick(view: View) = viewModel.clear()

    private fun onSearchClick(view: View) {
        val text = getString(R.string.search)
        viewModel.openSearch(text)
    }

    private fun addTrackItems(controller: EpoxyController, items: List<FavoriteTrack>) {
        items.forEach { item ->
            FavoriteTrackModel().apply {
                id(item.trackId())
                setItem(item)
                // The track is read back from the model, not captured from the loop, and holder,
                // view and position go unused.
                clickListener { model, holder, view, position -> onItemClick(model, holder, view, position) }
                longClickListener { model, holder, view, position ->
                    onItemLongClick(
                        model,
                        holder,
                        view,
                        position
                    )
                }
            }.also {
                controller.add(it)
            }
        }
    }

    private fun onItemClick(
        model: FavoriteTrackModel,
        holder: TrackHolder,
        view: View,
        position: Int
    ) {
        val track = model.item()
        viewModel.onTrackClick(track)
    }

    private fun onItemLongClick(
        model: FavoriteTrackModel,
        holder: TrackHolder,
        view: View,
        position: Int
    ) {
        val track = model.item()
        viewModel.onTrackLongClick(track)
    }

    private fun createViewModelFactory() = DownloadStateListener.factory()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner ties the updates to the view's lifetime instead of the
        // fragment's.
        viewModel.favoritesState().observe(viewLifecycleOwner, ::handleState)
    }

    override fun loadContent() {
        // Results arrive through the favoritesState observer, not as a return value.
        viewModel.load()
    }

}

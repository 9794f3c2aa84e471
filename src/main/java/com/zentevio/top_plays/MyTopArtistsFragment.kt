/*
 * Shows the user's top artists as a ranked Epoxy list, driven by the artistsState LiveData of a
 * view model shared at activity scope. Each emitted DataState goes to withPaginatedContentState,
 * which receives builders for the content rows, the empty state and the retry action. Tapping a
 * row opens that artist, the empty-state button opens PopularPagerActivity, and retry asks the
 * view model to refresh artists.
 */
package com.zentevio.top_plays

import datastate.DataState
import artistrow.ArtistRowModel
import navigation.ArtistNavigator
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyController
import com.zentevio.R
import com.zentevio.activity.PopularPagerActivity
import com.zentevio.reporting.amplitude.events.SourceName
import emptystate.EmptyStateModel
import com.zentevio.content.Artist
import pagination.PaginatedContentBuilder
import pagination.withPaginatedContentState

class MyTopArtistsFragment : Fragment(R.layout.fragment_recycler_view) {

    /**
     * Scoped to the host activity, so other fragments in it that use activityViewModels, such as
     * MyTopTracksFragment, get the same instance and its state.
     */
    private val viewModel: MyTopAlbumsViewModel by activityViewModels()

    /**
     * Passed to both artist navigation and the popular pager, so both report this tab as their
     * source.
     */
    private val screenName = SourceName.MY_MUSIC_LIBRARY_TOP_CHARTS_SCREEN_ARTISTS_TAB.sourceName

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so render
        // always has a view to cast; a null emission throws at the !! operator.
        viewModel.artistsState.observe(viewLifecycleOwner) { dataState ->
            render(dataState!!)
        }
    }

    private fun render(state: DataState) {
        // The layout's root view must be an EpoxyRecyclerView, otherwise this cast throws.
        val epoxyRecyclerView = view as EpoxyRecyclerView
        epoxyRecyclerView.withPaginatedContentState<Artist>(state) { configureContentList(this) }
    }

    private fun configureContentList(contentListStateBuilder: PaginatedContentBuilder<Artist>) {
        contentListStateBuilder.apply {
            contentItems { artists -> addArtistItems(this, artists) }
            emptyStateItem { addEmptyState(this) }
            onRetryClick { onRetry(it) }
        }
    }

    private fun addArtistItems(controller: EpoxyController, artists: List<Artist>) {
        // Each row uses the artist id as its Epoxy id and a 1-based rank, so the artist at index 0
        // shows position 1.
        artists.forEachIndexed { index, artist ->
            controller.add(
                ArtistRowModel()
                    .id(artist.id)
                    .position(index + 1)
                    .artist(artist)
                    .onClick { model, parentView, clickedView, position ->
                        onArtistClicked(model, parentView, clickedView, position)
                    }
            )
        }
    }

    private fun onArtistClicked(
        artistArtistRowModel: ArtistRowModel,
        holder: View,
        view: View,
        position: Int,
    ) {
        // The artist is read back from the clicked row's model, so the click listener needs no
        // captured index.
        ArtistNavigator.open(
            context,
            artistArtistRowModel.artist(),
            false,
            false,
            screenName,
        )
    }

    private fun addEmptyState(controller: EpoxyController) {
        controller.add(
            EmptyStateModel()
                .iconRes(R.drawable.ic_artist)
                .subtitleRes(R.string.empty_state_top_artists)
                .buttonText(getString(R.string.explore_popular_artists))
                .buttonClickListener(View.OnClickListener(this@MyTopArtistsFragment::openPopularPager))
                .id(TAG_EMPYT_STATE)
        )
    }

    private fun openPopularPager(view: View) {
        val intent = PopularPagerActivity.createIntentWithQuery(
            context,
            2,
            screenName,
        )
        startActivity(intent)
    }

    /**
     * The clicked view is ignored; the refreshed state comes back through the artistsState
     * observer set up in onViewCreated.
     */
    private fun onRetry(view: View) {
        viewModel.refreshArtists()
    }

    companion object {

        private const val TAG_EMPYT_STATE = "Empty"
    }
}

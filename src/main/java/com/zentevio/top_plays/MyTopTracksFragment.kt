/*
 * Shows the user's top tracks as an Epoxy list led by a toolbar row, rendered from the tracksState
 * LiveData of an activity-scoped view model. Each ListState supplies a DataState for
 * withPaginatedContentState and an optional selectedIndex, which both highlights the matching row
 * and scrolls to it. A tap logs a playback-start event and then plays the whole list from that
 * index, while a long press opens a track menu built from the same index and list. The empty-state
 * button opens PopularPagerActivity and retry refreshes tracks.
 */
package com.zentevio.top_plays

import pagination.PaginatedContentBuilder
import pagination.withPaginatedContentState
import trackmenu.TrackItemMenu
import trackmenu.trackItemMenu
import playback.TrackPlayback
import trackrow.TrackRowModel
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyController
import com.zentevio.R
import com.zentevio.activity.PopularPagerActivity
import com.zentevio.mymusic.tracks.ToolbarModel
import com.zentevio.player.PlaybackRequest
import com.zentevio.reporting.amplitude.events.PlaybackStartEvent
import com.zentevio.reporting.amplitude.events.SearchSectionTitles
import com.zentevio.reporting.amplitude.events.logPlaybackStart
import com.zentevio.reporting.amplitude.events.SourceName
import com.zentevio.ui.list.ListState
import com.zentevio.ui.tracks.PlayingStatus
import emptystate.EmptyStateModel
import com.zentevio.content.Track

class MyTopTracksFragment : Fragment(R.layout.fragment_recycler_view) {

    /**
     * Same activity-scoped instance that MyTopArtistsFragment uses; its playbackContext is shared
     * by the toolbar, the rows, playback and the track menu.
     */
    private val viewModel: MyTopAlbumsViewModel by activityViewModels()

    private val screenName = SourceName.MY_MUSIC_LIBRARY_TOP_CHARTS_SCREEN_TRACKS_TAB.sourceName

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null state throws at the !! operator; observing with viewLifecycleOwner keeps render
        // from running after the view is destroyed.
        viewModel.tracksState.observe(viewLifecycleOwner) { render(it!!) }
    }

    private fun render(state: ListState) {
        val epoxyRecyclerView = view as EpoxyRecyclerView

        epoxyRecyclerView.withPaginatedContentState<Track>(state.dataLoadState) { configureContentList(state, this) }

        // The adapter position is one more than the track index because the toolbar row is added
        // before the tracks: selectedIndex 3 scrolls to position 4, which holds the fourth track.
        val scrollPosition = state.selectedIndex
        if (scrollPosition != null) {
            epoxyRecyclerView.smoothScrollToPosition(scrollPosition + 1)
        }
    }

    private fun configureContentList(
        state: ListState,
        contentListStateBuilder: PaginatedContentBuilder<Track>
    ) {
        contentListStateBuilder.apply {
            contentItems { tracks ->
                addContentItems(state, this, tracks)
            }
            emptyStateItem { addEmptyState(this) }
            onRetryClick { onRetry(it) }
        }
    }

    private fun onRetry(view: View) {
        // Only tracks are requested again; the new state arrives through the tracksState observer.
        viewModel.refreshTracks()
    }

    private fun addContentItems(
        state: ListState,
        controller: EpoxyController,
        tracks: List<Track>
    ) {
        // The toolbar must be added before the tracks, because the scroll offset in render assumes
        // it sits at position 0.
        addToolbar(controller, tracks)
        addTrackItems(controller, tracks, state.selectedIndex)
    }

    private fun addToolbar(controller: EpoxyController, tracks: List<Track>) {
        // The toolbar gets the full track list and the view model's playbackContext, with this
        // tab's screen name as its source id.
        controller.add(
            ToolbarModel()
                .tracks(tracks)
                .playContext(viewModel.playbackContext)
                .sourceId(screenName)
                .id("Toolbar")
        )
    }

    private fun addTrackItems(
        controller: EpoxyController,
        tracks: List<Track>,
        playingPosition: Int?
    ) {
        // The rank is 1-based and the Epoxy id is the list index, so ids are unique within one
        // build but follow position rather than track. A null playingPosition matches no index, so
        // no row is selected.
        tracks.forEachIndexed { index, track ->
            controller.add(
                TrackRowModel()
                    .position(index + 1)
                    .track(track)
                    .selected(playingPosition == index)
                    .playingStatus(PlayingStatus.from(track, viewModel.playbackContext))
                    .downloadStatus(track.downloadStatus)
                    .onClick { model, parentView, clickedView, position ->
                        onTrackClicked(index, tracks, model, parentView, clickedView, position)
                    }
                    .onLongClick { model, parentView, clickedView, position ->
                        showTrackMenu(index, tracks, model, parentView, clickedView, position)
                    }
                    .id(index.toLong())
            )
        }
    }

    private fun onTrackClicked(
        index: Int,
        tracks: List<Track>,
        trackRowModel: TrackRowModel,
        holder: View,
        view: View,
        position: Int
    ) {
        // The section title joins the screen name with the 1-based rank, so the first row reports
        // rank 1. The event is filled with the clicked track before playback starts.
        logPlaybackStart(SearchSectionTitles.format(screenName, index + 1)) {
            addTrackToEvent(
                trackRowModel,
                this
            )
        }
        // Passes the whole list, the clicked index and the view model's playbackContext; the last
        // argument is null.
        TrackPlayback.playTracks(
            context,
            trackRowModel.track(),
            viewModel.playbackContext,
            index,
            tracks, null
        )
    }

    private fun addTrackToEvent(trackRowModel: TrackRowModel, builder: PlaybackStartEvent) {
        builder.track(trackRowModel.track())
    }

    private fun showTrackMenu(
        index: Int,
        tracks: List<Track>,
        trackRowModel: TrackRowModel,
        holder: View,
        view: View,
        position: Int
    ) {
        // requireContext throws if the fragment is not attached; the menu is built and shown at
        // once.
        trackItemMenu(requireContext()) {
            configureTrackMenu(trackRowModel, index, tracks, this)
        }.show()
    }

    private fun configureTrackMenu(
        trackRowModel: TrackRowModel,
        index: Int,
        tracks: List<Track>,
        trackMenuBuilder: TrackItemMenu
    ) {
        trackMenuBuilder.apply {
            track(trackRowModel.track())
            sourceId(screenName)
            // Uses the same 1-based section title as the tap event. The playback request repeats
            // the tap's context, index and list.
            eventSource(SearchSectionTitles.format(screenName, index + 1))

            playbackRequest(
                PlaybackRequest
                    .withBuilder(viewModel.playbackContext)
                    .index(index)
                    .tracks(tracks)
                    .build()
            )
        }
    }

    private fun addEmptyState(controller: EpoxyController) {
        controller.add(
            EmptyStateModel()
                .iconRes(R.drawable.ic_play_overlay)
                .subtitleRes(R.string.empty_state_top_tracks)
                .buttonText(getString(R.string.explore_popular_tracks))
                .buttonClickListener(View.OnClickListener(this@MyTopTracksFragment::openPopularPager))
                .id(TAG_EMPYT_STATE)
        )
    }

    private fun openPopularPager(view: View) {
        // Opens PopularPagerActivity with this tab's screen name as the source and a different
        // numeric argument than the artists tab uses.
        val intent = PopularPagerActivity.createIntentWithQuery(
            context,
            0,
            screenName,
        )
        startActivity(intent)
    }

    companion object {

        private const val TAG_EMPYT_STATE = "Empty"
    }
}

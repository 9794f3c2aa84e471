/*
 * Shows a genre's popular tracks as a paginated Epoxy list: one toolbar model followed by one row
 * per track. The view model's ListState LiveData drives renderState, which rebuilds the models on
 * each emission. Pull-to-refresh and the retry action both call back into the view model. Tapping
 * a row logs a playback-start event, then plays the whole list from that row's index. A long press
 * opens a track menu that carries an equivalent playback request.
 */
package com.zentevio.tracklist.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.ModelCollector
import com.zentevio.R
import com.zentevio.mymusic.tracks.ToolbarModel
import com.zentevio.player.PlaybackRequest
import com.zentevio.reporting.amplitude.events.SearchSectionTitles
import com.zentevio.reporting.amplitude.events.logPlaybackStart
import com.zentevio.ui.list.ListRefreshHelper
import com.zentevio.ui.list.ListState
import com.zentevio.ui.tracks.PlayingStatus
import pagination.withPaginatedContentState
import com.zentevio.content.Track
import playback.TrackPlayback
import trackmenu.trackItemMenu
import trackrow.TrackRowModel

class PopularGenreTracksFragment : Fragment(R.layout.fragment_popular_genre_tracks) {

    private val viewModel by viewModels<PopularGenreTracksViewModel>()
    private lateinit var epoxyRecyclerView: EpoxyRecyclerView

    companion object {
        /**
         * Arguments are stored under these literal keys, so whatever reads them must use the same
         * spellings. Genre id and name may be null.
         */
        @JvmStatic
        fun newInstance(genreId: String?, genreName: String?, scrollToTrackPos: Int): PopularGenreTracksFragment {
            return PopularGenreTracksFragment().apply {
                arguments = Bundle().apply {
                    putString("GenreId", genreId)
                    putString("GenreName", genreName)
                    putInt("scrollToTrackPos", scrollToTrackPos)
                }
            }
        }
    }

    override fun onDestroyView() {
        // epoxyRecyclerView is lateinit, so this relies on onViewCreated having assigned it first.
        epoxyRecyclerView.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The double-bang throws if the layout has no recycler_view.
        epoxyRecyclerView = view.findViewById(R.id.recycler_view)!!
        ListRefreshHelper.setupRefresh(epoxyRecyclerView) {
            viewModel.refresh()
        }
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, which
        // matches the clear in onDestroyView.
        viewModel.state.observe(viewLifecycleOwner, ::renderState)
    }

    private fun renderState(state: ListState) {
        epoxyRecyclerView.withPaginatedContentState<Track>(state.dataLoadState) {
            contentItems { tracks ->
                addToolbar(tracks)
                addTrackRows(tracks, state.selectedIndex)
            }
            // The total count is the track count plus two, so 30 tracks gives 32. An unknown track
            // count stays null.
            itemCount(state.trackCount?.let { it + 2 })
            onRetry { viewModel.retry() }
        }
    }

    private fun ModelCollector.addToolbar(tracks: List<Track>) = add(ToolbarModel().apply {
        // The fixed id keeps exactly one toolbar model, which diffs stably across renders.
        id("TracksToolbar")
        tracks(tracks)
        playContext(viewModel.playContext)
        genreId(viewModel.genreId)
        sourceId(viewModel.genreId)
        genreName(viewModel.genreName)
    })

    private fun ModelCollector.addTrackRows(
        tracks: List<Track>,
        selectedIndex: Int?
    ) = tracks.forEachIndexed { index, track ->
        add(TrackRowModel().apply {
            // Rows are keyed by position rather than by track, and the displayed position is
            // one-based, so index 0 shows as 1.
            id(index)
            track(track)
            playingStatus(PlayingStatus.from(track, viewModel.playContext))
            position(index + 1)
            // A null selectedIndex leaves every row unselected.
            selected(selectedIndex != null && index == selectedIndex)
            downloadStatus(track.downloadStatus)
            onClick { model, _, _, _ ->
                logPlaybackStart(SearchSectionTitles.genreTrackSource(viewModel.genreId, index + 1)) {
                    track(model.track())
                    logContext(viewModel.playbackLogContext)
                }
                // The whole list and the tapped index are passed together, so playback starts at
                // that track within the full list.
                TrackPlayback.playTracks(
                    this@PopularGenreTracksFragment.context,
                    model.track(),
                    viewModel.playContext,
                    index,
                    tracks,
                    null
                )
            }
            onLongClick { model, holder, _, _ ->
                trackItemMenu(
                    holder.context
                ) {
                    track(model.track())
                    sourceId(viewModel.genreId)
                    eventSource(SearchSectionTitles.genreTrackSource(viewModel.genreId, index + 1))
                    // This request is built from the same context, index and list as the tap path.
                    playbackRequest(
                        PlaybackRequest.withBuilder(viewModel.playContext).index(index).tracks(tracks).build()
                    )
                }.show()
            }
        })
    }
}

/*
 * Renders track listening history as a paginated list. The view model's loader publishes
 * DataLoadState values, which are observed with the view lifecycle and turned into track rows, an
 * empty-state item or a retry action. A state carrying data may first start playback of the first
 * track, if the launching intent holds a one-shot flag. Tapping a row logs a playback event and
 * launches playback, and a long press opens the track menu. The recycler reference is set in
 * onViewCreated and cleared in onDestroyView.
 */
package com.zentevio.listeninghistory.tracks

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyController
import com.zentevio.R
import com.zentevio.reporting.amplitude.events.logPlaybackStart
import com.zentevio.reporting.amplitude.events.withSource
import com.zentevio.ui.dataload.DataLoadState
import com.zentevio.util.UiUtils
import downloads.toState
import emptystate.EmptyStateModel
import listeners.EmptyStateClicks
import com.zentevio.content.Track
import pagination.withPaginatedContentState
import playback.PlaybackLauncher
import trackitem.TrackItemModel_
import trackmenu.trackItemMenu

class ListeningHistoryTracksFragment : Fragment(R.layout.fragment_listening_history_tracks) {

    private val viewModel by viewModels<ListeningHistoryTracksViewModel>()
    private lateinit var epoxyRecyclerView: EpoxyRecyclerView

    override fun onDestroyView() {
        // Releases the list's models while the view still exists; the field is reassigned in the
        // next onViewCreated.
        epoxyRecyclerView.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        epoxyRecyclerView = view.findViewById(R.id.list)
        // Observing with viewLifecycleOwner stops updates after onDestroyView, so renderState does
        // not reach a cleared recycler.
        viewModel.loader.state.observe(viewLifecycleOwner) { state ->
            renderState(state)
        }
    }

    private fun renderState(state: DataLoadState) {
        if (state.hasData()) {
            // This runs for every state with data, but the flag is consumed on first use, so later
            // pages or reloads do not replay.
            playFirstTrackIfRequested(state.data as List<Track>)
        }
        epoxyRecyclerView.withPaginatedContentState(state) {
            contentItems {
                buildTrackItems(this, it)
            }
            emptyStateItem {
                addEmptyView(this)
            }
            onRetry { view -> viewModel.loader.refresh() }
        }
    }

    // Starts the first track once if the launching intent asked for it.
    private fun playFirstTrackIfRequested(tracks: List<Track>) {
        val intent = requireActivity().intent
        val shouldPlayFirstTrack = intent.getBooleanExtra("playFirstTrack", false)
        if (shouldPlayFirstTrack) {
            // Removing the extra makes the request one-shot: later states read false and skip
            // playback.
            intent.removeExtra("playFirstTrack")
            // An empty list still consumes the flag, without playing anything.
            tracks.firstOrNull()?.let {
                val sourceFromIntent = UiUtils.getScreenViewSourceFromIntent(intent)
                // This event's source merges the view model's source with the screen source from
                // the intent, while row taps log the view model's source alone.
                logPlaybackStart(viewModel.source withSource sourceFromIntent) {
                    setTrack(it)
                }
                PlaybackLauncher.launch(
                    requireActivity(),
                    it,
                    false,
                    false,
                    viewModel.source
                )
            }
        }
    }

    private fun addEmptyView(controller: EpoxyController) {
        controller.add(
            EmptyStateModel().apply {
                id("Content empty view id")
                title(getString(R.string.listening_history_tracks_empty_title))
                iconRes(R.drawable.ic_ui_tracks)
                subtitle(getString(R.string.listening_history_tracks_empty_subtitle))
                onClick(EmptyStateClicks.retryClickListener())
            }
        )
    }

    private fun buildTrackItems(controller: EpoxyController, items: List<Track>) {
        items.forEachIndexed { index, item ->
            controller.add(
                TrackItemModel_().apply {
                    // Ids are list positions, so a row's id follows its index, not the track.
                    id(index)
                    track(item)
                    downloadState(item.downloadStatus.toState())
                    onTrackClick { model, parentView, clickedView, position ->
                        logPlaybackStart(viewModel.source) {
                            // The track is read from the bound model passed to the callback rather
                            // than from the loop variable.
                            setTrack(model.track())
                        }
                        PlaybackLauncher.launch(
                            requireActivity(),
                            model.track(),
                            false,
                            false,
                            viewModel.source
                        )
                    }
                    onTrackLongClick { model, parentView, clickedView, position ->
                        trackItemMenu(parentView.context) {
                            setTrack(model.track())
                            setSource(viewModel.source)
                        }.show()
                    }
                }
            )
        }
    }
}

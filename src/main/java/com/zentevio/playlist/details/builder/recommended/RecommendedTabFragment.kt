/*
 * Shows a playlist's recommended-tracks tab, driven by the recommended tracks state in the
 * activity-scoped PlaylistDetailsViewModel. Each emitted DataState goes through render, which sets
 * the empty, loading, error and toolbar views and puts a child fragment in
 * recommended_tracks_container or removes it. The isWizardMode flag is shared by the toggle
 * button, reload visibility, info dialog and choice of child: wizard mode hosts
 * RecommendedTracksWizardFragment, list mode RecommendedTracksListFragment. Loaded data is passed
 * on to the fragment-scoped RecommendedTracksViewModel.
 */
package com.zentevio.playlist.details.builder.recommended

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.zentevio.R
import com.zentevio.playlist.details.ui.PlaylistDetailsViewModel
import com.zentevio.reporting.amplitude.AmplitudeTracker
import com.zentevio.reporting.amplitude.events.playlist.PlaylistRefreshListWizardEvent
import com.zentevio.ui.error.ErrorView
import datastate.DataState
import dialogs.InfoDialogs
import viewanimation.fadeIn
import viewanimation.fadeOut

class RecommendedTabFragment : Fragment(R.layout.fragment_recommended_tab) {

    /**
     * Scoped to the activity, so this tab observes the same recommended tracks state as other
     * fragments of that activity.
     */
    private val playlistDetailsViewModel: PlaylistDetailsViewModel by activityViewModels()
    /**
     * Scoped to this fragment; it receives tracks in render and handles reload requests.
     */
    private val recommendedViewModel: RecommendedTracksViewModel by viewModels()

    private lateinit var imgInfo: ImageButton
    private lateinit var imgWizard: ImageView
    private lateinit var imgReload: ImageView
    private lateinit var recommendedEmptyContainer: Group
    private lateinit var progressBarRecommendedTab: ProgressBar
    private lateinit var errorView: ErrorView

    /**
     * Starts as true and is not written to savedInstanceState, so a recreated fragment always
     * opens in wizard mode.
     */
    private var isWizardMode = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imgInfo = view.findViewById(R.id.explanation_button)
        imgWizard = view.findViewById(R.id.wizard_button)
        imgReload = view.findViewById(R.id.reload_button)
        recommendedEmptyContainer = view.findViewById(R.id.recommended_tab_empty_container)
        progressBarRecommendedTab = view.findViewById(R.id.progress_bar_recommended_tab)
        errorView = view.findViewById(R.id.view_error)
        // Set before the observer is added, so the button's selected look matches the mode the
        // first render uses.
        imgWizard.isSelected = isWizardMode
        imgInfo.setOnClickListener { showInfoDialog() }
        imgReload.setOnClickListener { onReloadClicked() }
        imgWizard.setOnClickListener { toggleWizardMode() }
        errorView.setRetry { playlistDetailsViewModel.recommendedTracksState.liveData.retry() }

        playlistDetailsViewModel.recommendedTracksState.liveData.observe(viewLifecycleOwner) {
            render(it!!)
        }
    }

    /**
     * For a loading state only the progress bar shows and the child fragment is removed; for
     * non-empty loaded data the info and wizard buttons show, and reload shows only in list mode.
     */
    private fun render(state: DataState) {
        recommendedEmptyContainer.isVisible = isEmptyState(state)
        progressBarRecommendedTab.isVisible = state.isLoading
        errorView.isVisible = state.error != null
        imgInfo.isVisible = isContentShown(state)
        imgReload.isVisible = shouldShowReload(state)
        imgWizard.isVisible = shouldShowWizard(state)
        updateTracksFragment(state)
        // Empty data is forwarded too; only a null data value skips this.
        state.data?.let { recommendedViewModel.setTracks(it) }
    }

    private fun updateTracksFragment(state: DataState) {
        // Only non-empty data with no error and no loading keeps a child fragment; loading, error,
        // empty or null data all remove it.
        if (isEmptyState(state) || isContentShown(state).not()) {
            removeTracksFragment()
        } else {
            showTracksFragment()
        }
    }

    private fun shouldShowReload(state: DataState): Boolean =
        isContentShown(state) && !isWizardMode

    private fun shouldShowWizard(state: DataState): Boolean =
        isContentShown(state)

    private fun onReloadClicked() {
        AmplitudeTracker.track(
            PlaylistRefreshListWizardEvent(
                PlaylistRefreshListWizardEvent.RefreshElement.ICON
            )
        )
        recommendedViewModel.reload()
    }

    /**
     * The toggle is only visible while content is shown, so swapping the child fragment here needs
     * no state check.
     */
    private fun toggleWizardMode() {
        isWizardMode = !isWizardMode
        imgWizard.isSelected = isWizardMode

        if (isWizardMode) {
            imgReload.fadeOut()
        } else {
            imgReload.fadeIn()
        }

        showTracksFragment()
    }

    private fun showInfoDialog() {
        if (isWizardMode) {
            InfoDialogs.createWizardInfoDialog(requireContext()).show()
        } else {
            InfoDialogs.createListInfoDialog(requireContext()).show()
        }
    }

    private fun removeTracksFragment() {
        // Does nothing when the container holds no fragment.
        childFragmentManager.findFragmentById(R.id.recommended_tracks_container)
            ?.let { childFragmentManager.beginTransaction().remove(it).commit() }
    }

    private fun showTracksFragment() {
        if (isWizardMode) {
            // The tag check stops each new state emission from replacing and re-animating a wizard
            // fragment that is already shown.
            if (childFragmentManager.findFragmentByTag("RecommendedTracksWizardFragment") == null) {
                childFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.wizard_anim_fade_in, R.anim.wizard_anim_fade_out)
                    .replace(
                        R.id.recommended_tracks_container,
                        RecommendedTracksWizardFragment(),
                        "RecommendedTracksWizardFragment"
                    )
                    .commit()
            }
        } else {
            if (childFragmentManager.findFragmentByTag("RecommendedTracksListFragment") == null) {
                childFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.list_anim_fade_in, R.anim.wizard_anim_fade_out)
                    .replace(
                        R.id.recommended_tracks_container,
                        RecommendedTracksListFragment(),
                        "RecommendedTracksListFragment"
                    )
                    .commit()
            }
        }
    }

    /**
     * Null data makes both this and isEmptyState false, so neither content nor the empty container
     * is shown.
     */
    private fun isContentShown(state: DataState): Boolean =
        state.isLoading.not() &&
            state.error == null &&
            state.data?.isNotEmpty() == true

    /**
     * Example: not loading, no error and an empty list gives true; the same list while loading
     * gives false.
     */
    private fun isEmptyState(state: DataState): Boolean =
        state.isLoading.not() &&
            state.error == null &&
            state.data?.isEmpty() == true

    companion object
}

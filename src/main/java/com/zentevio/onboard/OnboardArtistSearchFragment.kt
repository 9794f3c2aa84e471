/*
 * Adapts the shared content search screen for picking artists during onboarding. Selections live
 * in an activity-scoped view model, so they outlive this fragment, and each artist row is marked
 * selected or available from that model. Two onboarding analytics events are sent, both tagged
 * with the view model's style event name. One fires when typing starts in an empty search box, and
 * the other fires when a finished load yields no rows.
 */
package com.zentevio.onboard

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelStore
import com.zentevio.R
import com.zentevio.browse.search.ContentSearchFragment
import com.zentevio.browse.search.SearchType
import com.zentevio.reporting.amplitude.AmplitudeTracker
import com.zentevio.reporting.amplitude.events.EventName
import com.zentevio.reporting.amplitude.events.OnboardingEvent
import com.zentevio.ui.dataload.DataLoadState
import com.zentevio.content.Artist

class OnboardArtistSearchFragment : ContentSearchFragment() {
    private val viewModelLazy by activityViewModels<OnboardArtistSearchViewModel>()
    private val viewModel get() = viewModelLazy

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with the view lifecycle stops callbacks once the view is destroyed, even while
        // the fragment itself remains.
        searchViewModel.baseAdapter.getDataLoadState().observe(viewLifecycleOwner, ::onDataLoadState)
    }

    private fun onDataLoadState(state: DataLoadState) {
        // Only a finished load with zero items counts as no results; states that are not loaded
        // are ignored.
        if (state.isLoaded() && searchViewModel.baseAdapter.itemCount == 0) {
            reportNoResults()
        }
    }

    private fun reportNoResults() {
        val currentSearchTerm = searchViewModel.searchTerm
        // Without a current search term nothing is reported.
        if (currentSearchTerm != null) {
            val event =
                OnboardingEvent(EventName.ONBOARDING_ARTIST_SEARCH_NO_RESULTS, viewModel.style.eventName).apply {
                    addAttribute("searchTerm", currentSearchTerm)
                }
            AmplitudeTracker.track(event)
        }
    }

    public override fun getSearchHint(): String = getString(R.string.onboard_search_for_artists)

    /**
     * Returns the fragment's own store, while artist selections come from the activity-scoped
     * model.
     */
    override fun getViewModel(): ViewModelStore = viewModelStore

    override fun onArtistSelected(artist: Artist) {
        viewModel.selectArtist(artist)
        // Rebinds every row so the changed selection state can be shown.
        searchViewModel.baseAdapter.notifyDataSetChanged()
    }

    override fun getItemState(artist: Artist): SelectableItemState = if (viewModel.isSelected(artist.id)) {
            SelectableItemState.SELECTED
        } else {
            SelectableItemState.AVAILABLE
        }

    private fun reportSearchStart() {
        val event =
            OnboardingEvent(EventName.ONBOARDING_ARTIST_SEARCH_START, viewModel.style.eventName)
        AmplitudeTracker.track(event)
    }

    override fun onSearchTextChanged(previousText: String?, currentText: String) {
        // Fires on each change from empty to non-empty text. For example, null to "a" reports, "a"
        // to "ab" does not, and clearing and then retyping reports again.
        if (previousText.isNullOrEmpty() && currentText.isNotEmpty()) {
            reportSearchStart()
        }
    }

    /**
     * Artist search offers no suggestion text.
     */
    override fun buildSuggestion(inputText: String): String? = null

    public companion object {
        /**
         * Returns a new instance of [OnboardArtistSearchFragment].
         */
        fun newInstance(): OnboardArtistSearchFragment = OnboardArtistSearchFragment().apply {
                // These arguments tell the base search fragment to search artists.
                arguments = ContentSearchFragment.createArguments(SearchType.ARTISTS)
            }
    }
}

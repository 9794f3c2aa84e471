/*
 * Shows an empty-state screen for station listening history, and tapping it opens the radio genre
 * browser. The view model comes from a shared factory, and this list-building override adds only
 * that single item.
 */
package com.zentevio.listeninghistory.stations

import android.content.Intent
import androidx.fragment.app.viewModels
import com.airbnb.epoxy.EpoxyController
import com.zentevio.R
import com.zentevio.activity.radio.BrowseRadioGenresActivity
import emptystate.EmptyStateModel
import epoxylist.EpoxyListFragment

class ListeningHistoryStationsFragment : EpoxyListFragment<ListeningHistoryStationsViewModel>() {

    override val viewModelDelegate by viewModels<ListeningHistoryStationsViewModel> { ListeningHistoryStationsViewModel.Factory }

    override fun EpoxyController.buildModels() {
        add(
            EmptyStateModel().apply {
                id("EmptyView")
                titleRes(R.string.listening_history_stations_empty_title)
                iconRes(R.drawable.ic_fab_radio)
                subtitleRes(R.string.listening_history_stations_empty_subtitle)
                onClick { openRadioGenres() }
            }
        )
    }

    private fun openRadioGenres() {
        // context is null once the fragment is detached, so a late tap starts nothing instead of
        // crashing.
        context?.let {
            it.startActivity(Intent(it, BrowseRadioGenresActivity::class.java))
        }
    }
}

/*
 * Displays a list of artist rows driven by the view model's list store. onCreate inflates the
 * layout, keeps the recycler view and observes the store's state. Each emitted state goes through
 * applyState into withPaginatedContentState, which gets a row builder for the loaded artists and a
 * retry handler. Clicking a row opens that artist, and retry is passed back to the store.
 */
package com.zentevio.artistlist

import artistrow.ArtistRowModel
import datastate.DataState
import navigation.ArtistNavigator
import pagination.withPaginatedContentState
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyController
import com.zentevio.R
import com.zentevio.activity.BaseActivity
import com.zentevio.reporting.amplitude.events.EventName
import com.zentevio.reporting.amplitude.events.ScreenViewEvent
import com.zentevio.content.Artist

class MyTopArtistsActivity : BaseActivity() {

    private val viewModel: MyTopArtistsViewModel by viewModels()
    private lateinit var recyclerView: EpoxyRecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_content_list)

        // Assigned before the observer is registered, because applyState draws every state into
        // this view.
        recyclerView = findViewById(R.id.recycler_view)!!
        viewModel.listStore.state.observe(this) { state ->
            applyState(state)
        }
    }

    override fun getScreenName() = EventName.HOME_MY_TOP_ARTISTS_SCREEN

    override fun createScreenViewEvent(screenViewSource: String) =
        ScreenViewEvent(screenName, screenViewSource)

    private fun applyState(state: DataState) {
        recyclerView.withPaginatedContentState<Artist>(state) {
            contentItems(::buildArtistModels)
            onRetry(::onRetryClicked)
        }
    }

    private fun buildArtistModels(builder: EpoxyController, artists: List<Artist>) {
        artists.forEachIndexed { index, artist ->
            builder.add(
                ArtistRowModel().apply {
                    id(artist.id)
                    // Positions are one-based, so the artist at index 0 is shown as 1 and index 4
                    // as 5.
                    position(index + 1)
                    artist(artist)
                    // The handler gets the bound model, so the click opens the artist that row was
                    // built for.
                    onClick { model, _, _, pos -> onArtistClicked(model, pos) }
                }
            )
        }
    }

    private fun onArtistClicked(model: ArtistRowModel, position: Int) {
        // The artist id is read from the clicked model, and this screen's event name is sent as
        // the source.
        ArtistNavigator.open(
            this,
            model.artistId(),
            false,
            false,
            screenName.eventName
        )
    }

    private fun onRetryClicked(view: View) {
        viewModel.listStore.retry()
    }
}

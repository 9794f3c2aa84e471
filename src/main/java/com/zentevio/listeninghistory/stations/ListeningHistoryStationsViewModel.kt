/*
 * Supplies the listening history stations tab to the shared stations base class, which takes the
 * reporter, player and menu handler. Screen, PaginatedContentLoader and PlaybackReporter here are
 * import aliases of EventName, ListStore and EventReporter.
 */
package com.zentevio.listeninghistory.stations

import com.zentevio.reporting.amplitude.events.EventName as Screen

import com.zentevio.content.ContentStation
import com.zentevio.player.PlayerController
import com.zentevio.ui.list.ListStore as PaginatedContentLoader

import contextmenu.ContentContextMenuActionHandler

import com.zentevio.reporting.EventReporter as PlaybackReporter

import stationlist.BaseStationsViewModel

import stationsdata.StationsDataSourceFactory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zentevio.util.dependencies.DependenciesManager
import common.ContentManager

class ListeningHistoryStationsViewModel(
    factory: StationsDataSourceFactory,
    playbackReporter: PlaybackReporter,
    playerController: PlayerController,
    contextMenu: ContentContextMenuActionHandler,
) : BaseStationsViewModel(playbackReporter, playerController, contextMenu) {
    /**
     * Nothing in this class changes loading or query, so isLoading stays false and getQuery stays
     * null.
     */
    private var loading = false
    private var query: String? = null
    /**
     * Created once per view model from the factory, so every getStations call returns the same
     * list store.
     */
    private val stations: PaginatedContentLoader<ContentStation> = factory.create()
    private val screen: Screen = Screen.MY_MUSIC_LIBRARY_LISTENING_HISTORY_STATIONS_TAB

    override fun isLoading() = loading

    override fun getQuery() = query

    override fun getStations() = stations

    override fun getScreen() = screen

    /** Builds this view model with the app's content manager, reporter, player and menu handler. */
    object Factory : ViewModelProvider.Factory {
        /**
         * modelClass is ignored and the cast is unchecked, so this factory must only be asked for
         * this class.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = ListeningHistoryStationsViewModel(
            StationsDataSourceFactory(ContentManager.getInstance()),
            DependenciesManager.get().playbackReporter,
            DependenciesManager.get().player,
            ContentContextMenuActionHandler(),
        ) as T
    }
}

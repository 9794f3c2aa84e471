package com.zentevio.listeninghistory.stations

import analytics.Screen

import com.zentevio.content.ContentStation
import com.zentevio.player.PlayerController
import com.zentevio.ui.dataload.PaginatedContentLoader

import contextmenu.ContentContextMenuActionHandler

import reporting.PlaybackReporter

import stationlist.BaseStationsViewModel

import stationsdata.StationsDataSourceFactory

class ListeningHistoryStationsViewModel(
    factory: StationsDataSourceFactory,
    playbackReporter: PlaybackReporter,
    playerController: PlayerController,
    contextMenu: ContentContextMenuActionHandler,
) : BaseStationsViewModel(playbackReporter, playerController, contextMenu) {
    /**
     * Nothing in this class assigns these after construction, so isLoading always returns false
     * and getQuery always returns null.
     */
    private var loading = false
    private var query: String? = null
    /**
     * Created once per ViewModel; paging state lives as long as it.
     */
    private val stations: PaginatedContentLoader<ContentStation> = factory.create()
    private val screen: Screen = Screen.MY_MUSIC_LIBRARY_LISTENING_HISTORY_STATIONS_TAB

    override fun isLoading() = loading

    override fun getQuery() = query

    override fun getStations() = stations

    override fun getScreen() = screen
}

/*
 * Backs a screen that searches tracks and starts a station from the chosen one. An inner page
 * source runs track searches with the query inherited from BaseSearchViewModel, and an injected
 * factory wraps it in paged content tied to EmptyPlayContext.INSTANCE. Loaded pages are exposed as
 * LiveData of TrackSearchItem. Picking an item looks up the matching loaded track, plays its
 * station, adds it to My Music and then fires a finish event.
 */
package com.zentevio.stations.add

import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import services.SearchService
import com.zentevio.player.playcontext.EmptyPlayContext
import search.SearchRequest.SearchType
import radio.RadioSource
import radio.StationSourceUtils
import mappers.toTrackSearchItem
import reactive.Observable
import tracksearch.TrackSearchItem
import paging.PageSource
import paging.PagedContentData
import paging.PagingData
import events.SingleLiveEvent
import searchbase.BaseSearchViewModel
import com.zentevio.content.Track
import usecases.AddStationToMyMusic
import usecases.PlayTrackStation
import responses.PagedResponse
import responses.PagedResponseImpl

class AddTrackStationViewModel(
    private val searchService: SearchService,
    paginatedContentDataFactory: PagedContentData.Factory,
    private val playTrackStation: PlayTrackStation,
    private val addStationToMyMusic: AddStationToMyMusic
) : BaseSearchViewModel<Track>() {

    private val pages = paginatedContentDataFactory.create(
        TrackSearchPageSource(),
        false,
        EmptyPlayContext.INSTANCE,
        false
    )

    override fun getPages(): PagedContentData = pages

    private inner class TrackSearchPageSource : PageSource<Track> {
        override fun loadPageData(offset: Int, limit: Int): Observable<PagedResponse<Track>> =
            searchService.searchByType(query, SearchType.TRACK, offset, limit)
                .toObservable()
                .map {
                    // An empty track list becomes a page built without a total, so any total the
                    // search reported alongside it is dropped.
                    if (it.tracks.isEmpty()) {
                        PagedResponseImpl(emptyList())
                    } else {
                        PagedResponseImpl(it.tracks, it.total)
                    }
                }
    }

    /**
     * Each paging emission is remapped to search items, and consecutive equal results are not
     * emitted again.
     */
    val results: LiveData<PagingData<TrackSearchItem>> = pages
        .asLiveData()
        .map {
            it.map { track -> track.toTrackSearchItem() }
        }
        .distinctUntilChanged()

    val finishEvent = SingleLiveEvent<Unit>()

    fun onTrackSelected(trackItem: TrackSearchItem) {
        val index = pages.items.indexOfFirst { it.id == trackItem.id }
        // When no loaded track has the item's id, indexOfFirst gives -1 and getOrNull gives null.
        // The method then returns before playing, saving or finishing.
        val track = pages.items.getOrNull(index) ?: return
        // The station source carries the 1-based position of the picked track
        val source = StationSourceUtils.withIndex(
            RadioSource.RADIO_CREATE_STATION_TRACK_STATIONS.sourceName,
            index + 1
        )
        // The station starts playing before it is saved, and the finish event is set only after
        // both calls.
        playTrackStation.play(track, source)
        // The match above uses the item's id, but My Music receives the track's trackId.
        addStationToMyMusic.add(track.trackId)
        finishEvent.value = Unit
    }
}

/*
 * Backs a screen that searches artists and starts a station from the chosen one. An inner page
 * source runs artist searches with the query inherited from BaseSearchViewModel and feeds paging
 * data that is created without auto-loading. Loaded pages are exposed as LiveData of
 * ArtistSearchItem. Picking an item looks up the matching loaded artist, plays its station, adds
 * it to My Music and then fires a finish event.
 */
package com.zentevio.stations.add

import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import services.SearchService
import search.SearchRequest.SearchType
import radio.RadioSource
import radio.StationSourceUtils
import mappers.toArtistSearchItem
import artistsearch.ArtistSearchItem
import reactive.Observable
import paging.PageSource
import paging.PagedContent
import paging.PagingData
import paging.createPagingData
import events.SingleLiveEvent
import searchbase.BaseSearchViewModel
import com.zentevio.content.Artist
import usecases.AddStationToMyMusic
import usecases.PlayArtistStation
import responses.PagedResponse
import responses.PagedResponseImpl

class AddArtistStationViewModel(
    private val searchService: SearchService,
    private val playArtistStation: PlayArtistStation,
    private val addStationToMyMusic: AddStationToMyMusic
) : BaseSearchViewModel<Artist>() {

    private val pages = createPagingData(ArtistSearchPageSource(), autoLoad = false)

    override fun getPages(): PagedContent<Artist> = pages

    private inner class ArtistSearchPageSource : PageSource<Artist> {
        override fun loadPageData(offset: Int, limit: Int): Observable<PagedResponse<Artist>> =
            searchService.searchByType(query, SearchType.ARTIST, offset, limit)
                .toObservable()
                .map {
                    // An empty artist list becomes a page built without a total, so any total the
                    // search reported alongside it is dropped.
                    if (it.artists.isEmpty()) {
                        PagedResponseImpl(emptyList())
                    } else {
                        PagedResponseImpl(it.artists, it.total)
                    }
                }
    }

    /**
     * Each paging emission is remapped to search items, and consecutive equal results are not
     * emitted again.
     */
    val results: LiveData<PagingData<ArtistSearchItem>> = pages
        .asLiveData()
        .map {
            it.map { artist -> artist.toArtistSearchItem() }
        }
        .distinctUntilChanged()

    val finishEvent = SingleLiveEvent<Unit>()

    fun onArtistSelected(artistItem: ArtistSearchItem) {
        val index = pages.items.indexOfFirst { it.id == artistItem.id }
        // When no loaded artist has the item's id, indexOfFirst gives -1 and getOrNull gives null.
        // The method then returns before playing, saving or finishing.
        val artist = pages.items.getOrNull(index) ?: return
        // The station source carries the 1-based position of the picked artist
        val source = StationSourceUtils.withIndex(
            RadioSource.RADIO_CREATE_STATION_ARTIST_STATIONS.sourceName,
            index + 1
        )
        // The station starts playing before the artist id is added to My Music. The finish event
        // is set only after both calls.
        playArtistStation.play(artist, source)
        addStationToMyMusic.add(artist.id)
        finishEvent.value = Unit
    }
}

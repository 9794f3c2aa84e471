/*
 * Serves the user's library of albums, artists, playlists, stations and profile items. Albums and
 * artists are read from the local database when it has them, and otherwise paged from the network.
 * loadWithCache is the shared path: it checks the database, then either streams the cached list
 * while a background check may refetch and save everything, or pages through the API, emitting a
 * growing list and saving it after the last page. Background subscriptions from clearLibraryCache
 * and refreshIfStale share one CompositeDisposable.
 */
package com.zentevio.mymusic.data

import com.torraria.service.network.types.PlaylistSortType
import com.zentevio.RhapsodyApplication
import com.zentevio.mymusic.data.db.LibraryDatabase
import com.zentevio.napi.UserProfileRepository
import com.zentevio.net.DataService
import com.zentevio.net.RxDataService
import com.zentevio.util.AppSettings
import com.zentevio.content.Album
import com.zentevio.content.Artist
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.Date
import paging.ApiResponse
import com.zentevio.content.ContentStation as Station
import com.zentevio.content.Playlist2 as Playlist

class LibraryRepository(
    private val dataService: DataService,
    private val rxDataService: RxDataService,
    private val libraryDatabase: LibraryDatabase,
    private val userProfileRepository: UserProfileRepository
) {
    /**
     * Keeps the fire-and-forget subscriptions from clearLibraryCache and refreshIfStale, which are
     * not returned to any caller.
     */
    private val disposables = CompositeDisposable()

    fun albums(): Observable<List<Album>> = loadWithCache(
        hasInDb = { libraryDatabase.hasAlbums() },
        readCached = { libraryDatabase.albums() },
        lastCachedDate = { getAlbumsLastCachedDate() },
        fetchPage = { offset -> getAlbumsFromAPI(offset) },
        save = { libraryDatabase.saveAlbums(it) }
    )

    fun artists(): Observable<List<Artist>> = loadWithCache(
        hasInDb = { libraryDatabase.hasArtists() },
        readCached = { libraryDatabase.artists() },
        lastCachedDate = { getArtistsLastCachedDate() },
        fetchPage = { offset -> getArtistsFromAPI(offset) },
        save = { libraryDatabase.saveArtists(it) }
    )

    fun clearLibraryCache() {
        disposables.add(libraryDatabase.clearAll().subscribe())
    }

    fun getPlaylists(offset: Int, limit: Int): Observable<ApiResponse<List<Playlist>>> =
        dataService.cachedPlaylistService.getLibraryPlaylists(limit, offset + limit, PlaylistSortType.DATE_MODIFIED)

    /**
     * Concat emits the database items first, then the items fetched from the profile and saved.
     * Empty lists are dropped, and if both lists are empty a single empty list is emitted instead.
     */
    fun getLibraryItems(): Flowable<List<LibraryItem>> =
        Single.concat(libraryDatabase.localItems(), fetchProfileItemIds())
            .filter { it.isNotEmpty() }
            .defaultIfEmpty(emptyList())

    fun getStations(offset: Int, limit: Int): Observable<ApiResponse<List<Station>>> =
        rxDataService.getStationsInLibrary(RhapsodyApplication.getAppContext(), limit, offset + limit).toObservable()

    private fun <T> loadWithCache(
        hasInDb: () -> Single<Boolean>,
        readCached: () -> Observable<List<T>>,
        lastCachedDate: () -> Date,
        fetchPage: (offset: Int) -> Observable<ApiResponse<List<T>>>,
        save: (List<T>) -> Single<List<T>>
    ): Observable<List<T>> = hasInDb().flatMapObservable { cached ->
        if (cached) readCached().doOnSubscribe {
            // The refresh starts on each subscription to the cached stream, so callers get cached
            // data at once while newer data may be written to the database in the background.
            refreshIfStale(lastCachedDate, fetchPage, save)
        } else fetchPagedResults(fetchPage, save)
    }

    // The list is saved only after all API pages are fetched and appended to it.
    private fun <T> fetchPagedResults(
        fetchPage: (offset: Int) -> Observable<ApiResponse<List<T>>>,
        save: (List<T>) -> Single<List<T>>
    ): Observable<List<T>> = fetchPage(0).flatMap { first ->
        val allItems = ArrayList(first.data)
        // The first page is emitted immediately, followed by one observable per further page
        // offset. For a totalCount of 450 the offsets are 200 and 400, giving three emissions.
        val observables = ArrayList<Observable<List<T>>>().apply {
            add(Observable.just(allItems))
            (LIBRARY_PAGE_SIZE until first.totalCount step LIBRARY_PAGE_SIZE).forEach { offset ->
                add(fetchPage(offset).map { page ->
                    allItems.addAll(page.data)
                    // The same mutable list is emitted each time, so subscribers receive one
                    // instance that grows as pages arrive. Concat subscribes in order, so appends
                    // follow page order.
                    allItems
                })
            }
        }

        // Only the last observable saves, so the database is written once with the full list. When
        // totalCount is 200 or less, the last observable is the just(allItems) entry itself.
        val lastWithSave = observables.removeAt(observables.size - 1).flatMapSingle(save)
        observables += lastWithSave
        Observable.concat(observables)
    }

    private fun getAlbumsFromAPI(offset: Int): Observable<ApiResponse<List<Album>>> =
        dataService.getCachedAlbumService().getLibraryAlbums(LIBRARY_PAGE_SIZE, offset)

    private fun getArtistsFromAPI(offset: Int): Observable<ApiResponse<List<Artist>>> =
        rxDataService.getArtistsInLibrary(
            offset,
            offset + LIBRARY_PAGE_SIZE,
            false
        ).toObservable()

    /**
     * firstOrError takes only the first converted emission. The IDs are then stored, and the saved
     * list is what the caller receives.
     */
    private fun fetchProfileItemIds(): Single<List<LibraryItem>> = dataService.getProfileService()
        .getProfileItems(LIBRARY_PAGE_SIZE)
        .map { ProfileIdConverter().convert(it) }
        .firstOrError()
        .flatMap(libraryDatabase::saveProfileIds)

    private fun getAlbumsLastCachedDate(): Date =
        Date(AppSettings.getLong("/Settings/Library/LastAlbumsCacheDate"))

    private fun getArtistsLastCachedDate(): Date =
        Date(AppSettings.getLong("/Settings/Library/LastArtistsCacheDate"))

    private fun <T> refreshIfStale(
        lastCachedDate: () -> Date,
        fetchPage: (offset: Int) -> Observable<ApiResponse<List<T>>>,
        save: (List<T>) -> Single<List<T>>
    ) {
        // Refetches only when the profile's last update is after the stored cache date. Otherwise
        // it emits an empty list and saves nothing.
        disposables.add(userProfileRepository.getLastUpdateDate()
            .flatMapObservable { lastUpdate ->
                if (lastUpdate.after(lastCachedDate())) getAllFromAPI(fetchPage, save) else Observable.just(emptyList())
            }
            .subscribe())
    }

    private fun <T> getAllFromAPI(
        fetchPage: (offset: Int) -> Observable<ApiResponse<List<T>>>,
        save: (List<T>) -> Single<List<T>>
    ): Observable<List<T>> = fetchPage(0).flatMap { page ->
        val observables = ArrayList<Observable<List<T>>>()
        observables.add(Observable.just(page.data))

        // Uses the same 200-item step as LIBRARY_PAGE_SIZE. For a totalCount of 450 it requests
        // offsets 200 and 400 in addition to the first page.
        for (offset in 200 until page.totalCount step 200) {
            observables += fetchPage(offset)
                .map { it.data }
        }

        // zip waits for one emission from every page and joins them in offset order, so save
        // receives a single complete list. A failed page fails the whole refresh.
        Observable
            .zip(observables) { zipResults ->
                val list = ArrayList<T>()
                zipResults.forEach { list.addAll(it as List<T>) }
                list
            }
    }.flatMapSingle(save)

    companion object {
        private const val LIBRARY_PAGE_SIZE = 200
    }
}

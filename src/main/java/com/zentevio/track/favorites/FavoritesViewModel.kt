/*
 * Drives the favorite tracks screen, either over the whole library or, in downloads-only mode,
 * over downloaded tracks with search enabled. Track pages come from a paginated content source
 * built around TrackDataSource. Its item stream is combined with the search-started relay to
 * produce uiState and the empty-state flag, and both are exposed as LiveData. Library download and
 * search events are subscribed in init and refresh or filter that content, and onCleared disposes
 * of these subscriptions. Playback, menus and favorites downloads all act on the current trackIds
 * and play context of the paginated content.
 */
package com.zentevio.track.favorites

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import ch.TaggingService
import com.prirara.torraria.R
import com.zentevio.player.PlaybackRequest
import com.zentevio.player.PlayerController
import com.zentevio.player.Toaster
import com.zentevio.player.playcontext.FavoriteTracksPlayContext
import gj.ContentTapReporter
import gj.PlaybackReporter
import hj.OfflineScreenViewEvent
import hj.PlaybackSources
import com.zentevio.reporting.event.screen.Screen
import hj.ScreenSection
import hj.ScreenViewEvent
import offlinestatus.OfflineStatusManager
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import nm.TrackItem
import pl.ContentState
import pl.PaginatedContent
import qf.FavoritesDownloadStatus
import se.BaseTrackListViewModel
import tf.DownloadDatabase
import com.zentevio.content.ContentType
import com.zentevio.content.Track
import vi.ErrorHandlers
import we.LibraryEventNotifier
import zk.CancelFavoritesDownload
import zk.DownloadFavorites
import com.jakewharton.rxrelay3.BehaviorRelay
import xl.asLiveData
import yk.ToolbarMenu
import yk.ToolbarMenuArgs
import al.TrackMenu
import al.TrackMenuArgs

class FavoritesViewModel(
    savedStateHandle: SavedStateHandle,
    paginatedContentDataFactory: PaginatedContent.Factory,
    private val offlineStatusManager: OfflineStatusManager,
    taggingService: TaggingService,
    private val libraryEventNotifier: LibraryEventNotifier,
    val toolbarMenu: ToolbarMenu,
    val trackMenu: TrackMenu,
    private val toaster: Toaster,
    private val playerController: PlayerController,
    private val playbackReporter: PlaybackReporter,
    private val contentTapReporter: ContentTapReporter,
    private val downloadFavorites: DownloadFavorites,
    private val cancelFavoritesDownload: CancelFavoritesDownload,
    rxDownloadsDatabase: DownloadDatabase
) : BaseTrackListViewModel<Track>() {

    /**
     * A missing flag in saved state throws here, and being offline forces downloads-only mode even
     * when the flag is false.
     */
    val downloadsOnlyMode: Boolean =
        savedStateHandle.get<Boolean>("com.prirara.activity.RhapsodyBaseActivity.DOWNLOADS_ONLY_MODE")!! ||
            offlineStatusManager.isOffline()
    /**
     * Order matters because offline also makes downloadsOnlyMode true, so the offline screen wins:
     * the flag set while online gives MY_MUSIC_DOWNLOADS_FAVORITES, but the same flag while
     * offline gives OFFLINE_FAVORITES_SCREEN.
     */
    val screenName: Screen = when {
        offlineStatusManager.isOffline() -> Screen.OFFLINE_FAVORITES_SCREEN
        downloadsOnlyMode -> Screen.MY_MUSIC_DOWNLOADS_FAVORITES
        else -> Screen.MY_MUSIC_LIBRARY_FAVORITES
    }
    private val disposables = CompositeDisposable()

    /**
     * Kept as a field so search can push new queries into it before refreshing the paginated
     * content.
     */
    private val trackDataSource =
        TrackDataSource(downloadsOnlyMode, taggingService, rxDownloadsDatabase)
    override val paginatedContent: PaginatedContent<Track> =
        paginatedContentDataFactory.create(
            trackDataSource,
            true,
            FavoriteTracksPlayContext(downloadsOnlyMode = downloadsOnlyMode),
            false
        )
    /**
     * Starts as false so combineLatest emits a first UI state as soon as track states arrive,
     * without waiting for a search action.
     */
    private val searchStarted = BehaviorRelay.createDefault(false)

    private val trackStates: Observable<ContentState<TrackItem>> =
        paginatedContent.items()
            .map { it.toItemStates() }

    /**
     * searchQuery is read from the view model each time either source emits, rather than being
     * carried by the streams.
     */
    val uiState: LiveData<UiState> =
        Observable.combineLatest(trackStates,
            searchStarted.distinctUntilChanged()) { state, searchStarted ->
            createUiState(state, searchQuery, searchStarted)
        }
            .distinctUntilChanged()
            .asLiveData()

    // Only shown in downloads only mode, when there are items or a search was started
    val emptyStateVisible: LiveData<Boolean> =
        Observable.combineLatest(
            trackStates,
            searchStarted
        ) { trackStateCollection, searchStarted ->
            downloadsOnlyMode && (!trackStateCollection.items().isNullOrEmpty() ||
                    searchStarted)
        }
            .distinctUntilChanged()
            .asLiveData()

    /**
     * The toolbar is hidden while a search is in progress.
     */
    private fun createUiState(
        trackStates: ContentState<TrackItem>,
        searchQuery: String?,
        searchStarted: Boolean,
    ) = UiState(
        toolbarVisible = !searchStarted,
        items = trackStates.toItemStates(downloadsOnlyMode),
        searchQuery = searchQuery,
        offline = offlineStatusManager.isOfflineMode(),
        contentState = trackStates
    )

    /**
     * Runs after the property initializers above, so disposables and paginatedContent already
     * exist when the subscriptions start.
     */
    init {
        bindEvents()
    }

    private fun bindEvents() {
        // Download events only refresh the full-library view, and downloads-only mode does not
        // subscribe to them.
        if (downloadsOnlyMode.not()) {
            disposables.add(
                libraryEventNotifier.downloadEvents()
                    .subscribe({
                        paginatedContent.refresh()
                    }, ErrorHandlers.logError())
            )
        }

        disposables.add(
            libraryEventNotifier.searchEvents()
                .subscribe({ searchQuery ->
                    paginatedContent.setSearchQuery(searchQuery)
                }, ErrorHandlers.logError())
        )
    }

    fun createScreenViewEvent(screenViewSource: String): ScreenViewEvent =
        if (downloadsOnlyMode) {
            OfflineScreenViewEvent(screenName, screenViewSource, paginatedContent.hasPlayableTracks())
        } else {
            ScreenViewEvent(screenName, screenViewSource)
        }

    fun playTrack(item: TrackItem) {
        // Items without a matching track state are ignored. Tracks whose stream right is lost only
        // show a toast, with no playback logged or started.
        val trackState = paginatedContent.findTrackState(item.id()) ?: return
        if (item.isStreamRightLost()) {
            toaster.show(R.string.stream_right_lost_toast)
            return
        }
        // Playback start is logged before the play request is sent.
        playbackReporter.logPlaybackStart(PlaybackSources.playbackSource(screenName)) {
            track(trackState)
            section(ScreenSection.FAVORITES)
        }
        val playbackRequest = buildPlaybackRequest(item, false)
        playerController.play(playbackRequest)
    }

    fun openTrackMenu(item: TrackItem) {
        val trackState = paginatedContent.findTrackState(item.id()) ?: return
        trackMenu.show(
            args = TrackMenuArgs(
                trackState = trackState,
                menuType = ContentType.FAVORITES,
                eventName = screenName.eventName,
                sourceId = PlaybackSources.playbackSource(screenName),
                playbackRequest = buildPlaybackRequest(item, false)
            )
        )
    }

    fun clearSearch() {
        ensureSearchAvailable()
        // Resets the query first, then sets searchStarted to false so the toolbar reappears.
        updateSearch(null)
        searchStarted.onNext(false)
    }

    fun startSearch() {
        ensureSearchAvailable()
        searchStarted.onNext(true)
    }

    fun playAll(shuffle: Boolean) {
        playbackReporter.logPlaybackStart(PlaybackSources.playAllSource(screenName, shuffle)) {
            sourceSection(ScreenSection.FAVORITES)
        }
        val playbackRequest = buildPlaybackRequest(null, shuffle)
        playerController.play(playbackRequest)
    }

    fun createPlaylist(suggestedPlaylistName: String) {
        toolbarMenu.show(
            ToolbarMenuArgs(
                downloadsOnlyMode,
                paginatedContent.trackIds,
                suggestedPlaylistName
            )
        )
    }

    fun toggleFavoritesDownload() {
        // Throws IllegalStateException in downloads-only mode.
        check(downloadsOnlyMode.not()) {
            "This option should not be available in downloads only mode."
        }

        // Pending or running downloads are cancelled, and errored or absent ones are started. Any
        // other status, or a null uiState value before the first emission, does nothing.
        when (uiState.value?.downloadStatus()) {
            FavoritesDownloadStatus.IN_PROGRESS,
            FavoritesDownloadStatus.PENDING ->
                cancelFavoritesDownload.execute(paginatedContent.trackIds)
            FavoritesDownloadStatus.ERROR,
            FavoritesDownloadStatus.NONE -> {
                contentTapReporter.reportTap(
                    screenName.eventName,
                    screenSection = ScreenSection.FAVORITES
                )
                downloadFavorites.execute(paginatedContent.trackIds)
            }
            else -> Unit
        }
    }

    /**
     * Clearing the disposables stops the library event subscriptions made in bindEvents.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    override fun search(query: String) {
        ensureSearchAvailable()
        // The query goes into the data source first, so the refresh loads pages filtered by it.
        trackDataSource.updateQuery(query)
        paginatedContent.refresh()
    }

    /**
     * In downloads-only mode no explicit track list is sent; otherwise the current trackIds are. A
     * null track leaves idToPlay null, as in playAll.
     */
    private fun buildPlaybackRequest(
        track: TrackItem?,
        isShuffleOn: Boolean
    ) = PlaybackRequest.withBuilder(paginatedContent.playContext)
        .tracks(if (downloadsOnlyMode) null else paginatedContent.trackIds)
        .idToPlay(track?.id())
        .isShuffleOn(isShuffleOn)
        .build()

    private fun ensureSearchAvailable() {
        // Search and its helpers throw IllegalStateException outside downloads-only mode.
        check(downloadsOnlyMode) { "Search should not be available for online data." }
    }
}

/*
 * Backs an album detail screen by loading an album with its tracks through a content loader and
 * exposing the result as LiveData. The first successful load can auto-play a track, then scroll to
 * it and highlight it briefly. The download icon state is computed from the download states of the
 * loader's current data, and a download click starts, cancels or removes a download depending on
 * that state. Screen parameters are read from the SavedStateHandle on every call, so clearing the
 * autoPlay flag there affects all later reads. The loader and the profile subscription are
 * released in onCleared.
 */
package com.zentevio.album

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentevio.RhapsodyApplication
import com.zentevio.download.DownloadIconState
import com.zentevio.downloads.usecase.DownloadAlbumUseCase
import com.zentevio.extensions.launchDownload
import com.zentevio.player.playcontext.PlayContext
import com.zentevio.player.playcontext.PlayContextFactory
import com.zentevio.player.playcontext.TrackPlayContext
import com.zentevio.reporting.amplitude.events.EventName
import com.zentevio.reporting.amplitude.events.ReportedContentType
import com.zentevio.reporting.amplitude.events.ReportingSources
import com.zentevio.reporting.amplitude.events.content.ContentTapAction
import com.zentevio.ui.dataload.AlbumLoading
import com.zentevio.ui.dataload.ContentLoader2
import com.zentevio.ui.dataload.PlayContextLoading
import com.zentevio.util.ProfileEventSource
import com.zentevio.util.dependencies.DependenciesManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import livedata.GuestPrompt
import model.AlbumWithTracks
import com.zentevio.content.Track
import playback.PlaybackDefaults
import reporting.reportContentTapAction
import rx.SubscriptionUtils
import state.DataState

class AlbumDetailsViewModel(
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {
    private val downloadsDatabase = DependenciesManager.get().getDownloadsDatabase()
    private val downloadStore = DependenciesManager.get().getDownloadStore()
    private val downloadRepository = DependenciesManager.get().getDownloadRepository()
    private val downloadCleaner = DependenciesManager.get().getDownloadCleaner()
    private val offlineAvailability = DependenciesManager.get().getOfflineAvailability()
    private val dismissEvents = GuestPrompt()
    /**
     * Read once when the ViewModel is built, so later environment changes are not picked up.
     */
    private val featureEnabled = RhapsodyApplication.getEnvironment().isFeatureEnabled()

    private val scrollToTrackEvents = GuestPrompt()
    /**
     * Set only by the scroll coroutine, and read by isHighlighted.
     */
    private var highlightedTrackId: String? = null
    /**
     * Each emission from the profile event source posts a dismiss event until the subscription is
     * disposed in onCleared.
     */
    private val accountSubscription = ProfileEventSource.observe(RhapsodyApplication.getAppContext())
            .subscribe { dismissEvents.postValue(Unit) }

    private val albumDetailsContentLoader =
        AlbumDetailsContentLoader(getParams(), downloadsDatabase, downloadStore)

    private val contentLoader = ContentLoader2(albumDetailsContentLoader)
    /**
     * onContentLoaded runs only while contentLiveData has an active observer, so the first-load
     * side effects wait until the UI observes it.
     */
    private val contentLiveData = Transformations.map(contentLoader.stateLiveData, ::onContentLoaded)
    private val playTracker = getDependencies().getPlayTracker()
    private val playerController = getDependencies().getPlayerController()

    /**
     * Null until the loader has produced state, or when that state carries no data.
     */
    fun getAlbum() = contentLoader.stateLiveData.value?.data

    fun getContentLiveData(): LiveData<DataState<AlbumWithTracks>> = contentLiveData

    fun getDismissEvents(): GuestPrompt = dismissEvents

    fun getPlayContext(): PlayContext {
        val contextType = if (getParams().isInLibrary) {
            PlayContext.Type.ALBUM_IN_LIBRARY
        } else {
            PlayContext.Type.ALBUM
        }
        // When no album is loaded, the factory receives a null id and a null name.
        return getAlbum().run { PlayContextFactory.create(contextType, this?.albumId, this?.name, isFreeAccessAllowed()) }
    }

    fun getEventName(): EventName {
        return if (isAudiobookAlbum()) EventName.CONTENT_ALBUM_DETAILS_AUDIOBOOK_SCREEN else EventName.CONTENT_ALBUM_DETAILS_SCREEN
    }

    fun getScrollToTrackEvents(): GuestPrompt = scrollToTrackEvents

    /**
     * Returns -1 when no album is loaded or the track is not in its list.
     */
    fun indexOfTrack(track: Track): Int = getAlbum()?.tracks?.indexOf(track) ?: -1

    fun isFreeAccessAllowed() = getDependencies().getOfflineMode().isEnabled() || getParams().isFromDownloads

    /**
     * Matching ignores case, and a null highlightedTrackId never matches because track.id is
     * non-null here.
     */
    fun isHighlighted(track: Track) = track.id != null && track.id.equals(highlightedTrackId, ignoreCase = true)

    fun isFeatureEnabled() = featureEnabled

    fun refreshContent() {
        contentLoader.reload()
    }

    fun onDownloadClicked(screenName: EventName) {
        // A null icon state means downloading is not allowed, so the click does nothing; PENDING,
        // DOWNLOADED and ERROR all fall through to removal.
        when (getDownloadIconState() ?: return) {
            DownloadIconState.NONE -> {
                getAlbum()?.let { album ->
                    reportContentTapAction(EventName.CONTENT_ACTION_DOWNLOAD) { action ->
                        reportContentTap(screenName, album, action)
                    }
                }
                downloadAlbumTracks()
            }

            DownloadIconState.IN_PROGRESS -> cancelDownload()

            else -> removeDownload()
        }
    }

    /**
     * tracks is null if the album has not loaded yet, and it is passed through unchanged.
     */
    fun playAlbumTracks(shuffle: Boolean, startIndex: Int = PlaybackDefaults.DEFAULT_START_INDEX) {
        val playContext = getPlayContext()
        val album = getAlbum()
        val tracks = album?.tracks
        val eventName = getEventName().eventName
        val reporting = ReportingSources.of(eventName, getParams().sourceName)
        playTracker.playTracks(playContext, tracks, reporting, getParams().sourceName, shuffle, startIndex)
    }

    /**
     * The track has to be queued as next before next() can move to it.
     */
    private fun playTrackNow(track: Track) {
        playerController.playNext(track, TrackPlayContext(track), false)
        playerController.next(false)
        playerController.resume()
    }

    private fun canDownloadAlbum() = !getAlbum()?.tracks.isNullOrEmpty()

    private fun getDependencies() = DependenciesManager.get()

    private fun getParams() = AlbumDetailsParamsHandle.get(savedStateHandle)

    private fun onContentLoaded(it: DataState<AlbumWithTracks>): DataState<AlbumWithTracks> {
        if (it.isSuccess) {
            // A success state is assumed to carry data, and the !! throws if it does not.
            onAlbumLoaded(it.data!!)
        }
        return it
    }

    private fun onAlbumLoaded(album: AlbumWithTracks) {
        // Reloads and notifyDataChanged emit again, and this guard keeps auto-play and the loading
        // calls below from running twice.
        if (!initialLoadDone) {
            initialLoadDone = true
            autoPlayTrack(album)
            AlbumLoading.load(contentLoader, album.albumId, getParams().isFromDownloads, getParams().isInLibrary)
            PlayContextLoading.set(contentLoader, getPlayContext())
        }
    }

    /**
     * Auto-play only runs for logged-in users, and the flag is cleared only for them, so a guest
     * keeps autoPlay set.
     */
    private fun autoPlayTrack(album: AlbumWithTracks) {
        if (DependenciesManager.get().getLoginManager().isLoggedIn()) {
            if (getParams().autoPlay) {
                // If no track id matches, the whole album plays from the default start index.
                val trackToPlay = album.tracks
                        .firstOrNull { it.id != null && it.id.equals(getParams().trackId, ignoreCase = true) }
                if (trackToPlay != null) {
                    playTrackNow(trackToPlay)
                } else {
                    playAlbumTracks(shuffle = false)
                }

                getParams().trackId?.let { trackId -> scrollToAutoPlayedTrack(trackId) }
            }

            // Reset the auto-play flag in the saved params
            clearAutoPlayParams()
        }
    }

    private fun clearAutoPlayParams() {
        // Writes the copy back into saved state, so a recreated ViewModel does not auto-play
        // again.
        AlbumDetailsParamsHandle[savedStateHandle] = getParams().copy(autoPlay = false)
    }

    private fun scrollToAutoPlayedTrack(trackId: String) {
        // At 1000 ms the scroll event is posted, at 1200 ms the highlight turns on, and at 3200 ms
        // it turns off. Each notifyDataChanged makes the list re-check isHighlighted, and the
        // coroutine is cancelled if the ViewModel is cleared.
        viewModelScope.launch {
            delay(1000)
            scrollToTrackEvents.postValue(trackId)
            delay(200)
            highlightedTrackId = trackId
            contentLoader.notifyDataChanged()
            delay(2000)
            highlightedTrackId = null
            contentLoader.notifyDataChanged()
        }
    }

    /**
     * Branches are checked in order. For example, with one track downloading and one not yet
     * downloaded the result is IN_PROGRESS, because that check comes before NONE.
     */
    fun getDownloadIconState() = when {
        !canDownloadAlbumState() -> null
        canDownloadAlbumState() && isPending() -> DownloadIconState.PENDING
        canDownloadAlbumState() && hasDownloadingTracks() -> DownloadIconState.IN_PROGRESS
        canDownloadAlbumState() && hasTracksNotReady() && !hasDownloadingTracks() -> DownloadIconState.NONE
        canDownloadAlbumState() && !hasTracksNotReady() -> DownloadIconState.DOWNLOADED
        canDownloadAlbumState() && hasError() -> DownloadIconState.ERROR
        else -> null
    }

    /**
     * Downloads are blocked in offline mode, when the screen was opened from downloads, or when
     * the album has no tracks.
     */
    private fun canDownloadAlbumState() = !DependenciesManager.get().getOfflineMode().isEnabled() &&
            !getParams().isFromDownloads &&
            canDownloadAlbum()

    /**
     * True when any track is not downloaded, and false when there is no data or the track list is
     * empty.
     */
    private fun hasTracksNotReady() = (contentLoader.currentData as AlbumWithTracks?)
            ?.tracks
            ?.firstOrNull { !it.downloadState.isDownloaded }
            ?.run { true } ?: false

    /**
     * Reads the album-level download state, not the state of each track.
     */
    private fun hasError() : Boolean {
        val item = contentLoader.currentData  as AlbumWithTracks?
        return item?.downloadState?.isFailed ?: false
    }

    private fun hasDownloadingTracks() = (contentLoader.currentData as AlbumWithTracks?)
            ?.tracks
            ?.firstOrNull { it.downloadState.isDownloading }
            ?.run { true } ?: false

    private fun isPending(): Boolean {
        val item = contentLoader.currentData as AlbumWithTracks?
        return item?.downloadState?.isPending ?: false
    }

    private fun isAudiobookAlbum() =
            offlineAvailability.isAudiobook(getAlbum()?.tracks?.firstOrNull())

    /**
     * Cancels by the album's id and does nothing if the album has not loaded.
     */
    private fun cancelDownload() = viewModelScope.launchDownload {
        getAlbum()?.run {
            downloadRepository.cancelDownload(id)
        }
    }

    private fun removeDownload() = viewModelScope.launchDownload {
        getAlbum()?.run {
            downloadCleaner.removeDownload(id)
        }
    }

    /**
     * Does nothing when no album is loaded, and downloads the tracks exactly as loaded.
     */
    private fun downloadAlbumTracks() {
        val album = getAlbum() ?: return
        val tracks = album.tracks
        DownloadAlbumUseCase().download(album, tracks, getParams().isInLibrary)
    }

    /**
     * Disposing the subscription stops dismiss posts once the ViewModel is gone.
     */
    override fun onCleared() {
        contentLoader.clear()
        SubscriptionUtils.dispose(accountSubscription)
    }

    /**
     * Fills in the action object that reportContentTapAction passes to its callback.
     */
    private fun reportContentTap(fromScreen: EventName, album: AlbumWithTracks, action: ContentTapAction) {
        action.setScreenName(fromScreen)
        action.setContentType(ReportedContentType.ALBUM)
        action.setFlag(false)
        action.setContent(album)
    }

    /**
     * Kept only in memory, not in saved state, so a new instance runs the first-load steps again,
     * while auto-play still depends on the saved flag.
     */
    private var initialLoadDone = false
}

/*
 * Backs the playlist details screen. Init reads the screen arguments from the SavedStateHandle,
 * has the repository create a session, binds the session's loaded tracks to a play context and
 * starts a background image reset. The download icon state comes from offline mode, downloads-only
 * mode and the download status of the playlist and its loaded tracks. Icon clicks either download
 * the playlist, cancel its download, or copy it into the library through createPlaylist and then
 * download the copy. Follow toggles go through the cached playlist service, and every Rx
 * subscription sits in disposables until onCleared clears them and releases the session.
 */
package com.zentevio.playlist.details.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import brazeevents.BrazeEventData
import com.zentevio.R
import com.zentevio.content.RhapsodyContentType
import com.zentevio.download.DownloadIconState
import com.zentevio.player.PlaybackRequest
import com.zentevio.player.playcontext.PlayContext
import com.zentevio.player.playcontext.PlayContextFactory
import com.zentevio.playlist.details.data.PlaylistDetailsSession
import com.zentevio.reporting.amplitude.events.EventName
import com.zentevio.reporting.amplitude.events.ReportedContentType
import com.zentevio.service.braze.BrazeEvent
import com.zentevio.ui.dataload.LoadingBinder
import com.zentevio.util.AppSettings
import com.zentevio.util.UiUtils
import com.zentevio.util.dependencies.DependenciesManager
import contentreporting.reportContentTapAction
import events.PlaylistEventSource
import guest.GuestPrompt
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.zentevio.util.Logger
import com.zentevio.content.Playlist
import com.zentevio.content.Playlist2
import com.zentevio.content.Track
import playlistactions.PlaylistNavigator
import playlistactions.PlaylistUpdates

class PlaylistDetailsViewModel(handle: SavedStateHandle) : ViewModel() {

    private val cachedPlaylistService = DependenciesManager.get().getNapiManager().cachedPlaylistService
    /**
     * Holds every Rx subscription started here so that onCleared can dispose of any still pending.
     */
    private val disposables = CompositeDisposable()

    /**
     * Blocks a second loadPlaylist while createPlaylist is in flight; both the success and the
     * error callback reset it.
     */
    private var loading = false

    val playlistId: String
    private val playlistName: String
    private val initialTrackIds: List<String>
    private val initialContainerId: String
    private val initialContainerLibrary: Boolean
    var isAutoPlay: Boolean
    val isDownloadsOnlyMode: Boolean

    val screenViewSource: String
    private val startDestination: Int?
    val isAudioBook: Boolean

    val guestPrompt: GuestPrompt = GuestPrompt()

    private val repository = DependenciesManager.get().getPlaylistDetailsRepository()
    val session: PlaylistDetailsSession
    val eventSource = PlaylistEventSource()

    val playlistDetails: Playlist
        get() = session.getPlaylistDetails()

    init {
        // Missing arguments fall back to an empty string, an empty list or false; an empty
        // playlistId is still passed to createSession.
        playlistId = handle.get<String>("PLAYLIST_ID") ?: ""
        playlistName = handle.get<String>("PLAYLIST_NAME") ?: ""
        initialTrackIds = handle.get<List<String>>("INITIAL_TRACK_IDS") ?: ArrayList()
        initialContainerId = handle.get<String>("INITIAL_CONTAINER_ID") ?: ""
        initialContainerLibrary = handle.get<Boolean>("INITIAL_CONTAINER_LIBRARY") ?: false
        isAutoPlay = handle.get<Boolean>("AUTO_PLAY") ?: false
        isDownloadsOnlyMode =
            handle.get<Boolean>("com.prirara.activity.RhapsodyBaseActivity.DOWNLOADS_ONLY_MODE") ?: false
        screenViewSource = handle.get<String>("screenViewSource") ?: EventName.UNKNOWN.eventName
        // Stays null when the argument is absent, since no default is given.
        startDestination = handle.get<Int>("START_DESTINATION")
        isAudioBook = handle.get<Boolean>("IS_AUDIO_BOOK") ?: false
        // The session has to exist before the bind below, because the playContext getter reads the
        // session's playlist source.
        session = repository.createSession(
            playlistId,
            playlistName,
            initialTrackIds,
            initialContainerId,
            initialContainerLibrary,
            isDownloadsOnlyMode
        )
        LoadingBinder.bind(session.getTracksLoader().getLoadedData(), playContext)
        // Called last, after playlistId has been assigned, since the launched job reads it.
        startReplaceGifWithDefaultImage()
    }

    /**
     * Runs in viewModelScope, so the job is cancelled when the ViewModel is cleared; any Throwable
     * is logged and not rethrown.
     */
    private fun startReplaceGifWithDefaultImage() =
        viewModelScope.launch(Dispatchers.c()) {
            try {
                val replaceGif = ReplaceDownloadedGifWithDefaultImage()
                replaceGif.execute(playlistId)
            } catch (e: Throwable) {
                Logger.logThrowable("Failed to replace downloaded gif", e)
            }
        }

    fun loadPlaylist() {
        if (loading) return

        loading = true
        UiUtils.showToast(R.string.adding_to_my_music)
        // The report and the library event are sent before the create request, so they are
        // recorded even if creation fails.
        addToMyMusic()
        // Creates a new playlist from the shown playlist's name and tracks; on success it opens
        // that playlist and starts downloading it.
        disposables.add(cachedPlaylistService.createPlaylist(
            playlistDetails.getName(),
            playlistDetails.getTracks()
        )
            .subscribe({ playlist ->
                loading = false
                PlaylistNavigator.open(playlist)
                // The track list is read from playlistDetails when the callback runs, not taken
                // from the returned playlist.
                downloadTracks(playlist, playlistDetails.getTracks())
            }) { error ->
                loading = false
                UiUtils.showToast(R.string.error_adding_to_my_music)
                Logger.logWithTag("Playlist Details", error.message ?: "")
            })
    }

    private fun addToMyMusic() =
        reportContentTap(EventName.CONTENT_ACTION_ADD_TO_MY_MUSIC, playlistDetails)
            .also {
                DependenciesManager.get().getBrazeManager()
                    .logEvent(BrazeEventData(BrazeEvent.ADDED_CONTENT_TO_LIBRARY))
            }

    private fun downloadTracks(playlist: Playlist2, tracks: List<Track>) {
        DependenciesManager.get().getDownloadUseCases().getDownloadPlaylist().execute(playlist, tracks)
        reportContentTap(EventName.CONTENT_ACTION_DOWNLOAD, playlist)
    }

    private fun cancelDownload() {
        DependenciesManager.get().getDownloadUseCases().getCancelPlaylistDownload().execute(playlistId)
    }

    /**
     * Rebuilt on every access from the session's current playlist, so it follows any change to the
     * playlist source.
     */
    val playContext: PlayContext
        get() = PlayContextFactory.createFromContent(
            PlayContext.Type.PLAYLIST,
            session.getPlaylistSource().getCurrent(),
            isDownloadsOnlyMode,
            false
        )

    /**
     * Order sets precedence: a pending playlist gives PENDING; otherwise any downloading track
     * gives IN_PROGRESS. Example: online, not downloads-only, 3 track IDs, not pending, no track
     * downloading and one not downloaded gives NONE; with all three downloaded it gives
     * DOWNLOADED.
     */
    fun getDownloadIconState(): DownloadIconState? {
        if (!canShowDownloadIcon()) return null

        return when {
            canShowDownloadIcon() && isDownloadQueued() -> DownloadIconState.PENDING
            canShowDownloadIcon() && hasDownloadingTracks() -> DownloadIconState.IN_PROGRESS
            canShowDownloadIcon() && hasUnavailableTracks() && !hasDownloadingTracks() -> DownloadIconState.NONE
            canShowDownloadIcon() && !hasUnavailableTracks() -> DownloadIconState.DOWNLOADED
            else -> null
        }
    }

    /**
     * Plays only the tracks the session's loader has already loaded, so tracks that have not
     * loaded yet are left out.
     */
    fun playTracks(shuffleOn: Boolean) {
        DependenciesManager.get().getPlayerController().play(
            PlaybackRequest.withBuilder(playContext)
                .isShuffleOn(shuffleOn)
                .tracks(session.getTracksLoader().getLoadedData().getItems())
                .build()
        )
    }

    /**
     * Counts the playlist's track IDs, not the loaded tracks.
     */
    private fun hasTracks(): Boolean = playlistDetails.getTrackIds().size > 0

    /**
     * Returns false for an empty loaded list.
     */
    private fun hasUnavailableTracks(): Boolean =
        session.getTracksLoader().getLoadedData().getItems().any { track ->
            !track.getDownloadStatus().isDownloaded()
        }

    fun hasDownloadingTracks(): Boolean =
        session.getTracksLoader().getLoadedData().getItems().any { track ->
            track.getDownloadStatus().isDownloading()
        }

    private fun isDownloadQueued(): Boolean = playlistDetails.getDownloadStatus().isPending()

    /**
     * Hides the icon in offline mode, in downloads-only mode or when the playlist has no track
     * IDs.
     */
    private fun canShowDownloadIcon(): Boolean =
        !DependenciesManager.get().getOfflineModeManager().isOfflineModeEnabled() &&
            !isDownloadsOnlyMode && hasTracks()

    /**
     * Only NONE and IN_PROGRESS do anything; PENDING, DOWNLOADED and a hidden icon (null) are
     * ignored.
     */
    fun onDownloadIconClicked() {
        when (getDownloadIconState()) {
            DownloadIconState.NONE -> onDownloadClicked()
            DownloadIconState.IN_PROGRESS -> cancelDownload()
            else -> Unit
        }
    }

    /**
     * A library playlist downloads directly. Otherwise a logged-in user gets a library copy
     * through loadPlaylist, which also downloads it, and a guest sees the prompt instead.
     */
    private fun onDownloadClicked() {
        val playlist = playlistDetails
        if (playlist.isInLibrary()) {
            reportContentTap(
                EventName.CONTENT_ACTION_DOWNLOAD,
                playlist
            ).also {
                DependenciesManager.get().getDownloadUseCases().getDownloadPlaylist()
                    .execute(playlist, playlist.getTracks())
            }
        } else {
            if (AppSettings.isLoggedIn()) {
                loadPlaylist()
            } else {
                guestPrompt.show()
            }
        }
    }

    /**
     * Chooses the action from the flag on the passed object, which setFollowed later updates.
     */
    fun onFollowClicked(playlist: Playlist2) {
        if (playlist.isFollowedByUser()) {
            unfollowPlaylist(playlist)
        } else {
            followPlaylist(playlist)
        }
    }

    /**
     * The flag changes only after the service succeeds; on error it is only logged and the flag
     * stays as it was.
     */
    private fun followPlaylist(playlist: Playlist2) {
        disposables.add(
            cachedPlaylistService.followPlaylist(
                playlist
            )
                .subscribe(
                    {
                        setFollowed(playlist, true)
                    }
                ) {
                    logError(it)
                }
        )
    }

    private fun unfollowPlaylist(playlist: Playlist2) {
        disposables.add(
            cachedPlaylistService.unfollowPlaylist(
                playlist
            )
                .subscribe(
                    {
                        setFollowed(playlist, false)
                    }
                ) { logError(it) }
        )
    }

    /**
     * Mutates the passed object and then broadcasts it so that other observers of playlist changes
     * refresh.
     */
    private fun setFollowed(playlist: Playlist2, isFollowed: Boolean) {
        playlist.setFollowedByUser(isFollowed)
        PlaylistUpdates.notifyChanged(playlist)
    }

    private fun logError(error: Throwable) {
        Logger.logMessage(error.message)
    }

    /**
     * Reports the action with the screen from screenEventName, the content type derived from the
     * playlist and preview set to false.
     */
    private fun reportContentTap(
        eventName: EventName,
        playlist: Playlist2
    ) {
        reportContentTapAction(eventName) {
            setScreen(screenEventName())
            setContentType(ReportedContentType.fromPlaylist(playlist))
            setPreview(false)
            setContent(playlist)
        }
    }

    /**
     * Member playlist IDs map to the "my" or "member" screen depending on ownership; all other IDs
     * map to the editorial screen.
     */
    private fun screenEventName(): EventName {
        val playlist = session.getPlaylistSource().getCurrent()
        return if (RhapsodyContentType.isMemberPlaylist(playlist.getId())) {
            if (Playlist2.Ownership.isMine(playlist)) {
                EventName.CONTENT_MY_PLAYLIST_DETAILS_SCREEN
            } else {
                EventName.CONTENT_MEMBER_PLAYLIST_DETAILS_SCREEN
            }
        } else {
            EventName.CONTENT_EDITORIAL_PLAYLIST_DETAILS_SCREEN
        }
    }

    /**
     * Pending subscriptions are disposed first, then the session is released with the same ID and
     * downloads-only flag that were used to create it.
     */
    override fun onCleared() {
        disposables.clear()
        repository.releaseSession(playlistDetails.getId(), isDownloadsOnlyMode)
    }

    private companion object
}

/*
 * Removes downloaded playlists, albums, single tracks or all downloads by coordinating the
 * database, download queue, media and image downloaders, state service and recent-downloads list.
 * The trigger methods launch the suspend removals on the injected scope with the dispatcher from
 * Dispatchers.c(). Each container removal reads its saved record, cancels its tracks' media and
 * drops its queue entries. Image and track-state updates run only when a record was found, and the
 * recent-downloads entry is deleted last.
 */
package com.zentevio.downloads

import com.zentevio.downloads.recents.RecentDownloads
import com.zentevio.content.Playlist
import com.zentevio.content.Track
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.rxSingle
import reporting.TrackErrorReporter

class DownloadCleaner internal constructor(
    private val scope: CoroutineScope,
    private val downloadsDatabase: DownloadsDatabase,
    private val downloadQueue: DownloadQueue,
    private val mediaDownloader: MediaDownloader,
    private val imageDownloader: ImageDownloader,
    private val downloadStateService: DownloadStateService,
    private val recentDownloads: RecentDownloads
) {

    /**
     * Returns the launched Job so callers can wait for or cancel the removal.
     */
    fun triggerRemovePlaylist(playlist: Playlist): Job = scope.launch(
        Dispatchers.c()
    ) { removePlaylist(playlist) }

    fun triggerRemoveAlbum(albumId: String): Job = scope.launch(
        Dispatchers.c()
    ) { removeAlbum(albumId) }

    fun triggerRemoveTrack(
        trackId: String,
        containerId: String?,
        removedFromLibrary: Boolean
    ): Job = scope.launch(
        Dispatchers.c()
    ) { removeTrack(trackId, containerId, removedFromLibrary) }

    /**
     * Unlike the other triggers, this one discards the Job, so callers get no handle on the wipe.
     */
    fun triggerRemoveAllDownloads() {
        scope.launch(Dispatchers.c()) { removeAllDownloads() }
    }

    private suspend fun removeAllDownloads() {
        downloadsDatabase.clearPlaylistTracks()
        mediaDownloader.cancelAll()
        imageDownloader.retryFailedDownloads()
        recentDownloads.deleteAllItems()
        TrackErrorReporter.report()
    }

    suspend fun removePlaylist(playlist: Playlist) {
        // The saved record is read before any media is cancelled. If it is null, the image and
        // state steps below are skipped.
        val savedPlaylist = downloadsDatabase.getPlaylistTrackIds(playlist.id)
        downloadsDatabase.getPlaylistStatus(playlist.id).forEach { deleteTrackDownload(it) }
        // Passing null as the container id removes queue entries by the playlist id alone.
        downloadQueue.removeFromQueue(playlist.id, null)
        if (savedPlaylist != null) {
            imageDownloader.startDownload(DownloadItemMapper.playlistRequest(savedPlaylist))
            downloadStateService.updateTrackStatuses(savedPlaylist.id, savedPlaylist.tracks)
        }
        recentDownloads.deleteItemById(playlist.id)
    }

    suspend fun removeAlbum(albumId: String) {
        val savedAlbum = downloadsDatabase.getPlaylist(albumId)
        downloadsDatabase.getAlbumStatus(albumId).forEach { deleteTrackDownload(it) }
        downloadQueue.removeFromQueue(albumId, null)
        if (savedAlbum != null) {
            // An album image request is started only when getTrack finds nothing for the album id.
            if (downloadsDatabase.getTrack(savedAlbum.albumId).isEmpty()) {
                imageDownloader.startDownload(DownloadItemMapper.albumRequest(savedAlbum))
            }
            // An artist image request is started only when a record exists for the artist id.
            if (downloadsDatabase.getPlaylistById(savedAlbum.artistId) != null) {
                imageDownloader.startDownload(DownloadItemMapper.artistRequest(savedAlbum))
            }
            downloadStateService.updateTrackStatuses(albumId, savedAlbum.tracks)
        }
        recentDownloads.deleteItemById(albumId)
    }

    /**
     * Emits true once the wipe completes. An exception thrown by any step surfaces as the Single's
     * error instead.
     */
    fun removeAllDownloadsSingle(): Single<Boolean> = rxSingle {
        removeAllDownloads()
        true
    }

    suspend fun removeTrack(
        trackId: String,
        containerId: String?,
        removedFromLibrary: Boolean
    ) {
        // A null result skips only the media cancel. Track state, queue entries and the recent
        // item are still removed.
        val track = downloadsDatabase.setAlbumTrackStatus(
            trackId = trackId,
            containerId = containerId,
            removedFromLibrary = removedFromLibrary
        )
        downloadStateService.removeTrackState(trackId, containerId)
        track?.let { mediaDownloader.cancelById(it.id) }
        downloadQueue.removeFromQueue(trackId, containerId)
        recentDownloads.deleteItemById(trackId)
    }

    private fun deleteTrackDownload(track: Track) {
        mediaDownloader.cancelById(track.id)
    }
}

/*
 * Keeps the local copy of an already downloaded playlist in step with fresh data, in coroutines
 * launched on the app scope. Both public methods first read the playlist's download status and
 * stop unless it reports downloaded. They then write to the downloads database, reread the status
 * into the playlist object and notify PlaylistNavigator. Any failure inside a coroutine is caught
 * and logged, so callers get no result or error back.
 */
package com.zentevio.playlist.details.data

import com.zentevio.downloads.toDownloadRequest
import com.zentevio.util.dependencies.DependenciesManager
import kotlinx.coroutines.V_2
import kotlinx.coroutines.launch
import com.zentevio.util.Logger
import com.zentevio.content.Playlist
import com.zentevio.content.Track
import navigation.PlaylistNavigator

class PlaylistLocalDataUpdater {
    private val scope = DependenciesManager.get().getAppScope()
    private val downloadStatusStore = DependenciesManager.get().getDownloadStateService()
    private val database = DependenciesManager.get().getDownloadsDatabase()
    private val imageDownloader = DependenciesManager.get().getImageDownloader()
    private val trackStore = DependenciesManager.get().getDownloadsApi()

    /**
     * Starts an image download only when the playlist reports itself downloadable; otherwise
     * nothing happens.
     */
    private suspend fun downloadIfDownloadable(playlist: Playlist) {
        if (playlist.isDownloadable()) {
            imageDownloader.startDownload(playlist.toDownloadRequest())
        }
    }

    fun updateDownloadedMetadata(playlist: Playlist) {
        scope.launch(V_2.c()) {
            try {
                val downloadStatus = downloadStatusStore.getPlaylistStatus(playlist.id)
                if (!downloadStatus.isDownloaded()) {
                    return@launch
                }

                val tempTrackIds = playlist.tempTrackIds
                // A null or empty track id list is filled from the downloads API's tracks for this
                // playlist id.
                if (tempTrackIds.isNullOrEmpty()) {
                    playlist.setTempTrackIds(trackStore.getPlaylistTracks(playlist.id)
                        .map { it.id })
                }

                // If there are still no track ids after the lookup, there is nothing to store, so
                // the update stops before the database is touched.
                if (playlist.tempTrackIds.isEmpty()) {
                    return@launch
                }

                val localPlaylist = database.getTrackById(playlist.id)
                // The write is skipped when the stored entry holds the same id list. A missing
                // entry gives null, which never equals the non-empty list, so it gets written.
                if (localPlaylist?.tempTrackIds == playlist.tempTrackIds) {
                    // nothing to change
                    return@launch
                }

                database.updatePlaylist(playlist)

                // The status is reread after the write, so listeners see the state as it was
                // stored.
                val updatedDownloadStatus = downloadStatusStore.getPlaylistStatus(playlist.id)
                playlist.setDownloadStatus(updatedDownloadStatus)

                PlaylistNavigator.notifyPlaylistUpdated(playlist)

                downloadIfDownloadable(playlist)
            } catch (ex: Throwable) {
                Logger.error("Failed to update downloaded tracks", ex)
            }
        }
    }

    fun updateDownloadedTracks(metadata: Playlist, tracks: List<Track>) {
        scope.launch(V_2.c()) {
            try {
                val downloadStatus = downloadStatusStore.getPlaylistStatus(metadata.id)
                if (!downloadStatus.isDownloaded()) {
                    return@launch
                }

                // Here the image download is requested before the tracks are inserted.
                downloadIfDownloadable(metadata)

                database.insertPlaylistTracks(tracks, metadata)
                val updatedDownloadStatus = downloadStatusStore.getPlaylistStatus(metadata.id)
                metadata.setDownloadStatus(updatedDownloadStatus)

                PlaylistNavigator.notifyPlaylistUpdated(metadata)
            } catch (ex: Throwable) {
                Logger.error("Failed to update downloaded tracks", ex)
            }
        }
    }
}

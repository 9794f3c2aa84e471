package com.zentevio.downloads

import android.content.Context
import android.net.Uri
import com.zentevio.content.Album
import com.zentevio.content.Playlist2
import com.zentevio.content.Track
import com.zentevio.download.DownloadSession
import com.zentevio.download.DownloadStatus
import com.zentevio.player.url.UrlFigureOuter
import com.zentevio.util.Logger
import com.zentevio.util.dependencies.DependenciesManager
import downloads.DownloadPaths
import model.DownloadEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads tracks, albums and playlists: stores them in the downloads database, asks the service
 * for each track's stream address at the download quality (UrlFigureOuter.getMediaItem), records its
 * bitrate and copies the audio into the app's downloads folder
 * (DownloadPaths.getTrackFilePath), publishing each state on the queue.
 */
class Downloader internal constructor(
    context: Context,
    private val downloadsDatabase: DownloadsDatabase,
    private val downloadQueue: DownloadQueue,
) {
    private val session = DownloadSession(context)

    suspend fun downloadTrack(track: Track, containerId: String? = null) =
        download(DownloadItem.DownloadingItem(track = track, contentType = containerId))

    suspend fun downloadAlbum(album: Album, tracks: List<Track>) {
        album.tracks = tracks
        downloadsDatabase.insertAlbum(album)
        downloadsDatabase.insertAlbumTracks(tracks, album)
        downloadAll(DownloadItem.CompletedItem(album = album, hasAlbum = true), tracks, album.id)
    }

    suspend fun downloadPlaylist(playlist: Playlist2, tracks: List<Track>) {
        playlist.tracks = tracks
        downloadsDatabase.insertPlaylist(playlist)
        downloadsDatabase.insertPlaylistTracks(tracks, playlist)
        downloadAll(DownloadItem.FailedItem(playlist = playlist), tracks, playlist.id)
    }

    private suspend fun downloadAll(container: DownloadItem, tracks: List<Track>, containerId: String) {
        val items = tracks.map { DownloadItem.DownloadingItem(track = it, contentType = containerId) }
        downloadQueue.add(listOf(container))
        downloadQueue.setDownloadingTracks(container, items)
        // A track taken off the queue meanwhile (its album or playlist cancelled) is not downloaded.
        items.forEach { if (downloadQueue.getItem(it.id) != null) download(it) }
    }

    suspend fun cancelAlbumDownload(albumId: String) = cancel(albumId) { downloadsDatabase.deleteAlbum(albumId) }

    suspend fun cancelPlaylistDownload(playlistId: String) = cancel(playlistId) { downloadsDatabase.deletePlaylist(playlistId) }

    private suspend fun cancel(containerId: String, delete: suspend () -> Unit) {
        val queued = downloadQueue.getItems()
            .filter { it is DownloadItem.DownloadingItem && it.contentType == containerId && !it.status.isDownloaded }
        downloadQueue.remove(queued)
        delete()
    }

    /** Downloads again what waits in the database (queued, or held back until Wi-Fi). */
    fun resumePending(scope: CoroutineScope): Job = scope.launch {
        downloadsDatabase.getAllPendingDownloads().forEach { download(it) }
    }

    private val work = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** Downloads again the tracks that wait or failed (the connection is back). */
    fun retry(): Job = work.launch {
        downloadsDatabase.getAllTracks()
            .filter { it.status.isFailed || it.status.isPending || it.status.isDownloading }
            .forEach { download(it) }
    }

    /** Stops the downloads that retry() runs; their tracks stay as they are, to be retried. */
    fun stop() {
        work.coroutineContext.cancelChildren()
    }

    /**
     * Removes every download from the device (the download settings' "remove all"): what runs
     * stops, then each track's file and rows go, and the albums and playlists.
     */
    fun removeAll(): Job {
        stop()
        return work.launch {
            downloadsDatabase.getAllTrackIds().forEach { removeTrack(it) }
            downloadsDatabase.getAllAlbums().forEach { downloadsDatabase.deleteAlbum(it.id) }
            downloadsDatabase.getAllPlaylists().forEach { downloadsDatabase.deletePlaylist(it.id) }
            downloadQueue.clear()
        }
    }

    /** Starts a track's download (a track's menu). */
    fun startTrackDownload(track: Track): Job = work.launch { downloadTrack(track) }

    /** Removes a downloaded track (a track's menu). */
    fun removeTrackDownload(trackId: String): Job = work.launch { removeTrack(trackId) }

    /** Starts (again) one download of the queue (the pending downloads' row). */
    fun startDownload(item: DownloadItem): Job = work.launch { download(item) }

    /** Takes one download off the queue: a track with its file and rows, an album or playlist whole. */
    fun removeDownload(item: DownloadItem): Job = work.launch {
        when (item) {
            is DownloadItem.DownloadingItem -> removeTrack(item.id)
            is DownloadItem.CompletedItem -> cancelAlbumDownload(item.id)
            is DownloadItem.FailedItem -> cancelPlaylistDownload(item.id)
        }
    }

    /** Takes every download that isn't on the device yet off the queue (the pending downloads' "remove all"). */
    fun clearQueue(): Job {
        stop()
        return work.launch {
            downloadQueue.getItems().filter { !it.status.isDownloaded }.forEach { item ->
                if (item is DownloadItem.DownloadingItem) removeTrack(item.id) else downloadQueue.remove(listOf(item))
            }
        }
    }

    /** Downloads again what waits or failed (the pending downloads' "retry all"). */
    fun resumeQueue(): Job = retry()

    /** Removes a downloaded track: its file and its rows. */
    suspend fun removeTrack(trackId: String) {
        withContext(Dispatchers.IO) { File(DownloadPaths.getTrackFilePath(trackId)).delete() }
        downloadsDatabase.deleteTrackById(trackId)
        downloadQueue.getItem(trackId)?.let { downloadQueue.remove(listOf(it)) }
    }

    /**
     * Downloads one track entry. While downloads wait for Wi-Fi the entry stays pending; a failure
     * leaves it failed (server error), to be retried.
     */
    suspend fun download(item: DownloadItem) {
        if (item !is DownloadItem.DownloadingItem) return
        var current = item.copy(status = DownloadStatus.pending())
        publish(current)
        if (!session.canDownloadNow()) return

        current = current.copy(status = DownloadStatus.inProgress(0f))
        publish(current)
        current = try {
            val media = withContext(Dispatchers.IO) { UrlFigureOuter.getMediaItem(item.track, true, false) }
                ?: throw IOException("No stream for ${item.track.id}")
            item.track.bitrate = media.bitrate
            fetch(item.track.id, media.url) { progress ->
                publish(current.copy(status = DownloadStatus.inProgress(progress)))
            }
            current.copy(status = DownloadStatus.DOWNLOADED_COMPLETE_STATUS)
        } catch (e: Exception) {
            Logger.e(TAG, "Download of ${item.track.id} failed", e)
            current.copy(status = DownloadStatus.failed(DownloadStatus.SERVER_ERROR))
        }
        publish(current)
    }

    /**
     * Downloads a media entry by its address into the download store (the downloads maintenance's
     * sample); it stands on the queue while it runs, so its states reach the queue's listeners.
     */
    fun download(entry: DownloadEntry, uri: Uri) {
        val item = DownloadItem.DownloadingItem(track = Track(entry.id, entry.displayName, null, null, null, null, null,
            0, 0, 0, uri.toString(), null, 0, 0, null, null))
        downloadQueue.add(listOf(item))
        MediaDownloader(DependenciesManager.get().downloadStore).download(entry.id, uri, entry.displayName) { status ->
            downloadQueue.updateItem(item.copy(status = status))
            if (status.isFinished) downloadQueue.remove(listOf(item))
        }
    }

    private suspend fun publish(item: DownloadItem.DownloadingItem) {
        downloadsDatabase.updateTrack(item)
        downloadQueue.updateItem(item)
    }

    private suspend fun fetch(trackId: String, address: String, onProgress: suspend (Float) -> Unit) {
        val target = File(DownloadPaths.getTrackFilePath(trackId))
        val partial = File(target.path + ".part")
        withContext(Dispatchers.IO) {
            target.parentFile?.mkdirs()
            val connection = URL(address).openConnection() as HttpURLConnection
            try {
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    throw IOException("HTTP ${connection.responseCode} for $address")
                }
                val length = connection.contentLength
                connection.inputStream.use { input ->
                    partial.outputStream().use { output ->
                        val buffer = ByteArray(16 * 1024)
                        var total = 0L
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            total += read
                            if (length > 0) onProgress(total.toFloat() / length)
                        }
                    }
                }
                if (!partial.renameTo(target)) throw IOException("Can't store $target")
            } finally {
                connection.disconnect()
                partial.delete()
            }
        }
    }

    private companion object {
        const val TAG = "Downloader"
    }
}

/*
 * Turns queued download items into stored metadata and then hands single tracks back to the
 * download queue. Queue callbacks start coroutines on the main dispatcher, which pass through
 * download and downloadItem to one handler per item subtype. A completed item stands for an album
 * and a failed item for a playlist; each is expanded into one DownloadingItem per track, while a
 * DownloadingItem saves its one track under an album, favorites or a playlist. Every path fills in
 * media info on the Track objects and repairs missing audio formats before writing to the
 * database. On any error the queue entry is swapped for its failed form, and a cancellation is
 * thrown on after that.
 */
package com.zentevio.downloads

import android.content.Context
import com.zentevio.R
import com.zentevio.content.RhapsodyContentType
import com.zentevio.net.CoroutineDataService
import com.zentevio.player.url.UrlFigureOuter
import com.zentevio.player.url.hasValidAudioFormat
import com.zentevio.util.LibraryUtils
import com.zentevio.util.UiUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.zentevio.util.Logger
import com.zentevio.content.Album
import com.zentevio.content.Artist
import com.zentevio.content.Playlist
import com.zentevio.content.Track
import java.util.concurrent.CancellationException

internal class MetadataDownloader(
    private val appContext: Context,
    private val scope: CoroutineScope,
    private val downloadsDatabase: DownloadsDatabase,
    private val downloadsApi: DownloadsApi,
    private val dataService: CoroutineDataService,
    private val downloadQueue: DownloadQueue,
) : DownloadQueue.DownloadQueueListener {

    override fun onItemsAdded(items: List<DownloadItem>) {
        scope.launch(Dispatchers.Main) {
            download(items)
        }
    }

    /**
     * A cleared item is handled the same way as a removed one.
     */
    override fun onItemsCleared(clearedItems: List<DownloadItem>) {
        onItemsRemoved(clearedItems)
    }

    /**
     * Deletes rows only for tracks whose status is not finished, so finished downloads stay
     * stored. For example, an item with three tracks, one of them finished, deletes two track ids.
     */
    override fun onItemsRemoved(items: List<DownloadItem>) {
        scope.launch(Dispatchers.Main) {
            val trackIds = items.flatMap { item ->
                item.items.filterNot { it.status.isFinished() }.map { it.track.id }
            }

            downloadsDatabase.deleteTracks(trackIds)
        }
    }

    /**
     * Handles items one at a time in list order. Each handler catches its own errors, so one bad
     * item does not stop the rest; only a rethrown cancellation ends the loop early.
     */
    suspend fun download(items: List<DownloadItem>) = items.forEach {
        downloadItem(it)
    }

    private suspend fun downloadItem(item: DownloadItem) {
        when (item) {
            is DownloadItem.DownloadingItem -> download(item)
            is DownloadItem.CompletedItem -> download(item)
            is DownloadItem.FailedItem -> download(item)
        }
    }

    /**
     * Adding to the library comes first. If that fails, addTrackToLibrary throws, and the catch
     * below marks the item failed before any metadata is saved.
     */
    private suspend fun download(item: DownloadItem.DownloadingItem) {
        try {
            if (item.addToLibrary) {
                addTrackToLibrary(item.track)
            }

            applyMediaItem(item.track)

            // A recovery track skips the metadata writes but is still handed back to the queue
            // below.
            if (item.isRecoveryTrack) {
                Logger.log(
                    "Downloads",
                    "No need to save metadata for recovery track ${item.track.id} ${item.track.name}"
                )
            } else {
                // Recover missing audio format if needed
                recoverMissingAudioFormats(listOf(item.track))

                // The content type picks the container for the track. A null type and an
                // unrecognised type both fall back to the track's album. A playlist type is itself
                // passed on as the playlist id.
                when (val contentType = item.contentType) {
                    null -> saveTrackAsPartOfAlbum(item.track)
                    else -> when {
                        RhapsodyContentType.isFavorites(contentType) -> saveTrackAsPartOfFavorites(track = item.track)
                        RhapsodyContentType.isPlaylist(contentType) -> saveTrackAsPartOfPlaylist(
                            track = item.track,
                            playlistId = contentType
                        )

                        RhapsodyContentType.isAlbum(contentType) -> saveTrackAsPartOfAlbum(track = item.track)
                        else -> saveTrackAsPartOfAlbum(track = item.track)
                    }
                }
            }
            // Gives the item back to the queue as the only track entry for itself.
            downloadQueue.setDownloadingTracks(item, listOf(item))
        } catch (t: Throwable) {
            // The item is marked failed before a cancellation is thrown on, so a cancelled item
            // also shows as failed.
            downloadQueue.updateItem(item.toFailed(t))
            if (t is CancellationException) throw t
            ExceptionReporter.report(Throwable("Item: $item. Message: ${t.message}.", t))
        }
    }

    /**
     * Uses the tracks already on the item, or fetches the playlist's tracks when there are none.
     * An empty result after that is logged and thrown, and the catch turns it into a failed item.
     */
    private suspend fun download(item: DownloadItem.FailedItem) {
        try {
            val tracks = item.items.map { it.track }
                .ifEmpty {
                    downloadsApi.fetchPlaylistTracks(playlistId = item.playlist.id)
                }
                .takeIf { tracks -> tracks.isNotEmpty() }
                ?: run {
                    DownloadLog.logNoLibraryPlaylistTracks(playlistId = item.playlist.id)
                    throw IllegalStateException("No library tracks for ${item.playlist}")
                }

            // Track ids are set on the playlist before it is saved, so the stored playlist lists
            // every track in this batch.
            item.playlist.setTrackIds(tracks.map { it.id })
            downloadsDatabase.updatePlaylist(item.playlist)

            // Assign media map info for each track
            tracks.forEach(::applyMediaItem)

            // Recover missing audio format if needed
            recoverMissingAudioFormats(tracks)

            // Runs after applyMediaItem and format recovery, so the inserted tracks already carry
            // URL, format, bitrate and size.
            downloadsDatabase.insertPlaylistTracks(tracks, item.playlist)

            // Splits the playlist into one downloading entry per track, each one carrying the
            // playlist id as its content type.
            downloadQueue.setDownloadingTracks(
                item = item,
                items = tracks.map { track ->
                    DownloadItem.DownloadingItem(
                        track = track,
                        contentType = item.playlist.id
                    )
                },
            )
        } catch (t: Throwable) {
            downloadQueue.updateItem(item.toFailed(t))
            if (t is CancellationException) throw t
            ExceptionReporter.report(Throwable("Item: $item. Message: ${t.message}.", t))
        }
    }

    /**
     * When hasAlbum is set, the album is added to the library first, and its tracks come from the
     * library endpoint instead of the catalogue one. A failed library add aborts the item through
     * the catch.
     */
    private suspend fun download(item: DownloadItem.CompletedItem) {
        try {
            if (item.hasAlbum) {
                addAlbumToLibrary(item.album)
            }

            val tracks = item.items.map { it.track }
                .ifEmpty {
                    if (item.hasAlbum) downloadsApi.fetchLibraryAlbumTracks(item.album.id)
                    else downloadsApi.fetchAlbumTracks(item.album.id)
                }
                .takeIf { tracks -> tracks.isNotEmpty() }
                ?: run {
                    DownloadLog.logNoLibraryAlbumTracks(albumId = item.album.id)
                    throw IllegalStateException("No library tracks for ${item.album}")
                }

            item.album.setTrackIds(tracks.map { it.id })
            downloadsDatabase.insertAlbum(item.album)

            // Updates stored track metadata for the album's artist, built from the album's artist
            // id and name.
            downloadsDatabase.updateTrackMetadata(
                artist = Artist(
                    item.album.artistId,
                    item.album.artistName
                )
            )

            // Assign media map info for each track
            tracks.forEach(::applyMediaItem)

            // Recover missing audio format if needed
            recoverMissingAudioFormats(tracks)

            downloadsDatabase.insertAlbumTracks(
                tracks = tracks,
                album = item.album,
            )

            downloadQueue.setDownloadingTracks(
                item = item,
                items = tracks.map { track ->
                    DownloadItem.DownloadingItem(
                        track = track,
                        contentType = item.album.id
                    )
                },
            )
        } catch (t: Throwable) {
            downloadQueue.updateItem(item.toFailed(t))
            if (t is CancellationException) throw t
            ExceptionReporter.report(Throwable("Item: $item. Message: ${t.message}.", t))
        }
    }

    /**
     * The track must have an album id; a null one throws a NullPointerException, which the calling
     * download catches. A stored album is used before a network fetch.
     */
    private suspend fun saveTrackAsPartOfAlbum(track: Track) {
        val albumId = track.albumId
        val album: Album = downloadsDatabase.getAlbum(albumId!!)
            ?: downloadsApi.fetchAlbum(albumId = albumId!!)

        val tracks = album.tracks
        // An album without a track list gets its ids fetched, so the stored album lists all of its
        // tracks, not just this one.
        if (tracks.isNullOrEmpty()) {
            val albumTracks = downloadsApi.fetchAlbumTracks(albumId!!)
            album.setTrackIds(albumTracks.map { it.id })
        }

        downloadsDatabase.insertAlbumTrack(
            track = track,
            album = album
        )

        downloadsDatabase.updateTrackMetadata(
            artist = Artist(
                track.artistId,
                track.artistName
            )
        )
    }

    /**
     * Favorites need no container record; the track is stored with the favorites id as its content
     * type.
     */
    private suspend fun saveTrackAsPartOfFavorites(track: Track) {
        downloadsDatabase.insertTrack(
            DownloadItem.DownloadingItem(track = track, contentType = RhapsodyContentType.FAVORITES_ID)
        )
    }

    private suspend fun saveTrackAsPartOfPlaylist(track: Track, playlistId: String) {
        // Uses the stored playlist when there is one, otherwise fetches it; an empty track list is
        // filled from the network as for albums.
        val playlist: Playlist = downloadsDatabase.getPlaylistById(playlistId)
            ?: downloadsApi.fetchPlaylist(playlistId)

        val tracks = playlist.tracks
        if (tracks.isNullOrEmpty()) {
            val playlistTracks = downloadsApi.fetchPlaylistTracks(playlistId)
            playlist.setTrackIds(playlistTracks.map { it.id })
        }

        downloadsDatabase.insertPlaylistTrack(
            track = track,
            playlist = playlist
        )
    }

    /**
     * Copies URL, format, bitrate and size from the media item resolved for the track's mediaRef
     * onto the track in place. When no media item comes back, the track is left unchanged.
     */
    private fun applyMediaItem(track: Track) {
        UrlFigureOuter.getMediaItem(
            track.mediaRef,
            true,
            false
        )?.let { mediaItem ->
            track.streamUrl = mediaItem.url
            track.audioFormat = mediaItem.format
            track.bitrate = mediaItem.bitrate
            track.fileSize = mediaItem.size
        }
    }

    /**
     * Only tracks without a valid audio format are refetched, all in a single request, and the
     * method returns early when none need it. Each original track whose id is in the response
     * takes the new mediaRef and gets its media info reapplied. Tracks missing from the response
     * stay as they were. For example, three tracks with one invalid means one id is fetched and
     * only that track is changed.
     */
    private suspend fun recoverMissingAudioFormats(tracks: List<Track>) {
        val dirtyTracks = tracks
            .filterNot { track -> track.hasValidAudioFormat(includesTrailingSilence = true) }

        val tracksWithMissingAudioFormat = dirtyTracks
            .map { it.id }
            .takeIf { ids -> ids.isNotEmpty() }
            ?: return

        tracksWithMissingAudioFormat.forEach(DownloadLog::logMissingAudioFormat)

        val resolvedTracks = downloadsApi.fetchTracksByIds(tracksWithMissingAudioFormat)

        tracks.forEach { track ->
            val resolvedTrack = resolvedTracks.firstOrNull { it.id == track.id }
                ?: return@forEach

            track.mediaRef = resolvedTrack.mediaRef

            applyMediaItem(track)

            if (track.hasValidAudioFormat(includesTrailingSilence = true)) {
                DownloadLog.logAudioFormatRecovered(track.id)
            } else {
                DownloadLog.logAudioFormatRecoveryFailed(track.id)
            }
        }
    }

    /**
     * Adds the album on the server, then shows a toast, then adds it to the local library. On
     * failure it shows an error toast, logs the error and throws, so the caller fails the item. A
     * cancellation is thrown on before any toast or log.
     */
    private suspend fun addAlbumToLibrary(album: Album) {
        try {
            dataService.addAlbumToLibrary(album.id)
            showToastOnMain(R.string.added_to_library)
            LibraryUtils.addAlbum(appContext, album)
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            showToastOnMain(R.string.error_adding_to_library)
            DownloadLog.logAlbumLibraryError(
                albumId = album.id,
                message = t.message
            )
            throw IllegalStateException("Failed to add album to library")
        }
    }

    /**
     * Works like addAlbumToLibrary but for a single track.
     */
    private suspend fun addTrackToLibrary(track: Track) {
        try {
            dataService.addTrackToLibrary(track.id)
            showToastOnMain(R.string.added_to_library)
            LibraryUtils.addTrack(appContext, track)
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            showToastOnMain(R.string.error_adding_to_library)
            DownloadLog.logTrackLibraryError(trackId = track.id, message = t.message)
            throw IllegalStateException("Failed to add track to library")
        }
    }

    /**
     * Switches to the main dispatcher, so the toast is shown correctly whichever dispatcher the
     * caller runs on.
     */
    private suspend fun showToastOnMain(stringRes: Int) = withContext(Dispatchers.Main) {
        UiUtils.showToast(stringRes)
    }
}

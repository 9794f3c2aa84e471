/*
 * Moves downloaded content from the legacy store into the current downloader, one item at a time.
 * migrate() loads downloaded playlists, albums and favorite tracks from DatabaseManager into three
 * queues. It then pauses and stops existing downloads and the player, and hands items to
 * Downloader in playlist, album, track order. DownloadQueue listener callbacks report when the
 * current item finishes or is removed; a finished item has its legacy record deleted and the next
 * one starts. A run counter in SharedPreferences limits attempts, and once it reaches MAX_RETRIES
 * a later call skips migration and wipes all legacy downloads instead.
 */
package com.zentevio.downloads

import downloads.DownloadPaths
import android.content.SharedPreferences
import com.zentevio.content.RhapsodyContentType
import com.zentevio.content.util.Sort
import com.zentevio.database.DatabaseManager
import com.zentevio.util.LegacyCachedTracks
import com.zentevio.util.dependencies.DependenciesManager
import model.AlbumWithTracks
import com.zentevio.content.Album
import com.zentevio.content.ContentItem
import com.zentevio.content.Playlist
import com.zentevio.content.Playlist2
import com.zentevio.content.Track
import model.TrackCollection
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.zentevio.util.Logger

/**
 * Migrates all downloads from legacy downloads content
 * to the new download content.
 */
class DownloadMigration(
    private val scope: CoroutineScope,
    private val databaseManager: DatabaseManager,
    private val downloader: Downloader,
    private val prefs: SharedPreferences,
    downloadQueue: DownloadQueue
) : DownloadQueue.DownloadQueueListener {

    /**
     * Registration happens at construction, so the three listener overrides below receive queue
     * events from then on, whether or not migrate() has run.
     */
    init {
        downloadQueue.addListener(this)
    }

    /**
     * Content recorded as handled by this instance. The load functions skip ids it contains, and
     * onMigrationFinished cleans up legacy storage only when it is non-empty.
     */
    private val migratedIds = MigratedIds()

    private val playlistQueue: MutableList<Playlist> = mutableListOf()
    private val albumQueue: MutableList<AlbumWithTracks> = mutableListOf()
    private val trackQueue: MutableList<Track> = mutableListOf()
    /**
     * Set on the first migrate() call and never cleared, so later calls on the same instance do
     * nothing.
     */
    private var started = false
    /**
     * The single item handed to Downloader and not yet finished. While it is non-null, migrateNext
     * returns early, and the listener callbacks match queue entries against its id.
     */
    private var currentItem: ContentItem? = null

    fun migrate() {
        if (started) return
        started = true

        scope.launch(Dispatchers.Main) {
            try {
                // The counter is checked before it is incremented: a stored 3 means three earlier
                // runs began, so this run gives up, unpauses downloads and deletes all legacy
                // data.
                if (hasReachedMaxRetries()) {
                    Logger.info("DownloadsMigration", "Max retries reached, stop migration!")
                    resetDownloadConstraints()
                    cleanupCompleteLegacyDownloads()

                    return@launch
                }

                // Incremented before any work, so a run that dies partway through still counts
                // toward MAX_RETRIES.
                increaseNumOfTries()
                removeLegacyCachedTracks()

                // Each load suspends until it is done, so all three queues are filled before
                // migrateNext reads them.
                loadPlaylists()
                loadAlbums()
                loadFavorites()

                // Existing downloads and the player are stopped only when there is something to
                // migrate; with empty queues, migrateNext goes straight to onMigrationFinished.
                if (hasPendingItems()) {
                    onMigrationStarted()
                }

                migrateNext()
            } catch (e: Throwable) {
                // some random error thrown while migrating,
                // ensure to reset the download states in any case
                resetDownloadConstraints()

                ExceptionReporter.report(Throwable("Migration failed", e))
            }
        }
    }

    /**
     * Failures are reported and swallowed, so clearing the legacy cache cannot abort the
     * migration.
     */
    private suspend fun removeLegacyCachedTracks() = withContext(Dispatchers.IO) {
        try {
            LegacyCachedTracks.clear()
        } catch (e: Throwable) {
            ExceptionReporter.report(Throwable("Failed to remove legacy cached tracks", e))
        }
    }

    private fun hasPendingItems(): Boolean {
        return playlistQueue.isNotEmpty() ||
                albumQueue.isNotEmpty() ||
                trackQueue.isNotEmpty()
    }

    private fun migrateNextPlaylist(): Playlist? {
        val playlist = playlistQueue.popFirst()
        if (playlist != null) {
            ExceptionReporter.log(
                "DownloadsMigration",
                "Migrate playlist ${playlist.name} with ${playlist.tracks.size} tracks"
            )

            // Completion arrives later through onItemsCompleted, matched by the playlist id.
            downloader.downloadPlaylist(playlist, playlist.tracks)
        }

        return playlist
    }

    private fun migrateNextAlbum(): AlbumWithTracks? {
        val album = albumQueue.popFirst()
        if (album != null) {
            ExceptionReporter.log(
                "DownloadsMigration",
                "Migrate album ${album.name} with ${album.tracks.size} tracks"
            )

            downloader.downloadAlbum(album, album.tracks)
        }

        return album
    }

    /**
     * Queued favorites are downloaded under FAVORITES_ID rather than as part of a collection.
     */
    private fun migrateNextTrack(): Track? {
        val track = trackQueue.popFirst()
        if (track != null) {
            ExceptionReporter.log("DownloadsMigration", "Migrate track ${track.name}")
            // favorites migration case
            downloader.downloadTrack(track, RhapsodyContentType.FAVORITES_ID)
        }

        return track
    }

    /**
     * Starts at most one item: it returns while one is in flight, otherwise it pops from the first
     * non-empty queue. Example: two playlists, one album and five favorites run as playlist,
     * playlist, album, then the five tracks, each starting only after the previous one finishes or
     * is removed.
     */
    private fun migrateNext() {
        if (currentItem != null) {
            return
        }

        currentItem = when {
            playlistQueue.isNotEmpty() -> {
                migrateNextPlaylist()
            }
            albumQueue.isNotEmpty() -> {
                migrateNextAlbum()
            }
            trackQueue.isNotEmpty() -> {
                migrateNextTrack()
            }
            else -> {
                // queue empty, finish
                onMigrationFinished()

                null
            }
        }
    }

    private suspend fun onMigrationStarted() = withContext(Dispatchers.Main) {
        // stop all previous downloads found on the queue
        stopDownloads()
        // stop the player
        DependenciesManager.get().getPlayer().stop()
    }

    private fun onMigrationFinished() {
        Logger.info("DownloadsMigration", "Set default constraints on finished")
        // Unpauses downloads once all queues are drained.
        resetDownloadConstraints()

        // Legacy database downloads and the legacy directory are wiped only if this instance
        // recorded at least one item; errors here are logged, not reported.
        if (migratedIds.isNotEmpty()) {
            scope.launch(Dispatchers.Main) {
                try {
                    cleanupCompleteLegacyDownloads()
                } catch (e: Throwable) {
                    Logger.error("DownloadsMigration", "Failed to cleanup legacy downloads")
                }
            }
        }
    }

    /**
     * Pairs with resetDownloadConstraints: both stop the downloader, but this one leaves
     * constraints paused so nothing new starts while migration runs.
     */
    private fun stopDownloads() {
        DownloadConstraints.setPaused(true)
        // migration case, we must stop all downloads related to
        // legacy system that is being migrated
        downloader.stop()
    }

    /**
     * Leaves constraints unpaused after stopping; used when the queues drain, when giving up, and
     * after an error in migrate().
     */
    private fun resetDownloadConstraints() {
        DownloadConstraints.setPaused(false)
        // migration case, we must stop all downloads related to
        // legacy system that is being migrated
        downloader.stop()
    }

    private suspend fun loadPlaylists() = withContext(Dispatchers.IO) {
        // Playlists already recorded as migrated, or with no stored tracks, are not queued.
        databaseManager.getDownloadedPlaylists(Sort.ALPHA).forEach { playlist ->
            if (!migratedIds.contains(playlist.id)) {
                val tracks = getPlaylistTracks(playlist)
                if (tracks.isNotEmpty()) {
                    playlistQueue.add(Playlist(playlist, tracks))
                }
            }
        }
    }

    private suspend fun loadAlbums() = withContext(Dispatchers.IO) {
        databaseManager.getLibraryAlbums().forEach { album ->
            if (!migratedIds.contains(album.id)) {
                val tracks = getAlbumTracks(album)
                if (tracks.isNotEmpty()) {
                    albumQueue.add(AlbumWithTracks(album, tracks))
                }
            }
        }
    }

    private suspend fun loadFavorites() = withContext(Dispatchers.IO) {
        // Only tracks returned by the getTracks(0, 1000) request are considered, so favorites
        // outside that range are not queued in this run.
        databaseManager.getFavorites().getTracks(0, 1000).data.forEach { track ->
            if (!migratedIds.contains(track.id)) {
                trackQueue.add(track)
            }
        }
    }

    private suspend fun getPlaylistTracks(playlist: Playlist2): List<Track> = withContext(Dispatchers.IO) {
        val tracks = databaseManager.getPlaylistTracks(playlist.id)
        tracks
    }

    private suspend fun getAlbumTracks(album: Album) = withContext(Dispatchers.IO) {
        // An album the database cannot return yields an empty list, which loadAlbums then skips.
        databaseManager.getAlbum(album.id, false)?.tracks ?: listOf()
    }

    private suspend fun getNumOfTries() = withContext(Dispatchers.IO) {
        prefs.getInt(KEY_NUMBER_OF_TRIES, 0)
    }

    /**
     * Reads and then writes back; the value lives in SharedPreferences, so it persists across
     * runs.
     */
    private suspend fun increaseNumOfTries() = withContext(Dispatchers.IO) {
        val tries = getNumOfTries() + 1
        prefs.edit().putInt(KEY_NUMBER_OF_TRIES, tries).apply()
    }

    private suspend fun hasReachedMaxRetries(): Boolean {
        return getNumOfTries() >= MAX_RETRIES
    }

    /**
     * Decides how to record the finished current item, then clears it and starts the next.
     */
    private fun onItemDownloadComplete(item: DownloadEntry) {
        ExceptionReporter.log(
            "DownloadsMigration",
            "Migration complete for ${item.key.id} ${item.name}. Status: ${item.status}"
        )

        scope.launch(Dispatchers.Main) {
            try {
                // On the last allowed run the counter already equals MAX_RETRIES, so even a failed
                // item has its legacy record removed. For example, a stored count of 2 becomes 3
                // at the start of the run, and 3 >= 3 holds here.
                if (item.status.isCompleted() || hasReachedMaxRetries()) {
                    try {
                        // remove legacy download
                        cleanupContent(item)
                        // The item is recorded as migrated here and in the catch below, so cleanup
                        // that throws still counts for onMigrationFinished.
                        currentItem?.let { migratedIds.add(it) }
                    } catch (e: Throwable) {
                        ExceptionReporter.report(
                            Throwable("Failed to cleanup ${item.key.id} ${item.name}", e)
                        )
                        currentItem?.let { migratedIds.add(it) }
                    }
                }

                // The failure is reported and the item is recorded as handled; unless this is the
                // last allowed run, its legacy record stays in the database.
                if (item.status.isFailed()) {
                    ExceptionReporter.report(
                        Throwable("Failed to migrate ${item.key.id} ${item.name}")
                    )

                    currentItem?.let { migratedIds.add(it) }
                }

                // Must be cleared before migrateNext, since migrateNext returns early while
                // currentItem is set.
                currentItem = null

                migrateNext()
            } catch (e: Throwable) {
                ExceptionReporter.report(
                    Throwable("Failed to cleanup ${item.key.id} ${item.name}", e)
                )
            }
        }
    }

    /**
     * Removes every legacy download record and deletes the legacy download directory with all its
     * contents.
     */
    private suspend fun cleanupCompleteLegacyDownloads() = withContext(Dispatchers.IO) {
        databaseManager.clearDownloads()
        File(DownloadPaths.getLegacyDownloadPath()).deleteRecursively()
    }

    /**
     * Deletes only the legacy database row for the finished entry's own playlist, album or track
     * id.
     */
    private suspend fun cleanupContent(item: DownloadEntry) = withContext(Dispatchers.IO) {
        when (item) {
            is DownloadEntry.PlaylistDownloadItem -> {
                ExceptionReporter.log("DownloadsMigration", "Cleanup playlist ${item.name}")
                databaseManager.removePlaylist(item.playlist.id)
            }
            is DownloadEntry.AlbumDownloadItem -> {
                ExceptionReporter.log("DownloadsMigration", "Cleanup album ${item.name}")
                databaseManager.removeAlbum(item.album.id)
            }
            is DownloadEntry.DownloadQueueTrack -> {
                ExceptionReporter.log("DownloadsMigration", "Cleanup track ${item.name}")
                databaseManager.removeTrack(item.track.id)
            }
        }
    }

    /**
     * Removes and returns the head of the list, or null when the list is empty or iteration
     * throws.
     */
    private fun <T : Any> MutableList<T>.popFirst(): T? {
        return try {
            val iterator = iterator()
            if (iterator.hasNext()) {
                val item = iterator.next()
                iterator.remove()
                item
            } else {
                null
            }
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * True when the in-flight item is a Track with this id, or a TrackCollection containing it;
     * false when nothing is in flight.
     */
    fun isTrackBeingMigrated(trackId: String): Boolean {
        val content = currentItem

        return when (content) {
            is Track -> {
                content.id == trackId
            }
            is TrackCollection -> {
                content.tracks.any { it.id == trackId }
            }
            else -> false
        }
    }

    /**
     * A cleared queue is handled exactly like a removal.
     */
    override fun onItemsCleared(clearedItems: List<DownloadEntry>) {
        onItemsRemoved(clearedItems)
    }

    /**
     * Only entries matching the current item's id with a completed or failed status are passed on;
     * other finished downloads are ignored.
     */
    override fun onItemsCompleted(items: List<DownloadEntry>) {
        items.forEach { item ->
            if (item.key.id == currentItem?.id && (item.status.isCompleted() || item.status.isFailed())) {
                onItemDownloadComplete(item)
            }
        }
    }

    /**
     * A removed current item is dropped without being recorded as migrated or cleaned up, and the
     * next queued item starts; break stops after the first match.
     */
    override fun onItemsRemoved(items: List<DownloadEntry>) {
        for (item in items) {
            if (item.key.id == currentItem?.id) {
                currentItem = null

                migrateNext()

                break
            }
        }
    }

    companion object {
        /**
         * Number of runs allowed before migrate() stops trying and wipes legacy downloads.
         */
        private const val MAX_RETRIES = 3
        private const val KEY_NUMBER_OF_TRIES = "num_of_tries"
    }
}

/*
 * Removes downloaded tracks whose online versions are reported as no longer available, running as
 * a periodic WorkManager job that needs a network connection. The companion enqueues it as unique
 * periodic work and can cancel it, while doWork checks a feature flag and then runs the playlist,
 * album, favorites and library-track passes in that order. Each pass gives cleanupTracks two
 * suspend lambdas, one reading tracks from the downloads database and one fetching the matching
 * tracks from the data service, and gets back counts of tracks checked and deleted. The per-pass
 * counts are merged and sent as one analytics event.
 */
package com.zentevio.downloads.cleanup

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.torraria.service.network.RightsFilter
import com.zentevio.reporting.amplitude.AmplitudeTracker
import com.zentevio.reporting.amplitude.events.AmplitudeEvent
import com.zentevio.reporting.amplitude.events.EventName
import com.zentevio.util.dependencies.DependenciesManager
import kotlinx.coroutines.rx3.await
import com.zentevio.util.Logger
import com.zentevio.content.Track
import pagination.PageFetcher
import paging.ApiResponse
import paging.EmptyPagedResult
import java.util.concurrent.TimeUnit
import kotlin.math.min

class ExpiredDownloadsCleanupWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    companion object {

        private const val TAG = "ExpiredDownloads"
        private const val WORKER_TAG = "ExpiredDownloadsCleanup"
        private const val MAX_RETRIES = 5
        /**
         * Kept in the companion, so the count is shared by every worker instance in the process;
         * the shown code only increments it, once for each run that finds the feature flag off.
         */
        private var retryCount = 0

        fun cancel(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork(WORKER_TAG)
        }

        fun scheduleDaily(context: Context) {
            schedule(context, 1, TimeUnit.DAYS)
        }

        /**
         * With KEEP, a job already enqueued under the same unique name stays and this request is
         * dropped, so a new interval or constraint only takes effect after cancel.
         */
        fun schedule(
            context: Context,
            repeatInterval: Long,
            repeatIntervalTimeUnit: TimeUnit
        ) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val workRequest = PeriodicWorkRequest
                .Builder(
                    ExpiredDownloadsCleanupWorker::class.java,
                    repeatInterval,
                    repeatIntervalTimeUnit
                )
                .setConstraints(constraints)
                .build()

            WorkManager
                .getInstance(context)
                .enqueueUniquePeriodicWork(
                    WORKER_TAG,
                    ExistingPeriodicWorkPolicy.KEEP,
                    workRequest
                )
        }
    }

    /**
     * Read from the dependency container when the worker is constructed, which WorkManager does
     * for each run.
     */
    private val downloadsDatabase = DependenciesManager.get().downloadsDatabase
    private val downloadStore = DependenciesManager.get().downloadStore
    private val downloader = DependenciesManager.get().downloader
    private val dataService = DependenciesManager.get().dataService
    private val featureFlags = DependenciesManager.get().featureFlags

    private suspend fun cleanupAlbums(): CleanupResult {
        Logger.d(TAG, "Cleanup albums...")

        // Each downloaded album gets its own cleanupTracks pass that compares its local tracks
        // with the album's online track list, and the per-album results are merged by summarize.
        val cleanupResults = downloadsDatabase.getAllAlbums()
            .map {
                cleanupTracks(
                    fetchLocalTracks = { downloadsDatabase.getTracksByIds(downloadsDatabase.getAlbumTrackIds(it.id)) },
                    fetchOnlineTracks = { getOnlineAlbumTracks(it.id) }
                )
            }
            .summarize()

        Logger.d(TAG, "Finished albums cleanup: $cleanupResults")
        return cleanupResults
    }

    private suspend fun cleanupFavorites(): CleanupResult {
        Logger.d(TAG, "Cleanup favorites...")

        // Favorites are compared as one list: every favorite stored locally against all online
        // favorite pages collected by getAllPaginatedTracks.
        val cleanupResult = cleanupTracks(
            fetchLocalTracks = { downloadsDatabase.getFavoriteTracks(null).data },
            fetchOnlineTracks = { getAllPaginatedTracks(::getOnlineFavorites) }
        )

        Logger.d(TAG, "Finished favorites cleanup: $cleanupResult")
        return cleanupResult
    }

    private suspend fun cleanupLibraryTracks(): CleanupResult {
        Logger.d(TAG, "Cleanup library tracks...")

        // The stored track ids are read twice, once to load the local tracks and once to ask the
        // track service for their online state.
        val cleanupResult = cleanupTracks(
            fetchLocalTracks = { downloadsDatabase.getTracksByIds(downloadsDatabase.getAllTrackIds()) },
            fetchOnlineTracks = { getOnlineTracks(downloadsDatabase.getAllTrackIds()) }
        )

        Logger.d(TAG, "Finished library tracks cleanup: $cleanupResult")
        return cleanupResult
    }

    private suspend fun cleanupPlaylists(): CleanupResult {
        Logger.d(TAG, "Cleanup playlists...")

        val cleanupResults = downloadsDatabase.getAllPlaylists()
            .map {
                cleanupTracks(
                    fetchLocalTracks = { downloadsDatabase.getTracksByIds(downloadsDatabase.getPlaylistTrackIds(it.id)) },
                    fetchOnlineTracks = { getOnlinePlaylistTracks(it.id) }
                )
            }
            .summarize()

        Logger.d(TAG, "Finished playlists cleanup: $cleanupResults")
        return cleanupResults
    }

    private suspend fun cleanupTracks(
        fetchLocalTracks: suspend () -> List<Track>,
        fetchOnlineTracks: suspend () -> List<Track>
    ): CleanupResult {

        // Collects the ids removed in this pass so the database rows can be deleted in one call
        // after the loop.
        val ids = mutableListOf<String>()

        val localTracks = fetchLocalTracks()
        // With no local tracks there is nothing to check, so the network fetch is skipped.
        if (localTracks.isEmpty()) {
            return CleanupResult(tracksBeforeDeletion = 0, deletedTracks = 0)
        }

        val onlineTracks = fetchOnlineTracks()
        // The getOnline helpers return an empty list on any error, so a failed fetch lands here
        // and keeps every download, counting them as checked but not deleted.
        if (onlineTracks.isEmpty()) {
            return CleanupResult(tracksBeforeDeletion = localTracks.size, deletedTracks = 0)
        }

        localTracks.forEach { local ->
            // A downloaded track is removed when its online counterpart is no longer available
            if (onlineTracks.any { online -> local.id == online.id && !online.isAvailable }) {
                downloadStore.removeDownload(local.id)
                // the track's audio file, where the downloader keeps it (outside the download store)
                downloader.removeTrack(local.id)
                ids.add(local.id)
            }
        }

        // Database rows go after the store and file removals; an exception from any of these
        // propagates to doWork, which then fails the run.
        downloadsDatabase.deleteTracks(ids)

        return CleanupResult(tracksBeforeDeletion = localTracks.size, deletedTracks = ids.size)
    }

    /**
     * Fetches pages of 200 from offset 0 until a page comes back empty or the next page would
     * start at or beyond the total, which is capped at 10,000. Example: totalCount 500 gives count
     * 500, so pages at offsets 0, 200 and 400 are fetched, and the loop stops because 400 + 200 =
     * 600 is not below 500. A total of 200 or less returns after the first page.
     */
    private suspend fun getAllPaginatedTracks(fetchPage: PageFetcher): List<Track> {
        val step = 200
        var offset = 0

        val tracks = mutableListOf<Track>()

        var response = fetchPage(offset, step)
        tracks.addAll(response.data)

        // The total number of fetched tracks is capped
        val count = min(response.totalCount, 10_000)
        if (count <= step) {
            return tracks
        }

        do {
            offset += step
            response = fetchPage(offset, step)
            tracks.addAll(response.data)
        } while (response.data.isNotEmpty() && (offset + step) < count)

        return tracks
    }

    private suspend fun getOnlineAlbumTracks(id: String): List<Track> {
        return try {
            dataService.albumService.getAlbumTracks(id, RightsFilter.ALLOW_ALL).await()
        } catch (err: Throwable) {
            Logger.e(TAG, "Failed to fetch album tracks", err)
            return emptyList()
        }
    }

    private suspend fun getOnlineFavorites(offset: Int, count: Int): ApiResponse<List<Track>> {
        return try {
            dataService.taggingService.getFavoriteTracks(offset, count + offset, RightsFilter.ALLOW_ALL).await()
        } catch (err: Throwable) {
            Logger.e(TAG, "Failed to fetch favorites", err)
            EmptyPagedResult.empty()
        }
    }

    private suspend fun getOnlinePlaylistTracks(id: String): List<Track> {
        return try {
            dataService.playlistService.getAllPlaylistTracks(id).await()
        } catch (err: Throwable) {
            Logger.e(TAG, "Failed to fetch playlist tracks", err)
            return emptyList()
        }
    }

    private suspend fun getOnlineTracks(ids: List<String>): List<Track> {
        return try {
            dataService.trackService.getAllTracks(ids, RightsFilter.ALLOW_ALL).await()
        } catch (err: Throwable) {
            Logger.e(TAG, "Failed to fetch library tracks", err)
            return emptyList()
        }
    }

    private fun isCleanupEnabled() = featureFlags.isDownloadCleanupEnabled()

    private fun reportCleanupResult(cleanupResults: List<CleanupResult>) {
        // All pass results are merged into one event whose two attributes, sent as strings, are
        // the tracks checked and the tracks deleted.
        val summary = cleanupResults.summarize()

        AmplitudeTracker.track(
            event = AmplitudeEvent(EventName.MY_MUSIC_DOWNLOADS_CLEANUP_EXPIRED_TRACKS)
                .apply {
                    addAttribute(
                        "numDownloadedTracksBeforeDeletion",
                        summary.tracksBeforeDeletion.toString()
                    )
                    addAttribute("numDeletedTracks", summary.deletedTracks.toString())
                }
        )
    }

    override suspend fun doWork(): Result {
        // While the flag is off, the run asks WorkManager to retry until retryCount reaches
        // MAX_RETRIES, then reports success so the periodic schedule moves on to its next
        // interval. Example: with retryCount at 4 the run retries and sets it to 5; later runs in
        // the same process then succeed without cleanup until the flag is on.
        if (!isCleanupEnabled()) {
            Logger.w(TAG, "Cleanup not enabled.")
            if (retryCount < MAX_RETRIES) {
                Logger.w(TAG, "Retry count ($retryCount) less than $MAX_RETRIES -> retry")
                retryCount++
                return Result.retry()
            }
            Logger.w(TAG, "Max retries reached!")
            return Result.success()
        }

        val cleanupResults = mutableListOf<CleanupResult>()
        // Passes run one after another; an exception escaping any of them marks the run failed and
        // skips reporting, but deletions already made by earlier passes remain. Fetch errors are
        // caught in the getOnline helpers and do not reach this catch.
        try {
            cleanupResults.add(cleanupPlaylists())
            cleanupResults.add(cleanupAlbums())
            cleanupResults.add(cleanupFavorites())
            cleanupResults.add(cleanupLibraryTracks())
        } catch (err: Throwable) {
            Logger.e(TAG, "Cleanup failed", err)
            return Result.failure()
        }

        reportCleanupResult(cleanupResults)
        return Result.success()
    }
}

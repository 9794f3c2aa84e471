/*
 * Checks whether a fixed sample track can be played from the download cache and, if it cannot,
 * downloads it again and retests it. isReadable first tests the cached sample, while isRecoverable
 * skips that step and goes straight to re-downloading. A re-download takes the first parseable
 * top-track URL, queues it under the sample ID and suspends until a state listener sees that ID
 * complete or fail. Playback tests go through MaintenancePlayer on the main dispatcher.
 */
package com.zentevio.downloads.maintenance

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.upstream.cache.Cache
import com.zentevio.downloads.DownloadEvent
import com.zentevio.downloads.DownloadStateListener
import com.zentevio.downloads.DownloadStateService
import com.zentevio.downloads.Downloader
import com.zentevio.downloads.MediaDownloader
import com.zentevio.napi.TracksRepository
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import com.zentevio.util.Logger
import model.DownloadEntry

class DownloadSampleTester(
    appContext: Context,
    mediaDownloader: MediaDownloader,
    downloadCache: Cache,
    private val tracksRepository: TracksRepository,
    private val downloader: Downloader,
    private val downloadStateService: DownloadStateService,
) {
    private val player = MaintenancePlayer(
        context = appContext,
        downloadCache = downloadCache,
        mediaDownloader = mediaDownloader
    )

    private suspend fun getSamplePreviewUri(): Uri? {
        // Returns null when the repository call failed or carried no data.
        val tracks = tracksRepository.getTopTracks().getOrNull()?.data ?: return null
        // Returns null for an empty list or when no URL parses.
        return tracks.map { it.url.parseUri() }.firstOrNull { it != null }
    }

    private suspend fun reDownloadAndTestSample(): Result<Boolean> {
        val sampleUri = getSamplePreviewUri()
        if (sampleUri == null) {
            Logger.d(TAG, "Failed to get sample preview uri")
            return Result.failure(Throwable("Failed to get sample preview uri"))
        }

        // A failed download is returned as is, so the playback test runs only after the sample has
        // downloaded.
        val result = reDownloadSample(sampleUri)
        if (!result.isSuccess) {
            Logger.d(TAG, "Failed to re-download sample")
            return result
        }

        val testResult = testSampleOnMain()
        if (testResult.isSuccess) {
            Logger.d(TAG, "Sample is readable after re-download!")
            return testResult
        } else { 
            Logger.d(TAG, "Sample is NOT readable after re-download.")
            return testResult
        }
    }

    // Suspends until the sample download reports completion or failure.
    private suspend fun reDownloadSample(sampleUri: Uri): Result<Boolean> =
        suspendCancellableCoroutine { continuation ->
            Logger.d(TAG, "Download sample from: $sampleUri")
            val downloadListener = object : DownloadStateListener {
                override fun onDownloadStateChanged(events: List<DownloadEvent>) {
                    // Events for other downloads, and events with no status, are ignored so the
                    // coroutine stays suspended.
                    val event = events.firstOrNull { it.id == SampleTrack.ID } ?: return
                    val status = event.status ?: return
                    if (status.isCompleted()) {
                        // The listener is removed before resuming, so later events for the same ID
                        // do not reach a continuation that has already resumed.
                        downloadStateService.removeListener(this)
                        continuation.resume(Result.success(true))
                    }
                    if (status.isFailed()) {
                        downloadStateService.removeListener(this)
                        continuation.resume(Result.failure(Throwable("Failed to download sample")))
                    }
                }
            }
            // Removes the listener when the waiting coroutine is cancelled, so it does not outlive
            // the wait.
            continuation.invokeOnCancellation { downloadStateService.removeListener(downloadListener) }
            // The listener is registered before the download is queued, so status changes after
            // queuing are observed.
            downloadStateService.addListener(downloadListener)

            val entry = DownloadEntry(id = SampleTrack.ID, displayName = SampleTrack.DISPLAY_NAME, priority = 2)
            downloader.download(entry, sampleUri)
        }

    /**
     * The player is used only on the main dispatcher, whichever thread the caller is on.
     */
    private suspend fun testSampleOnMain() = withContext(Dispatchers.Main) { player.safeTest(SampleTrack.ID) }

    private fun String.parseUri() = runCatching { Uri.parse(this) }.getOrNull()

    suspend fun isReadable(): Boolean {
        var test = testSampleOnMain()
        if (test.isSuccess) {
            Logger.d(TAG, "Sample is readable!")
            return true
        }

        // A failed cached test falls back to a full re-download and retest.
        test = reDownloadAndTestSample()
        if (test.isSuccess) {
            return true
        }

        Logger.d(TAG, "Sample is NOT readable.")
        return false
    }

    /**
     * Unlike isReadable, this always re-downloads before testing.
     */
    suspend fun isRecoverable(): Boolean {
        val test = reDownloadAndTestSample()
        if (test.isSuccess) {
            Logger.d(TAG, "Sample is recoverable!")
            return true
        }

        Logger.d(TAG, "Sample is NOT recoverable.")
        return false
    }
}

private const val TAG = "DownloadSampleTester"

/**
 * One ID ties together the queued entry, the listener filter and the cache lookup in the player
 * test.
 */
private object SampleTrack {
    const val ID = "tra.downloadsample"
    const val DISPLAY_NAME = "Download Sample"
}

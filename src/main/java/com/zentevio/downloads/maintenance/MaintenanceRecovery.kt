/*
 * Re-downloads a batch of broken tracks and tracks how each attempt ends. recover replaces the
 * pending list, resets the target count and asks the downloader for fresh copies. Download state
 * events, received because the constructor registers this object as a listener, remove finished
 * tracks from the pending list and count them as succeeded or failed. A failed track also has a
 * retry record saved. When the list empties, a summary event is sent and the counters are reset.
 */
package com.zentevio.downloads.maintenance

import com.zentevio.downloads.DownloadEvent
import com.zentevio.downloads.DownloadStateListener
import com.zentevio.downloads.DownloadStateService
import com.zentevio.downloads.Downloader
import com.zentevio.downloads.DownloadsDatabase
import com.zentevio.reporting.amplitude.AmplitudeTracker
import com.zentevio.reporting.amplitude.events.AmplitudeEvent
import com.zentevio.reporting.amplitude.events.EventName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.zentevio.util.Logger

class MaintenanceRecovery internal constructor(
    private val scope: CoroutineScope,
    private val downloadsDatabase: DownloadsDatabase,
    private val downloader: Downloader,
    downloadStateService: DownloadStateService
) : DownloadStateListener {

    /**
     * Per-batch tallies. They are read by reportRecoveryCompleted and zeroed there, so the next
     * batch starts from zero.
     */
    private var numTracksToRecover = 0
    private var numTracksSucceeded = 0
    private var numTracksFailed = 0

    private val tracksBeingRecovered = mutableListOf<MaintenanceTask>()

    init {
        downloadStateService.addListener(this)
    }

    fun hasPendingTracks(): Boolean = tracksBeingRecovered.isNotEmpty()

    private fun hasNoPendingTracks(): Boolean = tracksBeingRecovered.isEmpty()

    private fun reportRecoveryCompleted() {
        AmplitudeEvent(EventName.AUTO_RECOVERY_COMPLETED).apply {
            addAttribute("numTracksToRecover", numTracksToRecover.toString())
            addAttribute("numTracksSuccess", numTracksSucceeded.toString())
            addAttribute("numTracksFailed", numTracksFailed.toString())
            AmplitudeTracker.track(this)
        }
        numTracksToRecover = 0
        numTracksSucceeded = 0
        numTracksFailed = 0
    }

    private fun reportFailedTrack(task: MaintenanceTask) {
        AmplitudeEvent(EventName.AUTO_RECOVERY_FAILED).apply {
            addAttribute("contentId", task.contentId)
            addAttribute("contentName", task.contentName)
            AmplitudeTracker.track(this)
        }
    }

    private fun reportRecoveryStarted() {
        AmplitudeEvent(EventName.AUTO_RECOVERY_STARTED).apply {
            addAttribute("numTracksToRecover", numTracksToRecover.toString())
            AmplitudeTracker.track(this)
        }
    }

    /**
     * Each stored track record is deleted before its download is requested again, so the
     * downloader starts from a clean entry. Ids with no stored track are still counted in
     * numTracksToRecover.
     */
    suspend fun recover(tracks: List<MaintenanceTask>) {
        tracksBeingRecovered.clear()
        tracksBeingRecovered.addAll(tracks)

        numTracksToRecover = tracksBeingRecovered.size
        reportRecoveryStarted()

        val tracksToRecover = tracks.map { it.contentId }

        downloadsDatabase.getTracks(tracksToRecover).forEach { track ->
            Logger.info(TAG, "Re-downloading track ${track.id}")
            downloadsDatabase.deleteTrackById(track.id)
            downloader.download(track)
        }
    }

    override fun onDownloadStateChanged(events: List<DownloadEvent>) {
        events.forEach { event ->
            val contentId = event.trackId
            val status = event.status

            // Events for tracks outside the current batch are skipped entirely, including the
            // completion check below.
            val trackRecovery = tracksBeingRecovered.firstOrNull { it.contentId == contentId } ?: return@forEach

            if (status.isFailed()) {
                Logger.warn(TAG, "Failed to recover $contentId")
                tracksBeingRecovered.removeAll { it.contentId == contentId }
                numTracksFailed++

                scope.launch {
                    val update = trackRecovery.copy(
                        lastAttemptTime = System.currentTimeMillis(),
                        retryCount = trackRecovery.retryCount + 1
                    )
                    downloadsDatabase.runMaintenance(update)
                    if (update.hasReachedRetryLimit()) {
                        reportFailedTrack(update)
                    }
                }
            }
            if (status.isCompleted()) {
                Logger.info(TAG, "Successfully recovered $contentId!")
                tracksBeingRecovered.removeAll { it.contentId == contentId }
                numTracksSucceeded++
            }

            // Example: a batch of 3 where 2 complete and 1 fails sends a completion event with 3,
            // 2 and 1 when the last of those events arrives.
            if (hasNoPendingTracks()) {
                reportRecoveryCompleted()
            }
        }
    }

    private companion object {
        val TAG = "MaintenanceRecovery"
    }
}

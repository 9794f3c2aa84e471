/*
 * Schedules a daily maintenance worker through WorkManager and starts automatic recovery of
 * downloaded tracks when there is something to recover. start() sets the auto-recovery preference
 * if it has never been set, watches the maintenance worker's unique-work LiveData and registers
 * for connectivity changes. When the worker finishes or connectivity changes,
 * initiateAutoRecovery() reads the recoverable tracks on the given scope, reports them to
 * analytics, then runs recoverIfAllowed(). That function goes through its gates in order. The
 * shared preferences hold the enable flag, the maintenance and recovery timestamps, and the
 * attempt counter.
 */
package com.zentevio.downloads.maintenance

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.zentevio.downloads.DownloadsDatabase
import com.zentevio.reporting.amplitude.AmplitudeTracker
import com.zentevio.reporting.amplitude.events.AmplitudeEvent
import com.zentevio.reporting.amplitude.events.EventName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.zentevio.util.Logger
import offlinestatus.OfflineStatusManager
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

class DownloadsMaintenance internal constructor(
    appContext: Context,
    private val scope: CoroutineScope,
    private val maintenanceRecovery: MaintenanceRecovery,
    private val maintenancePrefs: DownloadsMaintenancePrefs,
    private val downloadsDatabase: DownloadsDatabase,
    private val offlineStatusManager: OfflineStatusManager,
    private val downloadSampleTester: DownloadSampleTester,
) : OfflineStatusManager.Listener {

    private val workManager = WorkManager.getInstance(appContext)
    /**
     * The unique name must match the one used in scheduleMaintenance(), so that this LiveData
     * reports that worker.
     */
    private val workInfoLiveData: LiveData<List<WorkInfo>> =
        workManager.getWorkInfosForUniqueWorkLiveData("DownloadsMaintenance")

    /**
     * getTrackCount() returns a list, and any entry at all counts as a retryable recovery.
     */
    private suspend fun hasRetryableTrackRecoveries(): Boolean =
        downloadsDatabase.getTrackCount().isNotEmpty()

    /**
     * Looks only at the first WorkInfo. A null LiveData value or an empty list gives false, so
     * recovery is not blocked.
     */
    private val isMaintenanceRunning
        get() = workInfoLiveData.value?.firstOrNull()?.state == WorkInfo.State.RUNNING

    /**
     * The check is strict. A last run 25 hours ago is before the cutoff and is due, while one 23
     * hours ago is not.
     */
    private fun isMaintenanceDue(): Boolean {
        val lastMaintenanceTime = maintenancePrefs.lastMaintenanceTime
        val oneDayInMillis = TimeUnit.DAYS.toMillis(1)
        val oneDayAgo = System.currentTimeMillis() - oneDayInMillis

        return lastMaintenanceTime < oneDayAgo
    }

    private fun observeWorkInfo() {
        // observeForever has no lifecycle owner, so the callback stays registered and fires on the
        // main thread for each change.
        workInfoLiveData.observeForever(::onWorkInfoChanged)
    }

    private fun onWorkInfoChanged(it: List<WorkInfo>) {
        val workInfo = it.firstOrNull()
        // isFinished is true for succeeded, failed and cancelled runs, so recovery is started
        // after any of them.
        if (workInfo?.state?.isFinished == true) {
            Logger.info(
                "DownloadsMaintenance",
                "Initiate recovery on maintenance finished",
            )
            initiateAutoRecovery()
        }
    }

    private suspend fun recoverIfAllowed(
        tracksToRecover: List<MaintenanceTask>,
    ) {
        // Branches are tested top to bottom and the first match only logs. The sample
        // recoverability test runs only when every earlier condition allows recovery.
        when {
            isMaintenanceRunning ->
                Logger.info(
                    "DownloadsMaintenance",
                    "Don't run recovery until maintenance is finished",
                )

            !isAutoRecoveryEnabled() ->
                Logger.info(
                    "DownloadsMaintenance",
                    "Don't auto run recovery if not enabled",
                )

            !offlineStatusManager.isOnWifi() ->
                Logger.info(
                    "DownloadsMaintenance",
                    "Don't auto run recovery if not on WiFi",
                )

            maintenanceRecovery.hasPendingTracks() ->
                Logger.info(
                    "DownloadsMaintenance",
                    "Already auto-recovering",
                )

            !downloadSampleTester.isRecoverable() ->
                Logger.info(
                    "DownloadsMaintenance",
                    "Don't auto run recovery if sample NOT recoverable",
                )

            else ->
                maintenanceRecovery.recover(tracksToRecover)
        }
    }

    /**
     * The event is sent before the gates in recoverIfAllowed, so a detection is recorded even when
     * recovery is then skipped.
     */
    private fun trackAutoRecoveryDetected(tracksToRecover: List<MaintenanceTask>) {
        val event = AmplitudeEvent(EventName.AUTO_RECOVERY_DETECTED)
        event.addAttribute("numTracksToRecover", tracksToRecover.size.toString())
        AmplitudeTracker.track(event)
    }

    fun disableAutoRecovery() {
        maintenancePrefs.autoRecoveryEnabled = false
    }

    fun enableAutoRecovery() {
        maintenancePrefs.autoRecoveryEnabled = true
        initiateAutoRecovery()
    }

    fun start() {
        // Null means the preference was never set. The first start enables recovery and starts it,
        // while an explicit false from disableAutoRecovery() is left unchanged.
        if (maintenancePrefs.autoRecoveryEnabled == null) {
            enableAutoRecovery()
        }
        observeWorkInfo()
        offlineStatusManager.addListener(this)
    }

    fun initiateAutoRecovery() {
        scope.launch {
            val tracksToRecover = downloadsDatabase.getTrackCount()
            if (tracksToRecover.isEmpty()) {
                Logger.info(
                    "DownloadsMaintenance",
                    "No retryable recoveries",
                )
                return@launch
            }

            trackAutoRecoveryDetected(tracksToRecover)

            recoverIfAllowed(tracksToRecover)
        }
    }

    fun isAutoRecoveryEnabled(): Boolean {
        // An unset preference is treated as disabled.
        return maintenancePrefs.autoRecoveryEnabled ?: false
    }

    /**
     * Runs on both online and offline changes. The Wi-Fi gate in recoverIfAllowed decides whether
     * recovery proceeds.
     */
    override fun onOfflineStatusChanged(isOnline: Boolean) = initiateAutoRecovery()

    /**
     * Both values feed shouldShowBanner().
     */
    fun recordRecoveryAttempt() {
        maintenancePrefs.recoveryAttempts++
        maintenancePrefs.lastRecoveryTime = System.currentTimeMillis()
    }

    suspend fun shouldShowBanner(): Boolean {
        // Example: with auto-recovery off, tracks pending and one attempt, a last recovery 8 days
        // ago gives true and one 6 days ago gives false.
        return when {
            isAutoRecoveryEnabled() ->
                false

            !hasRetryableTrackRecoveries() ->
                false

            maintenancePrefs.recoveryAttempts >= 2 ->
                false

            maintenancePrefs.lastRecoveryTime + TimeUnit.DAYS.toMillis(7)
                    < System.currentTimeMillis() ->
                true

            else -> false
        }
    }

    fun scheduleMaintenance() {
        // The timestamp is written at enqueue time, not on completion. REPLACE cancels any pending
        // or running worker with the same name.
        maintenancePrefs.lastMaintenanceTime = System.currentTimeMillis()
        val request = OneTimeWorkRequest.Builder(MaintenanceWorker::class.java).build()
        workManager.enqueueUniqueWork(
            "DownloadsMaintenance",
            ExistingWorkPolicy.REPLACE,
            request,
        )
    }

    fun runMaintenanceIfDue() {
        if (isMaintenanceDue()) {
            scheduleMaintenance()
        } else {
            Logger.info(
                "DownloadsMaintenance",
                "Not yet time for maintenance. Last maintenance was on " + SimpleDateFormat(
                    "dd/MM/yyyy HH:mm",
                    Locale.getDefault(),
                ).format(maintenancePrefs.lastMaintenanceTime),
            )
        }
    }
}

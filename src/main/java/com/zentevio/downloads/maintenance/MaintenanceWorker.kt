/*
 * A background job that scans every track in the downloads database. It keeps the DownloadingItem
 * entries whose status says downloaded but whose file at the track path is unreadable. Each one
 * goes to runMaintenance as a new MaintenanceTask with zero retries and a last attempt time of 0.
 * The job logs how many it found and always reports success.
 */
package com.zentevio.downloads.maintenance

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.zentevio.downloads.DownloadItem
import com.zentevio.util.Logger
import com.zentevio.util.dependencies.DependenciesManager
import downloads.DownloadPaths
import java.io.File

/**
 * The downloads maintenance: finds the downloaded tracks whose audio file is gone or empty and
 * records each as a task for the automatic recovery.
 */
class MaintenanceWorker(appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        val downloadsDatabase = DependenciesManager.get().getDownloadsDatabase()
        val broken = downloadsDatabase.getAllTracks()
            .filterIsInstance<DownloadItem.DownloadingItem>()
            .filter { it.status.isDownloaded && !isReadable(File(DownloadPaths.getTrackFilePath(it.id))) }
        // A track with a null name is recorded with an empty name.
        broken.forEach { downloadsDatabase.runMaintenance(MaintenanceTask(it.id, it.track.name.orEmpty())) }
        Logger.info(TAG, "Maintenance found ${broken.size} broken downloads")
        return Result.success()
    }

    /**
     * A missing path or a directory fails isFile, and a zero-length file also counts as broken.
     */
    private fun isReadable(file: File) = file.isFile && file.length() > 0

    private companion object {
        const val TAG = "MaintenanceWorker"
    }
}

/*
 * Runs the ExoPlayer DownloadService in the foreground, taking its DownloadManager, notifications,
 * downloader and item queue from DependenciesManager. Besides the library's own intents it accepts
 * an "ACTION_COMMAND" intent with an int command. CANCEL stops the downloader and clears
 * notifications, and RETRY calls retry on the downloader. The companion builds PendingIntents that
 * carry these commands.
 */
package com.zentevio.downloads

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build

import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.google.android.exoplayer2.scheduler.Scheduler
import com.zentevio.R
import com.zentevio.util.dependencies.DependenciesManager

import com.zentevio.util.Logger

/**
 * The trailing 0 passes no resource for the channel description.
 */
class TorrariaDownloadService :
    DownloadService(
        /* foregroundNotificationId = */ 4320,
        DownloadService.DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
        /* channelId = */ "download_notification_channel",
        /* channelNameResourceId = */ R.string.download_notification_channel_name,
        0,
    ) {
    /**
     * These are read once, at construction, so DependenciesManager must already be set up when the
     * system creates the service.
     */
    private val notifications = DependenciesManager.get().downloadNotifications
    private val scheduler = DependenciesManager.get().downloader
    private val downloadRepository = DependenciesManager.get().downloadQueue

    override fun getDownloadManager(): DownloadManager = DependenciesManager.get().downloadStore

    override fun onCreate() {
        super.onCreate()
        try {
            // The service is promoted at once, using the same notification id as the constructor,
            // and it declares the data-sync type on R and later. Any failure is logged and
            // swallowed, so creation still completes.
            val currentDownloads = downloadManager.currentDownloads
            startForeground(
                /* id = */ 4320,
                /* notification = */ getForegroundNotification(
                    currentDownloads,
                    downloadManager.notMetRequirements,
                ),
                /* types = */ if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC else 0,
            )
        } catch (e: Throwable) {
            Logger.error("Downloads", "Failed to start foreground", e)
        }
    }

    override fun getScheduler(): Scheduler = PlatformScheduler(
        /* context = */ this,
        /* jobId = */ 1000,
    )

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // super runs first, so DownloadService still handles its own actions; its return value is
        // passed back unchanged.
        val superResult = super.onStartCommand(intent, flags, startId)

        if (intent?.action != null &&
            intent.action == "ACTION_COMMAND"
        ) {
            // A missing extra becomes UNKNOWN's value, and any command other than CANCEL or RETRY
            // does nothing.
            val commandValue = intent.getIntExtra(
                /* name = */ "EXTRA_COMMAND",
                /* defaultValue = */ Command.UNKNOWN.value,
            )
            when (Command.fromValue(commandValue)) {
                Command.CANCEL -> {
                    stopDownloads()
                }

                Command.RETRY -> {
                    scheduler.retry()
                }

                else -> {}
            }
        }

        return superResult
    }

    override fun getForegroundNotification(downloads: List<Download>, notMetRequirements: Int): Notification {
        // The count comes from downloadRepository, not from the downloads argument. An empty queue
        // gives the idle notification, and a nonzero notMetRequirements gives a count-only one.
        // With 3 items and all requirements met, the result is createNotification(this, 3).
        val downloads = downloadRepository.getItems()

        return if (downloads.isEmpty()) {
            notifications.createIdleNotification()
        } else if (notMetRequirements != 0) {
            notifications.createCountNotification(downloads.size)
        } else {
            notifications.createNotification(
                this,
                downloads.size,
            )
        }
    }

    private fun stopDownloads() {
        scheduler.stop()
        notifications.clear()
    }

    companion object {
        fun getServicePendingIntent(context: Context, command: Command): PendingIntent {
            val browseServiceIntent = createCommandIntent(context, command)
            // Extras are ignored when Android matches PendingIntents. Without a random request
            // code, a CANCEL and a RETRY intent could resolve to the same PendingIntent and carry
            // the same command.
            return PendingIntent.getService(
                /* context = */ context,
                /* requestCode = */ org.apache.commons.lang3.RandomUtils.nextInt(),
                /* intent = */ browseServiceIntent,
                /* flags = */ PendingIntent.FLAG_IMMUTABLE,
            )
        }

        private fun createCommandIntent(context: Context, command: Command): Intent =
            Intent(context, TorrariaDownloadService::class.java).apply {
                // The action and the extra key must match the strings that onStartCommand checks.
                action = "ACTION_COMMAND"
                putExtra("EXTRA_COMMAND", command.value)
            }
    }
}

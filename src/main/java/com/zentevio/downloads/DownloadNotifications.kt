package com.zentevio.downloads

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.zentevio.R

/**
 * The downloads service's notification (on the service's channel): idle, waiting for the network
 * with the number of downloads, or downloading them.
 */
class DownloadNotifications(context: Context) {

    private val context = context.applicationContext

    fun createIdleNotification(): Notification =
        build(context, context.getString(R.string.download_notification_idle))

    /** The downloads wait: the network the settings ask for isn't there. */
    fun createCountNotification(count: Int): Notification =
        build(context, context.resources.getQuantityString(R.plurals.download_notification_waiting, count, count))

    fun createNotification(context: Context, count: Int): Notification =
        build(context, context.resources.getQuantityString(R.plurals.download_notification_downloading, count, count))

    fun clear() {
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID)
    }

    private fun build(context: Context, text: String): Notification =
        NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_download)
            .setContentTitle(context.getString(R.string.download_notification_channel_name))
            .setContentText(text)
            .setOnlyAlertOnce(true)
            .build()

    private companion object {
        /** The channel and the notification id of TorrariaDownloadService. */
        const val CHANNEL_ID = "download_notification_channel"
        const val NOTIFICATION_ID = 4320
    }
}

package com.zentevio.player.url

import android.content.Context
import com.zentevio.content.Track
import com.zentevio.database.Database
import com.zentevio.device.DeviceInfo
import com.zentevio.napi.ServiceRegistry
import com.zentevio.util.AppSettings

/**
 * Figures out the address that a track streams or downloads from: the service names a track's stream at a bitrate
 * (TrackService.getStreamUrl), in the track's listed format (AAC where it lists none), or in its lossless one where asked
 * and listed. The address doesn't depend on the caller's context, device, sign-in state or user name that the playback
 * bridge hands in (the service checks the session).
 */
class UrlFigureOuter(
    context: Context,
    database: Database,
    private val track: Track,
    deviceInfo: DeviceInfo,
    loggedIn: Boolean,
    private val bitrate: Int,
    username: String?,
    private val lossless: Boolean,
) {
    private var url: String? = null

    /** The track's stream address at the bitrate given, asked of the service once; null where it names none. */
    fun getUrlForPlayback(): String? = url ?: getNewUrlForPlayback()

    /** Asks the service anew for the track's stream address (the one it gave earlier may have expired). */
    fun getNewUrlForPlayback(): String? = mediaItem(track, bitrate, lossless)?.url.also { url = it }

    /** A track's stream: its address and the bitrate that it was asked at. */
    class MediaItem(val url: String, val bitrate: Int)

    companion object {
        /**
         * The track's stream at the download settings' quality (forDownload, AppSettings.getDownloadBitrate) or at the
         * playback settings' streaming quality; null where the service names none.
         */
        @JvmStatic
        fun getMediaItem(track: Track, forDownload: Boolean, lossless: Boolean): MediaItem? =
            mediaItem(track, if (forDownload) AppSettings.getDownloadBitrate() else AppSettings.getStreamingBitrate(), lossless)

        private fun mediaItem(track: Track, bitrate: Int, lossless: Boolean): MediaItem? {
            val flac = track.mediaInfo?.flacFormat?.takeIf { lossless }
            val codec = (flac ?: track.mediaInfo?.mediaFormat)?.codec ?: "AAC"
            val rate = flac?.bitrate ?: bitrate
            return runCatching { ServiceRegistry.getTrackService().getStreamUrl(rate, codec, "", track.id).blockingFirst() }
                .getOrNull()?.let { MediaItem(it, rate) }
        }
    }
}

/*
 * Turns a playback event into a MeterEntity. Stream details come from the event's media info, the
 * offline flag from the download service, and the play context id and type from the track's
 * source. Video and endless tracks take precedence over the source type, and the caller supplies
 * duration and stopTime.
 */
package com.zentevio.player.metering

import com.torraria.player.player_v2.model.PlayerTrack
import com.zentevio.downloads.DownloadStateService
import com.zentevio.player.isEndlessTrack
import com.zentevio.player.playcontext.PlayContext
import network.NetworkFailureFlags

private const val DEFAULT_AUDIO_FORMAT = "AAC"

private const val DEFAULT_VIDEO_MODEL = "SD"

class MeteringEntityCreator(private val downloadStateService: DownloadStateService) {

    /**
     * The caller's duration and stopTime pass through unchanged, and stopTime may be null.
     */
    fun createMeterEntity(event: MediaPlaybackEvent, duration: Int, stopTime: String?): MeterEntity {
        val trackId = event.track.trackId
        val format = format(event)
        val bitrate = event.trackMediaInfo.bitrate
        val bitDepth = event.trackMediaInfo.bitDepth
        val sampleRate = event.trackMediaInfo.sampleRate
        // Looked up from the download service at creation time rather than carried on the event.
        val offline = downloadStateService.isDownloaded(event.track.trackId)
        val playOrigSourceId = playbackOriginSourceId(event.track)
        val playOrigSourceType = playbackOriginSourceType(event.track)
        val startTime = formatTime(event.startTime)
        // The id, numFailed and lastFailureTime fields all start at zero.
        return MeterEntity(
            0,
            trackId,
            format,
            bitrate,
            bitDepth,
            sampleRate,
            offline,
            stopTime,
            duration,
            playOrigSourceId,
            playOrigSourceType,
            startTime,
            0,
            0
        )
    }

    /**
     * Falls back to trackId when the source id is null or the type is not listed below; for video,
     * checkNotNull throws IllegalStateException on a null trackId.
     */
    private fun playbackOriginSourceId(track: PlayerTrack): String =
        when {
            track.isVideo2() -> checkNotNull(track.trackId)
            isEndlessTrack(track) -> track.source.id ?: track.trackId
            else -> when (PlayContext.Type.fromName(track.source.type)) {
                // Only these types use the source id, so a FAVORITE_TRACKS source yields null here
                // and then the trackId.
                PlayContext.Type.PLAYLIST,
                PlayContext.Type.ATMOS_PLAYLIST,
                PlayContext.Type.ALBUM,
                PlayContext.Type.ATMOS_ALBUM,
                PlayContext.Type.ALBUM_IN_LIBRARY,
                PlayContext.Type.STATION -> track.source.id
                else -> null
            } ?: track.trackId
        }

    private fun playbackOriginSourceType(track: PlayerTrack): String =
        when {
            // Endless is checked before video here, while playbackOriginSourceId checks video
            // first; any type not listed below reports TRACK.
            isEndlessTrack(track) -> "ENDLESS"
            track.isVideo2() -> "VIDEO"
            else -> when (PlayContext.Type.fromName(track.source.type)) {
                PlayContext.Type.PLAYLIST, PlayContext.Type.ATMOS_PLAYLIST ->
                    "PLAYLIST"
                PlayContext.Type.ALBUM, PlayContext.Type.ATMOS_ALBUM, PlayContext.Type.ALBUM_IN_LIBRARY ->
                    "ALBUM"
                // OFFLINE_RADIO_TRACKS reports STATION, but its id falls back to the trackId
                // because playbackOriginSourceId does not list it.
                PlayContext.Type.STATION, PlayContext.Type.OFFLINE_RADIO_TRACKS ->
                    "STATION"
                PlayContext.Type.FAVORITE_TRACKS ->
                    "FAVORITES"
                else -> "TRACK"
            }
        }

    /**
     * Video uses the track's first format, or SD when formats is null or empty; audio uses the
     * media info format or AAC.
     */
    private fun format(event: MediaPlaybackEvent) =
        if (event.track.isVideo2()) {
            event.track.formats?.firstOrNull()?.format ?: DEFAULT_VIDEO_MODEL
        } else {
            event.trackMediaInfo.format ?: DEFAULT_AUDIO_FORMAT
        }

    /**
     * Produces the startTime string from epoch milliseconds through NetworkFailureFlags.
     */
    fun formatTime(timeUtcMs: Long): String =
        NetworkFailureFlags.formatDateTimeWithOffset(timeUtcMs)
}

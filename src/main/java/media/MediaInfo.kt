package media

/**
 * The stream that the player chose for a track: its format name, bitrate, bit depth, sample rate and
 * codec, and the external id that the playback session reports.
 */
data class MediaInfo(
    @JvmField val trackId: String?,
    @JvmField val format: String?,
    @JvmField val bitrate: Int,
    @JvmField val bitDepth: Int,
    @JvmField val sampleRate: Int,
    @JvmField val codec: String?,
    @JvmField val externalId: String?
)

/**
 * True when this is the media info of the given track and its stream is FLAC.
 */
fun MediaInfo?.isLossless(trackId: String?): Boolean =
    this != null && this.trackId == trackId && "FLAC".equals(format, ignoreCase = true)

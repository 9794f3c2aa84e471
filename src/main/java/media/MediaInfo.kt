package media

/**
 * The stream that the player chose for a track: its format name and its bitrate, bit depth and
 * sample rate.
 */
data class MediaInfo(
    @JvmField val trackId: String?,
    @JvmField val format: String?,
    @JvmField val bitrate: Int,
    @JvmField val bitDepth: Int,
    @JvmField val sampleRate: Int
)

/**
 * True when this is the media info of the given track and its stream is FLAC.
 */
fun MediaInfo?.isLossless(trackId: String?): Boolean =
    this != null && this.trackId == trackId && "FLAC".equals(format, ignoreCase = true)

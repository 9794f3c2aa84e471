package com.zentevio.player

import com.torraria.player.player_v2.model.PlayerTrack

/**
 * Whether the track was added by endless playback (after the queue ran out), not by the member.
 */
fun isEndlessTrack(track: PlayerTrack): Boolean =
    track.source.type == PlayerController.ENDLESS_PLAYBACK_SOURCE_TYPE

/** Shows the video's image (while the video plays on a cast device instead of the local surface). */
fun videoImage(imageView: android.widget.ImageView, url: String?) {
    com.bumptech.glide.Glide.with(imageView).load(url).into(imageView)
}

/** Whether the device has a decoder for Dolby Digital (audio/ac3). */
val doesSupportDolbyDigital: Boolean
    get() = android.media.MediaCodecList(android.media.MediaCodecList.REGULAR_CODECS).codecInfos.any { info ->
        !info.isEncoder && info.supportedTypes.any { it.equals("audio/ac3", ignoreCase = true) }
    }

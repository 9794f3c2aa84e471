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

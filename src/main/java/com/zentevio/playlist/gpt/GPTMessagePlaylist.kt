/*
 * Playlist envelope, so Gson can read data as a Playlist.
 */
package com.zentevio.playlist.gpt

import androidx.annotation.Keep

@Keep
data class GPTMessagePlaylist(
    val type: String,
    val data: GPTMessage.Data.Playlist
)

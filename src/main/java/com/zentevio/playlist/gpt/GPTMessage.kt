/*
 * Message envelope for the web bridge: a type tag plus an untyped payload, with the two typed
 * payload shapes nested under Data.
 */
package com.zentevio.playlist.gpt

import androidx.annotation.Keep

@Keep
data class GPTMessage(
    val type: String,
    val data: Any
) {

    @Keep
    sealed class Data {

        @Keep
        data class Playlist(
            val ok: Boolean,
            val id: String,
            val url: String
        ) : Data()

        @Keep
        data class Token(
            val token: String
        ) : Data()
    }
}

/*
 * Maps the bridge's type strings to enum entries; fromValue returns None for any unmatched string,
 * so callers never receive null.
 */
package com.zentevio.playlist.gpt

enum class GPTMessageType(val value: String) {

    Loaded("loaded"),
    Playlist("playlist"),
    Token("token"),
    Playing("playing"),
    Paused("paused"),
    Close("close"),
    None("none"),
    ;

    companion object Lookup {

        fun fromValue(value: String): GPTMessageType =
            entries.find { it.value == value } ?: None
    }
}

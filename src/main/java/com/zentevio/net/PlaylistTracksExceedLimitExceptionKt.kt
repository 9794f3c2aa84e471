/*
 * Case-insensitively checks a nullable string for the track-limit phrase, and null gives false;
 * for example "Playlist Tracks Exceed Limit" gives true.
 */
@file:JvmName("PlaylistTracksExceedLimitExceptionKt")

package com.zentevio.net

fun String?.doesExceedLimit() =
    this?.contains("playlist tracks exceed limit", ignoreCase = true) ?: false

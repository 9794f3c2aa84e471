package com.zentevio.albumlist

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Which albums an album list shows.
 */
sealed class AlbumsParams : Parcelable {

    /** The albums of an editorial post, by their ids. */
    @Parcelize
    data class EmbeddedAlbums(val albumIds: List<String>) : AlbumsParams()

    /** The albums the member listened to lately. */
    @Parcelize
    object ListeningHistoryAlbums : AlbumsParams()
}

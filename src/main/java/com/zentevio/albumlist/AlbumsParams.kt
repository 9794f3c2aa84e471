package com.zentevio.albumlist

import android.os.Parcelable
import com.zentevio.reporting.event.screen.Screen
import kotlinx.parcelize.Parcelize

/**
 * Which albums an album list shows, and how its rows look.
 */
sealed class AlbumsParams : Parcelable {

    /** The screen that the list reports as, and that its rows' menus name as their source. */
    abstract val screenName: Screen

    open val showsAlbumRank: Boolean get() = false

    open val showsAlbumRankSecond: Boolean get() = false

    open val showsAlbumIndex: Boolean get() = false

    /** Rows numbered from 1. */
    open val showsItemNumbers: Boolean get() = false

    /** Rows show the album's artist with its release year. */
    open val showExtendedInfo: Boolean get() = false

    /** The albums of an editorial post, by their ids. */
    @Parcelize
    data class EmbeddedAlbums(val albumIds: List<String>) : AlbumsParams() {
        override val screenName: Screen get() = Screen.FEATURED_POST_DETAIL
    }

    /** The albums the member listened to lately. */
    @Parcelize
    object ListeningHistoryAlbums : AlbumsParams() {
        override val screenName: Screen get() = Screen.LISTENING_HISTORY
    }
}

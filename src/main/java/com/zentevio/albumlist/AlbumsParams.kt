package com.zentevio.albumlist

import android.os.Parcelable
import com.zentevio.reporting.amplitude.events.EventName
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

    /** The screen view event of the list's own screen (AlbumsActivity). */
    abstract fun toEventName(): EventName

    /** The albums of an editorial post, by their ids. */
    @Parcelize
    data class EmbeddedAlbums(val albumIds: List<String>) : AlbumsParams() {
        override val screenName: Screen get() = Screen.FEATURED_POST_DETAIL

        override fun toEventName() = EventName.CONTENT_POST_DETAILS_SCREEN
    }

    /** The albums the member listened to lately. */
    @Parcelize
    object ListeningHistoryAlbums : AlbumsParams() {
        override val screenName: Screen get() = Screen.LISTENING_HISTORY

        override fun toEventName() = EventName.MY_MUSIC_LIBRARY_LISTENING_HISTORY_ALBUMS_TAB
    }

    /** The catalog's newest albums (home's best new releases). */
    @Parcelize
    object BestNewReleases : AlbumsParams() {
        override val screenName: Screen get() = Screen.NEW_RELEASES

        override fun toEventName() = EventName.HOME_NEW_RELEASES_SCREEN
    }

    /** New releases picked for the member: the newest albums of the genres the member plays most. */
    @Parcelize
    object NewForYouReleases : AlbumsParams() {
        override val screenName: Screen get() = Screen.PERSONALIZED_NEW_RELEASES

        override fun toEventName() = EventName.HOME_NEW_RELEASES_FOR_YOU_SCREEN
    }

    /** The audiobooks: the newest albums of the main genres (whose genre screens list audiobooks and authors). */
    @Parcelize
    object Audiobooks : AlbumsParams() {
        override val screenName: Screen get() = Screen.GENRE_MAIN_SCREEN_NEW_AUDIOBOOKS_SCREEN

        override fun toEventName() = EventName.HOME_AUDIOBOOKS_SCREEN
    }
}

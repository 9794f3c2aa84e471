package com.zentevio.albumlist

import com.zentevio.content.Album

/** An album list's row: the album, its number (null: none shown) and whether it shows the artist and year. */
data class AlbumListItem(val album: Album, val index: Int?, val showExtendedInfo: Boolean)

/** Makes the rows of an album list. */
object AlbumItemFactory {
    fun create(item: Album, index: Int?, showExtendedInfo: Boolean) = AlbumListItem(item, index, showExtendedInfo)
}

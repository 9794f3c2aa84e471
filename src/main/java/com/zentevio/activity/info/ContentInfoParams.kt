/*
 * Parcelable arguments for the content info screen, buildable directly from an album.
 */
package com.zentevio.activity.info

import android.os.Parcelable
import com.zentevio.content.RhapsodyContentType
import kotlinx.parcelize.Parcelize
import model.AlbumWithTracks

@Parcelize
data class ContentInfoParams(
    val id: String,
    val title: String,
    val subtitle: String?,
    val description: String?
) : Parcelable {

    /**
     * For an album, the subtitle is the artist name.
     */
    constructor(album: AlbumWithTracks) : this(
        album.albumId,
        album.albumTitle,
        album.artistName,
        album.description
    )

    /**
     * Whether this is an artist is decided from the id alone.
     */
    fun isArtist(): Boolean {
        return RhapsodyContentType.isArtist(id)
    }
}

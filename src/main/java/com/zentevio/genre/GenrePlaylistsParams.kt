/*
 * Carries a genre's identifiers, its display name and a screen-view source between Android
 * components as a Parcelable. writeToParcel writes the four strings in a fixed order, and CREATOR
 * reads them back in that same order, so the two lists must stay aligned.
 */
package com.zentevio.genre

import android.os.Parcel
import android.os.Parcelable

data class GenrePlaylistsParams(
    val tagId: String?,
    val genreId: String,
    val genreName: String,
    val screenViewSource: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tagId)
        dest.writeString(genreId)
        dest.writeString(genreName)
        dest.writeString(screenViewSource)
    }

    companion object CREATOR : Parcelable.Creator<GenrePlaylistsParams> {
        override fun createFromParcel(parcel: Parcel): GenrePlaylistsParams {
            // tagId is read as nullable, but the other three values are cast with as String, so a
            // null read for any of them throws here.
            return GenrePlaylistsParams(
                tagId = parcel.readString(),
                genreId = parcel.readString() as String,
                genreName = parcel.readString() as String,
                screenViewSource = parcel.readString() as String
            )
        }

        override fun newArray(size: Int): Array<GenrePlaylistsParams?> = arrayOfNulls(size)
    }

}

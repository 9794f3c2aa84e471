/*
 * Carries tag and genre details, an editorial flag and a screen-view source between Android
 * components as a Parcelable, with a hand-written write and read pair.
 */
package com.zentevio.playlist.taghub

import android.os.Parcel
import android.os.Parcelable

data class TagDetailsParams(
    val tagId: String?,
    val tagName: String?,
    val genreId: String?,
    val genreName: String?,
    val isEditorial: Boolean,
    val screenViewSource: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * A Parcel is read back by position, so this write order must match the read order in
     * createFromParcel exactly; writeString accepts nulls.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tagId)
        dest.writeString(tagName)
        dest.writeString(genreId)
        dest.writeString(genreName)
        // The boolean is stored as 1 or 0 and read back with any nonzero value meaning true.
        dest.writeInt(if (isEditorial) 1 else 0)
        dest.writeString(screenViewSource)
    }

    companion object CREATOR : Parcelable.Creator<TagDetailsParams> {
        override fun createFromParcel(parcel: Parcel): TagDetailsParams {
            return TagDetailsParams(
                tagId = parcel.readString(),
                tagName = parcel.readString(),
                genreId = parcel.readString(),
                genreName = parcel.readString(),
                isEditorial = parcel.readInt() != 0,
                screenViewSource = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TagDetailsParams?> {
            return arrayOfNulls(size)
        }
    }
}

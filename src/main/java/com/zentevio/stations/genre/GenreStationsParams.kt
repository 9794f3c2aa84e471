/*
 * Carries a genre's id, optional name and screen-view source between Android components as a
 * Parcelable. writeToParcel and createFromParcel must keep the same field order.
 */
package com.zentevio.stations.genre

import android.os.Parcel
import android.os.Parcelable

data class GenreStationsParams(
    val genreId: String,
    val genreName: String?,
    val screenViewSource: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(genreId)
        writeString(genreName)
        writeString(screenViewSource)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GenreStationsParams> = object : Parcelable.Creator<GenreStationsParams> {
            // Fields are read back in the order they were written. A missing id or source fails
            // the !! check with an exception, while genreName may stay null.
            override fun createFromParcel(parcel: Parcel) =
                GenreStationsParams(
                    genreId = parcel.readString()!!,
                    genreName = parcel.readString(),
                    screenViewSource = parcel.readString()!!
                )

            override fun newArray(size: Int): Array<GenreStationsParams?> = arrayOfNulls(size)
        }
    }
}

/*
 * Carries an artist id and a screen view source between screens as a Parcelable. Both values are
 * exposed through getters over private properties.
 */
package com.zentevio.artist.featured

import android.os.Parcel
import android.os.Parcelable

data class ArtistPostsParams(
        private val artistId: String,
        private val screenViewSource: String
) : Parcelable {

    fun getArtistId(): String = artistId

    fun getScreenViewSource(): String = screenViewSource

    override fun describeContents(): Int = 0

    /**
     * Fields are written in this order, and createFromParcel must read them back in the same
     * order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(artistId)
        out.writeString(screenViewSource)
    }

    companion object CREATOR : Parcelable.Creator<ArtistPostsParams> {
        /**
         * A null string read from the parcel fails here with the !! rather than producing a null
         * property.
         */
        override fun createFromParcel(parcel: Parcel): ArtistPostsParams = ArtistPostsParams(
                artistId = parcel.readString()!!,
                screenViewSource = parcel.readString()!!
        )

        override fun newArray(size: Int): Array<ArtistPostsParams?> = arrayOfNulls(size)
    }
}

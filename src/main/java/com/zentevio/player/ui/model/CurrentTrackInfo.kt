/*
 * Immutable holder for the current track's ids, names and badge flags; data-class equality
 * compares all seven properties, including those the custom string omits.
 */
package com.zentevio.player.ui.model

data class CurrentTrackInfo(
    val trackId: String?,
    val trackName: String?,
    val artistName: String?,
    val isArtistNameEnabled: Boolean,
    val isExplicit: Boolean,
    val isAtmos: Boolean,
    val isLossless: Boolean
) {
    /**
     * Prints only trackName, artistName, isArtistNameEnabled and isExplicit; trackId, isAtmos and
     * isLossless never appear in the output.
     */
    override fun toString(): String {
        return "CurrentTrackInfo{" +
                "trackName='" + trackName +
                '\'' +
                ", artistName='" + artistName +
                '\'' +
                ", isArtistNameEnabled=" + isArtistNameEnabled +
                ", isExplicit='" + isExplicit +
                '\'' +
                '}'
    }
}

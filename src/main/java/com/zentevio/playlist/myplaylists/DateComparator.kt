/*
 * Sorts playlists by date descending by passing the second playlist's date first to compareValues.
 */
package com.zentevio.playlist.myplaylists

import com.zentevio.content.Playlist

class DateComparator : Comparator<Playlist> {
    // Newest first
    override fun compare(p1: Playlist, p2: Playlist): Int {
        return compareValues(p2.date, p1.date)
    }
}

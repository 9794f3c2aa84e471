/*
 * Orders playlists alphabetically regardless of case by comparing lowercased names, so "abc"
 * precedes "Abd".
 */
package com.zentevio.playlist.myplaylists

import com.zentevio.content.Playlist

class AlphaComparator : Comparator<Playlist> {
    override fun compare(lhs: Playlist, rhs: Playlist): Int {
        val p1 = lhs.name.lowercase()
        val p2 = rhs.name.lowercase()
        return compareValues(p1, p2)
    }
}

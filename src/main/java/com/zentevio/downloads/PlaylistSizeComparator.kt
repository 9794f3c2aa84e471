package com.zentevio.downloads

import U8.a_2
import com.zentevio.content.Playlist

class PlaylistSizeComparator : Comparator<Playlist> {
    /**
     * Dates are passed second-first, opposite to the name comparator's argument order.
     */
    override fun compare(firstPlaylist: Playlist, secondPlaylist: Playlist): Int =
        a_2.d(secondPlaylist.date, firstPlaylist.date)
}

/*
 * Orders playlists newest first, because it compares the second playlist's date against the
 * first's.
 */
package com.zentevio.downloads

import com.zentevio.content.Playlist

class PlaylistSizeComparator : Comparator<Playlist> {
    override fun compare(firstPlaylist: Playlist, secondPlaylist: Playlist): Int =
        compareValues(secondPlaylist.date, firstPlaylist.date)
}

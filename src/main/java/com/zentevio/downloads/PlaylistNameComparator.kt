/*
 * Orders playlists alphabetically without regard to case, lowercasing both names with Locale.ROOT
 * so the order does not change with the device language.
 */
package com.zentevio.downloads

import com.zentevio.content.Playlist
import java.util.Locale

class PlaylistNameComparator : Comparator<Playlist> {
    override fun compare(firstPlaylist: Playlist, secondPlaylist: Playlist): Int =
        compareValues(
            firstPlaylist.name.lowercase(Locale.ROOT),
            secondPlaylist.name.lowercase(Locale.ROOT)
        )
}

/*
 * Lists the playlist details screens, each tied to a navigation graph resource id.
 */
package com.zentevio.playlist.details.navigation

import com.zentevio.R

enum class PlaylistDestination(
    val navGraphId: Int,
) {
    EditMetadata(R.id.navigation_playlist_metadata),
    AddTracks(R.id.navigation_add_tracks),
    EditTracks(R.id.navigation_edit_tracks),
}

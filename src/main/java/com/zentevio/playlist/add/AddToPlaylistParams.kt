package com.zentevio.playlist.add

import java.io.Serializable

/**
 * What goes into a playlist on the add-to-playlist flow (tracks, one track, an album's or a
 * playlist's tracks), and the screen the flow began on. A playlist made on the way starts with
 * these tracks.
 */
sealed class AddToPlaylistParams(val trackIds: List<String>, val screenViewSource: String) : Serializable {

    class AddTracks(trackIds: List<String>, screenViewSource: String) : AddToPlaylistParams(trackIds, screenViewSource)

    class AddTrack(val trackId: String, screenViewSource: String) : AddToPlaylistParams(listOf(trackId), screenViewSource)

    class AddAlbum(val albumId: String, trackIds: List<String>, screenViewSource: String) :
        AddToPlaylistParams(trackIds, screenViewSource)

    class AddPlaylist(val playlistId: String, trackIds: List<String>, screenViewSource: String) :
        AddToPlaylistParams(trackIds, screenViewSource)
}

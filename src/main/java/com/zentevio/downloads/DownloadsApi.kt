package com.zentevio.downloads

import com.zentevio.content.Album
import com.zentevio.content.Playlist
import com.zentevio.content.Track

/** What the downloads fetch from the service: albums, playlists and their tracks, and tracks by id. */
interface DownloadsApi {

    suspend fun getAlbumTracks(albumId: String): List<Track>

    suspend fun getAlbum(albumId: String): Album

    suspend fun getPlaylist(playlistId: String): Playlist

    suspend fun getTracks(ids: List<String>): List<Track>

    /** The tracks of a playlist in the member's library. */
    suspend fun getPlaylistLibraryTracks(playlistId: String): List<Track>

    /** The tracks of an album in the member's library. */
    suspend fun getAlbumLibraryTracks(albumId: String): List<Track>
}

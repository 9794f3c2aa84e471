/*
 * Turns four stream-returning catalogue services into suspend calls: each method picks one
 * service, runs its request on the IO dispatcher and returns the first value the stream yields, so
 * callers get a plain result or a thrown failure.
 */
package com.zentevio.downloads

import com.zentevio.napi.AlbumService
import com.zentevio.napi.ArtistService
import com.zentevio.napi.CachedPlaylistService
import com.zentevio.napi.TrackService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each method delegates to exactly one of the four injected services, and the class keeps no other
 * state.
 */
class DefaultDownloadsApi(
    private val playlistService: CachedPlaylistService,
    private val albumService: AlbumService,
    private val artistService: ArtistService,
    private val trackService: TrackService
) : DownloadsApi {

    // The services expose blocking streams, so every call is moved to the IO dispatcher.
    override suspend fun getAlbumTracks(albumId: String) = withContext(Dispatchers.IO) {
        albumService.getAlbumTracks(albumId).blockingFirst()
    }

    override suspend fun getAlbum(albumId: String) = withContext(Dispatchers.IO) {
        albumService.getAlbum(albumId).blockingFirst()
    }

    override suspend fun getPlaylist(playlistId: String) = withContext(Dispatchers.IO) {
        playlistService.getPlaylist(playlistId).blockingFirst()
    }

    /**
     * The whole id list goes to the service in one request rather than one call per id.
     */
    override suspend fun getTracks(ids: List<String>) = withContext(Dispatchers.IO) {
        trackService.getTracks(ids).blockingFirst()
    }

    override suspend fun getPlaylistLibraryTracks(playlistId: String) = withContext(Dispatchers.IO) {
        playlistService.getPlaylistLibraryTracks(playlistId).blockingFirst()
    }

    override suspend fun getAlbumLibraryTracks(albumId: String) = withContext(Dispatchers.IO) {
        albumService.getAlbumLibraryTracks(albumId).blockingFirst()
    }

    /**
     * Declared without override, so callers reach it only through this concrete type, not through
     * DownloadsApi.
     */
    suspend fun getArtist(artistId: String) = withContext(Dispatchers.IO) {
        artistService.getArtist(artistId).blockingFirst()
    }
}

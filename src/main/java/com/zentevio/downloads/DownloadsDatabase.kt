/*
 * Declares the suspend contract for the local store of downloaded tracks, albums and playlists.
 * Changes to that store can be observed as a Flow. Most members are abstract. removeTrack has a
 * default body that chooses between removePlaylistTrack, removeAlbumTrack and a plain lookup by
 * id, depending on the container id.
 */
package com.zentevio.downloads

import com.torraria.service.network.types.PlaylistVisibility
import com.zentevio.content.RhapsodyContentType
import com.zentevio.downloads.maintenance.MaintenanceTask
import kotlinx.coroutines.flow.Flow
import com.zentevio.content.Album
import com.zentevio.content.Artist
import com.zentevio.content.Playlist2
import com.zentevio.content.Track
import com.zentevio.download.DownloadStatus
import paging.ApiResponse

internal interface DownloadsDatabase {

    /**
     * Gives a cold Flow; changes are only delivered while a collector is active.
     */
    fun observeDownloads(): Flow<DownloadsChange>

    suspend fun updateTrackMetadata(track: Artist)
    suspend fun getAllDownloads(): List<DbDownload>
    suspend fun getDownloadStatus(id: String): DownloadStatus
    suspend fun getTrackById(trackId: String): DownloadItem?
    suspend fun getTrack(id: String): DownloadItem?
    suspend fun insertPlaylistTracks(items: List<Track>, playlist: Playlist2)
    suspend fun getAlbumTrackIds(albumId: String): List<String>
    suspend fun getAllPendingDownloads(): List<DownloadItem>

    suspend fun updateTrack(item: DownloadItem)
    suspend fun getPlaylistTracks(playlistId: String): List<DownloadItem>
    suspend fun getTracksByIds(id: List<String>): List<Track>
    suspend fun insertPlaylistTrack(item: Track, playlist: Playlist2)
    /** The broken downloaded tracks that maintenance found and may still re-download. */
    suspend fun getTrackCount(): List<MaintenanceTask>

    /**
     * containerId is optional and defaults to null, so callers may ask for tracks without naming a
     * playlist or album.
     */
    suspend fun getTracks(
        trackIds: List<String>,
        containerId: String? = null,
    ): List<DownloadItem>

    suspend fun insertTrack(item: DownloadItem)

    /**
     * The status is a raw Int rather than a DownloadStatus, so callers must pass a value the
     * implementation understands.
     */
    suspend fun updateTrackStatus(
        item: DownloadItem,
        status: Int,
    )

    suspend fun getPlaylistById(id: String): Playlist2?
    suspend fun getAlbumTracks(id: String): List<DownloadItem>

    /**
     * Returns the removed Track, or null if there was nothing to remove.
     */
    suspend fun removePlaylistTrack(
        trackId: String,
        playlistId: String,
    ): Track?

    suspend fun getAllTracks(): List<DownloadItem>

    suspend fun removeAlbumTrack(
        trackId: String,
        albumId: String,
        downloaded: Boolean,
    ): Track?

    suspend fun getPlaylistTrackIds(playlistId: String): List<String>
    suspend fun updatePlaylist(playlist: Playlist2)
    suspend fun insertAlbumTracks(items: List<Track>, album: Album)
    suspend fun getAlbumDownloadStatus(id: String): DownloadStatus

    // Without a playlist or album container the track is only looked up.
    suspend fun removeTrack(
        trackId: String,
        containerId: String?,
        downloaded: Boolean,
    ): Track? {
        // The playlist check runs before the album check. The !! calls are only safe if isPlaylist
        // and isAlbum return false for a null id. For example, a null container id falls through
        // to the lookup below.
        return if (RhapsodyContentType.isPlaylist(containerId)) {
            removePlaylistTrack(trackId, containerId!!)
        } else if (RhapsodyContentType.isAlbum(containerId)) {
            removeAlbumTrack(trackId, containerId!!, downloaded)
        } else {
            // Nothing is deleted in this branch: it returns the first track found for the id, or
            // null if there is none.
            getTracksByIds(listOf(trackId)).firstOrNull()
        }
    }

    suspend fun getAllAlbumIds(): List<String>
    suspend fun getAllPlaylists(): List<DbPlaylist>

    suspend fun getAllAlbums(): List<DbAlbum>
    /**
     * Unlike getAlbumDownloadStatus, this returns a nullable AlbumDownloadStatus, so callers must
     * handle null.
     */
    suspend fun getAlbumStatus(id: String): AlbumDownloadStatus?
    suspend fun getPlaylistStatus(id: String): DownloadStatus
    suspend fun getAllTrackIds(): List<String>
    suspend fun getFavoriteTracks(query: String?): ApiResponse<List<Track>>
    suspend fun clearTracks()
    suspend fun getDownloadedAlbumIds(): List<String>

    suspend fun insertAlbumTrack(item: Track, album: Album)
    suspend fun deleteAlbum(albumId: String)
    suspend fun runMaintenance(task: MaintenanceTask)

    suspend fun updatePlaylistVisibility(
        playlistId: String,
        ownerId: String,
        visibility: PlaylistVisibility,
    )

    /**
     * albumId defaults to null, so the method can also be called with only a track id.
     */
    suspend fun hasAlbumTrack(trackId: String, albumId: String? = null): Boolean

    suspend fun getPlaylist(id: String): DbPlaylist
    suspend fun deleteTrackById(id: String)
    suspend fun deleteAlbums(ids: List<String>)
    suspend fun clearPlaylistTracks()
    /**
     * playlistId defaults to null in the same way as hasAlbumTrack's albumId.
     */
    suspend fun hasPlaylistTrack(trackId: String, playlistId: String? = null): Boolean
    suspend fun insertAlbum(album: Album)
    suspend fun deleteTracks(ids: List<String>)
    suspend fun insertPlaylist(playlist: Playlist2)
    suspend fun getAlbum(id: String): DbAlbum?
    suspend fun deletePlaylist(playlistId: String)
}
